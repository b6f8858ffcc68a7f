/*
 * Factory that assembles the HTTP client from three upstream providers: Application, disk cache
 * and shared preferences.
 */
package de.melvono.petrosit.lottowunder.di.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

public final class OkHttpClientProvider implements Factory<OkHttpClient> {
  private final ApiModule apiModule;

  private final Provider<Application> applicationProvider;

  /**
   * OkHttp expects a single Cache per directory, which the component's memoized cache provider
   * supplies here.
   */
  private final Provider<okhttp3.Cache> cacheProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * All four arguments are required. The asserts check this only when Java assertions are enabled;
   * otherwise a null surfaces later in get().
   */
  public OkHttpClientProvider(
      ApiModule apiModule,
      Provider<Application> applicationProvider,
      Provider<okhttp3.Cache> cacheProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    assert apiModule != null;
    this.apiModule = apiModule;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static Factory<OkHttpClient> create(
      ApiModule apiModule,
      Provider<Application> applicationProvider,
      Provider<okhttp3.Cache> cacheProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new OkHttpClientProvider(
        apiModule, applicationProvider, cacheProvider, sharedPreferencesProvider);
  }

  /**
   * Resolves Application, cache and preferences in that order and hands them to ApiModule; the
   * cache provider reads the Application provider again from its cache. Each get() builds a new
   * client with its own interceptor and connection pool, so the component's DoubleCheck wrapper is
   * what keeps one client app-wide.
   */
  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        apiModule.provideOkHttpClient(
            applicationProvider.get(), cacheProvider.get(), sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
