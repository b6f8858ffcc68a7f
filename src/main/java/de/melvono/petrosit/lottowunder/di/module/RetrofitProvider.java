package de.melvono.petrosit.lottowunder.di.module;

import e.w;

import g.l;

public final class RetrofitProvider implements b.a.b_2<l> {
  private final ApiModule apiModule;

  private final d.a.a_2<w> okHttpClientProvider;

  public RetrofitProvider(ApiModule apiModule, d.a.a_2<w> okHttpClientProvider) {
    assert apiModule != null;
    this.apiModule = apiModule;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static b.a.b_2<l> create(
      ApiModule apiModule, d.a.a_2<w> okHttpClientProvider) {
    return new RetrofitProvider(apiModule, okHttpClientProvider);
  }

  /**
   * Builds through ApiModule.provideRetrofit on each call, using whatever okHttpClientProvider
   * returns at that moment.
   */
  @Override
  public l a() {
    return b.a.c_2.a(
        apiModule.provideRetrofit(okHttpClientProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
