/*
 * Holds a strong reference to the PricesFragment until it runs, and every run starts another
 * prices load on that same fragment instance.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

/**
 * Lets the fragment's loadPrices be posted and run later.
 */
final class PricesRunnable implements Runnable {
    private final PricesFragment fragment;

    private PricesRunnable(PricesFragment pricesFragment) {
        this.fragment = pricesFragment;
    }

    public static Runnable create(PricesFragment pricesFragment) {
        return new PricesRunnable(pricesFragment);
    }

    @Override
    public void run() {
        this.fragment.loadPrices();
    }
}
