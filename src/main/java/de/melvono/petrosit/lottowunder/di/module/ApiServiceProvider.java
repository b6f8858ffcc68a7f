/*
 * Factory that turns the shared Retrofit instance into an implementation of the LottoApi interface
 * through ApiModule.
 */
package de.melvono.petrosit.lottowunder.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.melvono.petrosit.lottowunder.api.LottoApi;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class ApiServiceProvider implements Factory<LottoApi> {
  private final ApiModule apiModule;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceProvider(ApiModule apiModule, Provider<Retrofit> retrofitProvider) {
    assert apiModule != null;
    this.apiModule = apiModule;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static Factory<LottoApi> create(
      ApiModule apiModule, Provider<Retrofit> retrofitProvider) {
    return new ApiServiceProvider(apiModule, retrofitProvider);
  }

  /**
   * Each call asks retrofitProvider for Retrofit and calls Retrofit.create again; reuse of the
   * result comes only from the DoubleCheck wrapper the component puts around this factory. A null
   * result raises NullPointerException.
   */
  @Override
  public LottoApi get() {
    return Preconditions.checkNotNull(
        apiModule.provideApiService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
