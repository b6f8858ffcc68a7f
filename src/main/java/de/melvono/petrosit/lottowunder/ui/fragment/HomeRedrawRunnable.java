package de.melvono.petrosit.lottowunder.ui.fragment;

/**
 * Defers generateRandomSelection until the Runnable is run.
 */
final class HomeRedrawRunnable implements Runnable {
    private final HomeFragment fragment;

    private HomeRedrawRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public static Runnable create(HomeFragment homeFragment) {
        return new HomeRedrawRunnable(homeFragment);
    }

    @Override
    public void run() {
        this.fragment.generateRandomSelection();
    }
}
