package de.melvono.petrosit.lottowunder.ui.fragment;

/**
 * Wraps the fragment's restoreSavedBackground as a Runnable so the call can be posted or scheduled.
 */
final class CompleteProfileRunnable implements Runnable {
    private final CompleteProfileFragment fragment;

    private CompleteProfileRunnable(CompleteProfileFragment completeProfileFragment) {
        this.fragment = completeProfileFragment;
    }

    public static Runnable create(CompleteProfileFragment completeProfileFragment) {
        return new CompleteProfileRunnable(completeProfileFragment);
    }

    @Override
    public void run() {
        this.fragment.restoreSavedBackground();
    }
}
