/*
 * Factory exposing the AppModule's Application, the root of every app-level provider chain.
 */
package de.melvono.petrosit.lottowunder.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationProvider implements Factory<Application> {
  private final AppModule appModule;

  public ApplicationProvider(AppModule appModule) {
    assert appModule != null;
    this.appModule = appModule;
  }

  public static Factory<Application> create(AppModule appModule) {
    return new ApplicationProvider(appModule);
  }

  /**
   * Null-checks on each call, so a module built with a null Application fails at first use, not at
   * setup.
   */
  @Override
  public Application get() {
    return Preconditions.checkNotNull(
        appModule.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
