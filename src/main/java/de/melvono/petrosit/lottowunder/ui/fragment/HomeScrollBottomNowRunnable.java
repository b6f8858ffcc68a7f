/*
 * Wraps HomeFragment.scrollToBottomNow in a Runnable for posting; the private constructor leaves
 * create as the only factory.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

/**
 * Runs scrollToBottomNow once the posted Runnable executes.
 */
final class HomeScrollBottomNowRunnable implements Runnable {
    /**
     * A strong reference, so a pending post keeps the fragment alive until it runs.
     */
    private final HomeFragment fragment;

    private HomeScrollBottomNowRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public static Runnable create(HomeFragment homeFragment) {
        return new HomeScrollBottomNowRunnable(homeFragment);
    }

    @Override
    public void run() {
        this.fragment.scrollToBottomNow();
    }
}
