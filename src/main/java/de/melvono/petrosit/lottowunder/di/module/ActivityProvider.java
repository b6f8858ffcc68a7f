package de.melvono.petrosit.lottowunder.di.module;

import android.support.v7.app.AppCompatActivity;

public final class ActivityProvider implements b.a.b_2<AppCompatActivity> {
  private final ActivityModule activityModule;

  public ActivityProvider(ActivityModule activityModule) {
    assert activityModule != null;
    this.activityModule = activityModule;
  }

  public static b.a.b_2<AppCompatActivity> create(ActivityModule activityModule) {
    return new ActivityProvider(activityModule);
  }

  @Override
  public AppCompatActivity a() {
    return b.a.c_2.a(
        activityModule.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
