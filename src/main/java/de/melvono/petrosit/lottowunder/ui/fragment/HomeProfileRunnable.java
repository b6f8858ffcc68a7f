package de.melvono.petrosit.lottowunder.ui.fragment;

import de.melvono.petrosit.lottowunder.model.User;

/**
 * Passes on the user captured at creation, not whatever profile is current when the Runnable finally
 * runs.
 */
final class HomeProfileRunnable implements Runnable {
    private final HomeFragment fragment;
    private final User profile;

    private HomeProfileRunnable(HomeFragment homeFragment, User user) {
        this.fragment = homeFragment;
        this.profile = user;
    }

    public static Runnable create(HomeFragment homeFragment, User user) {
        return new HomeProfileRunnable(homeFragment, user);
    }

    @Override
    public void run() {
        this.fragment.showCompleteProfile(this.profile);
    }
}
