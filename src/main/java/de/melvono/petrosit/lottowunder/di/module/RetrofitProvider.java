/*
 * Factory that builds Retrofit on top of the shared OkHttpClient through ApiModule.
 */
package de.melvono.petrosit.lottowunder.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class RetrofitProvider implements Factory<Retrofit> {
  private final ApiModule apiModule;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RetrofitProvider(ApiModule apiModule, Provider<OkHttpClient> okHttpClientProvider) {
    assert apiModule != null;
    this.apiModule = apiModule;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static Factory<Retrofit> create(
      ApiModule apiModule, Provider<OkHttpClient> okHttpClientProvider) {
    return new RetrofitProvider(apiModule, okHttpClientProvider);
  }

  /**
   * Resolving the client triggers the whole upstream chain on first use: Application, cache,
   * preferences, then the client. Each call builds a new Retrofit; reuse comes from the
   * component's DoubleCheck wrapper.
   */
  @Override
  public Retrofit get() {
    return Preconditions.checkNotNull(
        apiModule.provideRetrofit(okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
