/*
 * Wraps HomeFragment.maybeShowTutorial in a Runnable that can be posted; instances come only from
 * create.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

/**
 * Defers the tutorial check so it runs when posted, not at creation.
 */
final class HomeTutorialRunnable implements Runnable {
    /**
     * A strong reference, so a pending post keeps the fragment alive until it runs.
     */
    private final HomeFragment fragment;

    private HomeTutorialRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public static Runnable create(HomeFragment homeFragment) {
        return new HomeTutorialRunnable(homeFragment);
    }

    @Override
    public void run() {
        this.fragment.maybeShowTutorial();
    }
}
