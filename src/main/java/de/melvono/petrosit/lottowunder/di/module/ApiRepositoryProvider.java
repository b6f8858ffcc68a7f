package de.melvono.petrosit.lottowunder.di.module;

import de.melvono.petrosit.lottowunder.api.LottoApi;
import de.melvono.petrosit.lottowunder.api.LottoRepository;

public final class ApiRepositoryProvider implements b.a.b_2<LottoRepository> {
  private final ApiModule apiModule;

  private final d.a.a_2<LottoApi> apiServiceProvider;

  public ApiRepositoryProvider(ApiModule apiModule, d.a.a_2<LottoApi> apiServiceProvider) {
    assert apiModule != null;
    this.apiModule = apiModule;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static b.a.b_2<LottoRepository> create(
      ApiModule apiModule, d.a.a_2<LottoApi> apiServiceProvider) {
    return new ApiRepositoryProvider(apiModule, apiServiceProvider);
  }

  /**
   * provideApiRepository builds a new LottoRepository on each call. The component passes this
   * provider through b.a.a_2.a, so whether one repository is shared is decided there.
   */
  @Override
  public LottoRepository a() {
    return b.a.c_2.a(
        apiModule.provideApiRepository(apiServiceProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
