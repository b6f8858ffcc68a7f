package de.melvono.petrosit.lottowunder.ui.fragment;

/**
 * Runs scrollToBottomNow once the posted Runnable executes.
 */
final class HomeReloadRunnable implements Runnable {
    private final HomeFragment fragment;

    private HomeReloadRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public static Runnable create(HomeFragment homeFragment) {
        return new HomeReloadRunnable(homeFragment);
    }

    @Override
    public void run() {
        this.fragment.scrollToBottomNow();
    }
}
