package de.melvono.petrosit.lottowunder.di.module;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitProvider implements b.a.b_2<Retrofit> {
  private final ApiModule apiModule;

  private final d.a.a_2<OkHttpClient> okHttpClientProvider;

  public RetrofitProvider(ApiModule apiModule, d.a.a_2<OkHttpClient> okHttpClientProvider) {
    assert apiModule != null;
    this.apiModule = apiModule;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static b.a.b_2<Retrofit> create(
      ApiModule apiModule, d.a.a_2<OkHttpClient> okHttpClientProvider) {
    return new RetrofitProvider(apiModule, okHttpClientProvider);
  }

  /**
   * Builds through ApiModule.provideRetrofit on each call, using whatever okHttpClientProvider
   * returns at that moment.
   */
  @Override
  public Retrofit a() {
    return b.a.c_2.a(
        apiModule.provideRetrofit(okHttpClientProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
