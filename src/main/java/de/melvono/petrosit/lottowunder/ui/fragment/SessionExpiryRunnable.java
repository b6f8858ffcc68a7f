/*
 * Lets a BaseProfileFragment.UserProfileSubscriber end the session later from a posted Runnable;
 * instances come only from create.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

/**
 * Running it ends the session through onSessionExpired; it makes no new profile request.
 */
final class SessionExpiryRunnable implements Runnable {
    /**
     * A strong reference, held until the Runnable runs.
     */
    private final BaseProfileFragment.UserProfileSubscriber subscriber;

    private SessionExpiryRunnable(BaseProfileFragment.UserProfileSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static Runnable create(BaseProfileFragment.UserProfileSubscriber subscriber) {
        return new SessionExpiryRunnable(subscriber);
    }

    @Override
    public void run() {
        this.subscriber.onSessionExpired();
    }
}
