/*
 * Supplies per-activity objects from the AppCompatActivity given at construction: the activity
 * itself, its support fragment manager, and a FragmentNavigator built from both.
 */
package de.melvono.petrosit.lottowunder.di.module;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import de.melvono.petrosit.lottowunder.ui.fragment.FragmentNavigator;
import de.melvono.petrosit.lottowunder.ui.fragment.Navigator;

public class ActivityModule {
    private AppCompatActivity activity;

    public ActivityModule(AppCompatActivity activity) {
        this.activity = activity;
    }

    AppCompatActivity getActivity() {
        return activity;
    }

    FragmentManager provideFragmentManager(AppCompatActivity activity) {
        return activity.getSupportFragmentManager();
    }

    /**
     * Returns a new FragmentNavigator per call; the child component memoizes it, so one exists per
     * child component.
     */
    Navigator provideFragmentNavigator(AppCompatActivity activity, FragmentManager fragmentManager) {
        return new FragmentNavigator(fragmentManager, activity);
    }
}
