/*
 * Adapts the callback's runDeferred to a Runnable so it can be handed to anything that takes
 * Runnables, running on whichever thread executes it.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

final class SignUpTaskRunnable implements Runnable {
    private final SignUpFragment.SignUpCallback callback;

    private SignUpTaskRunnable(SignUpFragment.SignUpCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(SignUpFragment.SignUpCallback callback) {
        return new SignUpTaskRunnable(callback);
    }

    @Override
    public void run() {
        this.callback.runDeferred();
    }
}
