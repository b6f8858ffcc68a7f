package de.melvono.petrosit.lottowunder.di.module;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import de.melvono.petrosit.lottowunder.ui.fragment.FragmentNavigator2;

/**
 * The navigator receives both the activity and its fragment manager. In ActivityComponentImpl,
 * both of these providers come from the same ActivityModule.
 */
public final class FragmentNavigatorProvider implements b.a.b_2<FragmentNavigator2> {
  private final ActivityModule activityModule;

  private final d.a.a_2<AppCompatActivity> activityProvider;

  private final d.a.a_2<FragmentManager> fragmentManagerProvider;

  public FragmentNavigatorProvider(
      ActivityModule activityModule,
      d.a.a_2<AppCompatActivity> activityProvider,
      d.a.a_2<FragmentManager> fragmentManagerProvider) {
    assert activityModule != null;
    this.activityModule = activityModule;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert fragmentManagerProvider != null;
    this.fragmentManagerProvider = fragmentManagerProvider;
  }

  public static b.a.b_2<FragmentNavigator2> create(
      ActivityModule activityModule,
      d.a.a_2<AppCompatActivity> activityProvider,
      d.a.a_2<FragmentManager> fragmentManagerProvider) {
    return new FragmentNavigatorProvider(activityModule, activityProvider, fragmentManagerProvider);
  }

  @Override
  public FragmentNavigator2 a() {
    return b.a.c_2.a(
        activityModule.provideFragmentNavigator(activityProvider.a(), fragmentManagerProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
