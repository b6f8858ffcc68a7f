/*
 * Factory that resolves the Application and passes it to PreferencesModule to obtain the default
 * SharedPreferences.
 */
package de.melvono.petrosit.lottowunder.di.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesProvider implements Factory<SharedPreferences> {
  private final PreferencesModule preferencesModule;

  private final Provider<Application> applicationProvider;

  public PreferencesProvider(
      PreferencesModule preferencesModule, Provider<Application> applicationProvider) {
    assert preferencesModule != null;
    this.preferencesModule = preferencesModule;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  public static Factory<SharedPreferences> create(
      PreferencesModule preferencesModule, Provider<Application> applicationProvider) {
    return new PreferencesProvider(preferencesModule, applicationProvider);
  }

  /**
   * There is no caching here; the component's DoubleCheck wrapper makes the same SharedPreferences
   * object reach the HTTP client, the members injectors and every activity component. A null
   * result raises NullPointerException with the message below.
   */
  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        preferencesModule.providePreferences(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
