/*
 * Wraps HomeFragment.scrollToBottom in a Runnable that can be posted; instances come only from
 * create.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

/**
 * Defers scrollToBottom until the posted Runnable runs.
 */
final class HomeScrollBottomRunnable implements Runnable {
    /**
     * A strong reference, so a pending post keeps the fragment alive until it runs.
     */
    private final HomeFragment fragment;

    private HomeScrollBottomRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public static Runnable create(HomeFragment homeFragment) {
        return new HomeScrollBottomRunnable(homeFragment);
    }

    @Override
    public void run() {
        this.fragment.scrollToBottom();
    }
}
