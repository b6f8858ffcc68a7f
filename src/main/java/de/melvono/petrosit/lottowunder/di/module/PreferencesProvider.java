package de.melvono.petrosit.lottowunder.di.module;

import android.app.Application;
import android.content.SharedPreferences;

public final class PreferencesProvider implements b.a.b_2<SharedPreferences> {
  private final PreferencesModule preferencesModule;

  private final d.a.a_2<Application> applicationProvider;

  public PreferencesProvider(
      PreferencesModule preferencesModule, d.a.a_2<Application> applicationProvider) {
    assert preferencesModule != null;
    this.preferencesModule = preferencesModule;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  public static b.a.b_2<SharedPreferences> create(
      PreferencesModule preferencesModule, d.a.a_2<Application> applicationProvider) {
    return new PreferencesProvider(preferencesModule, applicationProvider);
  }

  @Override
  public SharedPreferences a() {
    return b.a.c_2.a(
        preferencesModule.providePreferences(applicationProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
