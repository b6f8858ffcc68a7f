/*
 * Wraps HomeFragment.generateRandomSelection in a Runnable that can be posted and run later on the
 * thread that executes it; create is the only way to build one.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

/**
 * Defers generateRandomSelection until the Runnable is run.
 */
final class HomeRandomSelectionRunnable implements Runnable {
    /**
     * A strong reference, so a pending post keeps the fragment alive until it runs.
     */
    private final HomeFragment fragment;

    private HomeRandomSelectionRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public static Runnable create(HomeFragment homeFragment) {
        return new HomeRandomSelectionRunnable(homeFragment);
    }

    @Override
    public void run() {
        this.fragment.generateRandomSelection();
    }
}
