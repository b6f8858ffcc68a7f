/*
 * Wraps HomeFragment.scrollToTop in a Runnable that can be posted; instances come only from
 * create.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

/**
 * Defers scrollToTop until the posted Runnable runs.
 */
final class HomeScrollTopRunnable implements Runnable {
    /**
     * A strong reference, so a pending post keeps the fragment alive until it runs.
     */
    private final HomeFragment fragment;

    private HomeScrollTopRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public static Runnable create(HomeFragment homeFragment) {
        return new HomeScrollTopRunnable(homeFragment);
    }

    @Override
    public void run() {
        this.fragment.scrollToTop();
    }
}
