package de.melvono.petrosit.lottowunder.di.module;

import android.support.v4.b.u;
import android.support.v7.app.e_2;

import de.melvono.petrosit.lottowunder.ui.fragment.FragmentNavigator;
import de.melvono.petrosit.lottowunder.ui.fragment.FragmentNavigator2;

/**
 * Provides objects tied to one activity. Each activity needs its own module and child component.
 */
public class ActivityModule {
    private e_2 activity;

    public ActivityModule(e_2 activity) {
        this.activity = activity;
    }

    e_2 getActivity() {
        return activity;
    }

    u provideFragmentManager(e_2 activity) {
        return activity.e();
    }

    FragmentNavigator2 provideFragmentNavigator(e_2 activity, u fragmentManager) {
        return new FragmentNavigator(fragmentManager, activity);
    }
}
