/*
 * Factory that builds the Navigator from the activity and its fragment manager, both resolved from
 * providers on each call.
 */
package de.melvono.petrosit.lottowunder.di.module;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.melvono.petrosit.lottowunder.ui.fragment.Navigator;

import javax.inject.Provider;

public final class FragmentNavigatorProvider implements Factory<Navigator> {
  private final ActivityModule activityModule;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<FragmentManager> fragmentManagerProvider;

  public FragmentNavigatorProvider(
      ActivityModule activityModule,
      Provider<AppCompatActivity> activityProvider,
      Provider<FragmentManager> fragmentManagerProvider) {
    assert activityModule != null;
    this.activityModule = activityModule;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert fragmentManagerProvider != null;
    this.fragmentManagerProvider = fragmentManagerProvider;
  }

  public static Factory<Navigator> create(
      ActivityModule activityModule,
      Provider<AppCompatActivity> activityProvider,
      Provider<FragmentManager> fragmentManagerProvider) {
    return new FragmentNavigatorProvider(activityModule, activityProvider, fragmentManagerProvider);
  }

  /**
   * Resolves the activity first, then the fragment manager, which resolves the activity again from
   * the child's cache, and passes both to ActivityModule. A null result would raise
   * NullPointerException with the message below; ActivityModule as shown returns a new
   * FragmentNavigator on every call.
   */
  @Override
  public Navigator get() {
    return Preconditions.checkNotNull(
        activityModule.provideFragmentNavigator(activityProvider.get(), fragmentManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
