package de.melvono.petrosit.lottowunder.ui.fragment;

/**
 * Defers the tutorial check so it runs when posted, not at creation.
 */
final class HomeUpdateRunnable implements Runnable {
    private final HomeFragment fragment;

    private HomeUpdateRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public static Runnable create(HomeFragment homeFragment) {
        return new HomeUpdateRunnable(homeFragment);
    }

    @Override
    public void run() {
        this.fragment.maybeShowTutorial();
    }
}
