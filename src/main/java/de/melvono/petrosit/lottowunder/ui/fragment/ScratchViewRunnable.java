package de.melvono.petrosit.lottowunder.ui.fragment;

/**
 * Wraps the callback's onRevealFinished so it can be posted and run later.
 */
final class ScratchViewRunnable implements Runnable {
    private final ScratchViewFragment.ScratchCallback callback;

    private ScratchViewRunnable(ScratchViewFragment.ScratchCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(ScratchViewFragment.ScratchCallback callback) {
        return new ScratchViewRunnable(callback);
    }

    @Override
    public void run() {
        this.callback.onRevealFinished();
    }
}
