package de.melvono.petrosit.lottowunder.di.module;

import android.support.v7.app.e_2;

public final class ActivityProvider implements b.a.b_2<e_2> {
  private final ActivityModule activityModule;

  public ActivityProvider(ActivityModule activityModule) {
    assert activityModule != null;
    this.activityModule = activityModule;
  }

  public static b.a.b_2<e_2> create(ActivityModule activityModule) {
    return new ActivityProvider(activityModule);
  }

  @Override
  public e_2 a() {
    return b.a.c_2.a(
        activityModule.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
