package rx.f;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Short name for {@link rx.subscriptions.CompositeSubscription} (RxJava 1.3.8): a Subscription
 * whose {@code a(Subscription)} is {@code add(Subscription)}.
 */
public final class b_2 implements Subscription {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void a(Subscription s) {
        subscriptions.add(s);
    }

    @Override
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }
}
