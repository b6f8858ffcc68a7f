package de.melvono.petrosit.lottowunder.di.module;

import android.app.Application;
import android.content.SharedPreferences;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider implements b.a.b_2<OkHttpClient> {
  private final ApiModule apiModule;

  private final d.a.a_2<Application> applicationProvider;

  private final d.a.a_2<okhttp3.Cache> cacheProvider;

  private final d.a.a_2<SharedPreferences> sharedPreferencesProvider;

  /**
   * All four arguments are required. The asserts check this only when Java assertions are enabled;
   * otherwise a null surfaces later in a().
   */
  public OkHttpClientProvider(
      ApiModule apiModule,
      d.a.a_2<Application> applicationProvider,
      d.a.a_2<okhttp3.Cache> cacheProvider,
      d.a.a_2<SharedPreferences> sharedPreferencesProvider) {
    assert apiModule != null;
    this.apiModule = apiModule;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static b.a.b_2<OkHttpClient> create(
      ApiModule apiModule,
      d.a.a_2<Application> applicationProvider,
      d.a.a_2<okhttp3.Cache> cacheProvider,
      d.a.a_2<SharedPreferences> sharedPreferencesProvider) {
    return new OkHttpClientProvider(
        apiModule, applicationProvider, cacheProvider, sharedPreferencesProvider);
  }

  /**
   * Resolves the application, cache and preferences in that order and passes them to
   * provideOkHttpClient. Each call builds a new client through ApiModule.
   */
  @Override
  public OkHttpClient a() {
    return b.a.c_2.a(
        apiModule.provideOkHttpClient(
            applicationProvider.a(), cacheProvider.a(), sharedPreferencesProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
