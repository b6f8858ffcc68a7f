package de.melvono.petrosit.lottowunder.di.module;

import android.app.Application;

public final class ApplicationProvider implements b.a.b_2<Application> {
  private final AppModule appModule;

  public ApplicationProvider(AppModule appModule) {
    assert appModule != null;
    this.appModule = appModule;
  }

  public static b.a.b_2<Application> create(AppModule appModule) {
    return new ApplicationProvider(appModule);
  }

  @Override
  public Application a() {
    return b.a.c_2.a(
        appModule.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
