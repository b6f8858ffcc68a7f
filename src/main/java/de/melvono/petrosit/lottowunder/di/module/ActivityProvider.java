/*
 * Factory that hands out the activity held by an ActivityModule and fails fast on null.
 */
package de.melvono.petrosit.lottowunder.di.module;

import android.support.v7.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityProvider implements Factory<AppCompatActivity> {
  private final ActivityModule activityModule;

  public ActivityProvider(ActivityModule activityModule) {
    assert activityModule != null;
    this.activityModule = activityModule;
  }

  public static Factory<AppCompatActivity> create(ActivityModule activityModule) {
    return new ActivityProvider(activityModule);
  }

  /**
   * Throws NullPointerException with the message below if the module holds a null activity. The
   * check runs on every get(), not at construction.
   */
  @Override
  public AppCompatActivity get() {
    return Preconditions.checkNotNull(
        activityModule.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
