/*
 * Shows a long no-network toast, and unsubscribes RxJava subscriptions while skipping null ones
 * and those already unsubscribed.
 */
package de.melvono.petrosit.lottowunder.util;

import android.content.Context;
import android.widget.Toast;

import de.melvono.petrosit.lottowunder.R;

import rx.Subscription;

public final class MessageUtils {

    public static void showNoNetworkToast(Context context) {
        Toast.makeText(context, R.string.no_network_connection, Toast.LENGTH_LONG).show();
    }

    public static void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
