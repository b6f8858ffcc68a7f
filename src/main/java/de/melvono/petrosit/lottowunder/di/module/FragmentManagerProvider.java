package de.melvono.petrosit.lottowunder.di.module;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public final class FragmentManagerProvider implements b.a.b_2<FragmentManager> {
  private final ActivityModule activityModule;

  private final d.a.a_2<AppCompatActivity> activityProvider;

  public FragmentManagerProvider(
      ActivityModule activityModule, d.a.a_2<AppCompatActivity> activityProvider) {
    assert activityModule != null;
    this.activityModule = activityModule;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static b.a.b_2<FragmentManager> create(
      ActivityModule activityModule, d.a.a_2<AppCompatActivity> activityProvider) {
    return new FragmentManagerProvider(activityModule, activityProvider);
  }

  @Override
  public FragmentManager a() {
    return b.a.c_2.a(
        activityModule.provideFragmentManager(activityProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
