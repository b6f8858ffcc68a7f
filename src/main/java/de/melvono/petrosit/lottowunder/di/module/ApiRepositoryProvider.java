package de.melvono.petrosit.lottowunder.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.melvono.petrosit.lottowunder.api.LottoApi;
import de.melvono.petrosit.lottowunder.api.LottoRepository;

import javax.inject.Provider;

public final class ApiRepositoryProvider implements Factory<LottoRepository> {
  private final ApiModule apiModule;

  private final Provider<LottoApi> apiServiceProvider;

  public ApiRepositoryProvider(ApiModule apiModule, Provider<LottoApi> apiServiceProvider) {
    assert apiModule != null;
    this.apiModule = apiModule;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static Factory<LottoRepository> create(
      ApiModule apiModule, Provider<LottoApi> apiServiceProvider) {
    return new ApiRepositoryProvider(apiModule, apiServiceProvider);
  }

  /**
   * provideApiRepository builds a new LottoRepository on each call. The component passes this
   * provider through DoubleCheck.provider, so whether one repository is shared is decided there.
   */
  @Override
  public LottoRepository get() {
    return Preconditions.checkNotNull(
        apiModule.provideApiRepository(apiServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
