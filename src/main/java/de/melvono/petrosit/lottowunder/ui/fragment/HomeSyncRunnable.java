package de.melvono.petrosit.lottowunder.ui.fragment;

/**
 * Defers scrollToBottom until the posted Runnable runs.
 */
final class HomeSyncRunnable implements Runnable {
    private final HomeFragment fragment;

    private HomeSyncRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public static Runnable create(HomeFragment homeFragment) {
        return new HomeSyncRunnable(homeFragment);
    }

    @Override
    public void run() {
        this.fragment.scrollToBottom();
    }
}
