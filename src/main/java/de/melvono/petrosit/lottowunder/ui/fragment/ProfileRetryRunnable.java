package de.melvono.petrosit.lottowunder.ui.fragment;

/**
 * Running it ends the session through onSessionExpired; it makes no new profile request.
 */
final class ProfileRetryRunnable implements Runnable {
    private final BaseProfileFragment.UserProfileSubscriber subscriber;

    private ProfileRetryRunnable(BaseProfileFragment.UserProfileSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static Runnable create(BaseProfileFragment.UserProfileSubscriber subscriber) {
        return new ProfileRetryRunnable(subscriber);
    }

    @Override
    public void run() {
        this.subscriber.onSessionExpired();
    }
}
