/*
 * Contract between the screens and the container. Callers ask for a screen by name, some passing a
 * Bundle or User along, and the implementation swaps the container's fragment. findFragmentByTag
 * and getCurrentFragment let callers look up what is showing, as ControllerActivity does when it
 * forwards permission results.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.melvono.petrosit.lottowunder.model.User;

/**
 * Screen switching as the fragments and ControllerActivity see it. FragmentNavigator is the
 * implementation; every screen is shown in the activity's container.
 */
public interface Navigator {

    Fragment findFragmentByTag(String tag);

    void showAuth();

    /**
     * The Bundle is handed to the scratch screen as it is.
     */
    void showScratchView(Bundle bundle);

    void showEditProfile(User profile);

    void showHome();

    void showCompleteProfile(User user);

    void showMyProfile();

    void showTickets();

    void showPrices();

    void showRankings();

    void showHelp();

    void showScratchCards();

    void showComments();

    /**
     * Back on a root screen asks for a second press within two seconds before closing the app;
     * anywhere else the activity's default back action runs.
     */
    void onBackPressed();

    /**
     * The fragment currently in the container, or null before the first screen is shown.
     */
    Fragment getCurrentFragment();
}
