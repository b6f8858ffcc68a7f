/*
 * Factory that builds the OkHttp disk cache through ApiModule, using the Application for its
 * directory.
 */
package de.melvono.petrosit.lottowunder.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheProvider implements Factory<okhttp3.Cache> {
  private final ApiModule apiModule;

  private final Provider<Application> applicationProvider;

  /**
   * The asserts run only with assertions enabled; otherwise a null argument shows up in get().
   */
  public CacheProvider(ApiModule apiModule, Provider<Application> applicationProvider) {
    assert apiModule != null;
    this.apiModule = apiModule;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  public static Factory<okhttp3.Cache> create(
      ApiModule apiModule, Provider<Application> applicationProvider) {
    return new CacheProvider(apiModule, applicationProvider);
  }

  /**
   * Each call runs provideCache again. The component wraps this provider in DoubleCheck.provider before use,
   * so any reuse is decided there.
   */
  @Override
  public okhttp3.Cache get() {
    // Resolves the Application first, then lets ApiModule size and place the cache. A null cache
    // raises NullPointerException with the message below.
    return Preconditions.checkNotNull(
        apiModule.provideCache(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
