package de.melvono.petrosit.lottowunder.di.module;

import android.support.v4.b.u;
import android.support.v7.app.e_2;

public final class FragmentManagerProvider implements b.a.b_2<u> {
  private final ActivityModule activityModule;

  private final d.a.a_2<e_2> activityProvider;

  public FragmentManagerProvider(
      ActivityModule activityModule, d.a.a_2<e_2> activityProvider) {
    assert activityModule != null;
    this.activityModule = activityModule;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static b.a.b_2<u> create(
      ActivityModule activityModule, d.a.a_2<e_2> activityProvider) {
    return new FragmentManagerProvider(activityModule, activityProvider);
  }

  @Override
  public u a() {
    return b.a.c_2.a(
        activityModule.provideFragmentManager(activityProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
