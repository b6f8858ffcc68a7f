package de.melvono.petrosit.lottowunder.ui.fragment;

/**
 * Defers scrollToTop until the posted Runnable runs.
 */
final class HomeNotifyRunnable implements Runnable {
    private final HomeFragment fragment;

    private HomeNotifyRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public static Runnable create(HomeFragment homeFragment) {
        return new HomeNotifyRunnable(homeFragment);
    }

    @Override
    public void run() {
        this.fragment.scrollToTop();
    }
}
