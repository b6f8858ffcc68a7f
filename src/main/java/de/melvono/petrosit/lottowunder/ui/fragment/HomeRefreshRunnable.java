/*
 * Wraps the fragment's loadDrawInfo as a Runnable so a draw-info refresh can be posted or
 * scheduled; every run starts another load.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

final class HomeRefreshRunnable implements Runnable {
    private final HomeFragment fragment;

    private HomeRefreshRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public static Runnable create(HomeFragment homeFragment) {
        return new HomeRefreshRunnable(homeFragment);
    }

    @Override
    public void run() {
        this.fragment.loadDrawInfo();
    }
}
