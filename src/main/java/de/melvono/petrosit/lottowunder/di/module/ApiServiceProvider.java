package de.melvono.petrosit.lottowunder.di.module;

import de.melvono.petrosit.lottowunder.api.LottoApi;

import retrofit2.Retrofit;

public final class ApiServiceProvider implements b.a.b_2<LottoApi> {
  private final ApiModule apiModule;

  private final d.a.a_2<Retrofit> retrofitProvider;

  public ApiServiceProvider(ApiModule apiModule, d.a.a_2<Retrofit> retrofitProvider) {
    assert apiModule != null;
    this.apiModule = apiModule;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static b.a.b_2<LottoApi> create(
      ApiModule apiModule, d.a.a_2<Retrofit> retrofitProvider) {
    return new ApiServiceProvider(apiModule, retrofitProvider);
  }

  /**
   * Each call takes whatever retrofitProvider returns and asks provideApiService for a LottoApi.
   * Reuse depends on how the component wraps this provider.
   */
  @Override
  public LottoApi a() {
    return b.a.c_2.a(
        apiModule.provideApiService(retrofitProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
