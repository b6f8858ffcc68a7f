/*
 * Factory that takes the activity from its provider and asks ActivityModule for that activity's
 * support fragment manager.
 */
package de.melvono.petrosit.lottowunder.di.module;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentManagerProvider implements Factory<FragmentManager> {
  private final ActivityModule activityModule;

  private final Provider<AppCompatActivity> activityProvider;

  /**
   * The asserts catch nulls only when assertions are enabled.
   */
  public FragmentManagerProvider(
      ActivityModule activityModule, Provider<AppCompatActivity> activityProvider) {
    assert activityModule != null;
    this.activityModule = activityModule;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static Factory<FragmentManager> create(
      ActivityModule activityModule, Provider<AppCompatActivity> activityProvider) {
    return new FragmentManagerProvider(activityModule, activityProvider);
  }

  /**
   * In the child component the activity provider is memoized, so every call reads the same
   * activity. If the module's activity is null, ActivityProvider throws before this module method
   * runs.
   */
  @Override
  public FragmentManager get() {
    return Preconditions.checkNotNull(
        activityModule.provideFragmentManager(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
