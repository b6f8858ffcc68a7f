package de.melvono.petrosit.lottowunder.di.module;

import android.app.Application;

public final class CacheProvider implements b.a.b_2<okhttp3.Cache> {
  private final ApiModule apiModule;

  private final d.a.a_2<Application> applicationProvider;

  public CacheProvider(ApiModule apiModule, d.a.a_2<Application> applicationProvider) {
    assert apiModule != null;
    this.apiModule = apiModule;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  public static b.a.b_2<okhttp3.Cache> create(
      ApiModule apiModule, d.a.a_2<Application> applicationProvider) {
    return new CacheProvider(apiModule, applicationProvider);
  }

  /**
   * Each call runs provideCache again. The component wraps this provider in b.a.a_2.a before use,
   * so any reuse is decided there.
   */
  @Override
  public okhttp3.Cache a() {
    return b.a.c_2.a(
        apiModule.provideCache(applicationProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
