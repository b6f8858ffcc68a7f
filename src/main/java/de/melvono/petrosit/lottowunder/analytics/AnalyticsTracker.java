/*
 * Builds named analytics events from string key/value maps and hands them to Answers as custom
 * events, writing each attribute to Timber as well. One lazily created instance serves the whole
 * app. Most public methods read the current account from AppState and send nothing when no account
 * is set. Sign-in and sign-up do not check the account and always send. Each event starts with a
 * timestamp from new Date().toString(), which is rendered in the device's default time zone.
 */
package de.melvono.petrosit.lottowunder.analytics;

import android.support.v4.util.ArrayMap;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import de.melvono.petrosit.lottowunder.model.User;
import de.melvono.petrosit.lottowunder.util.AppState;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

import java.util.Date;
import java.util.Map;

/**
 * Tracker for all important Analytics data.
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    /**
     * The instance is created on the first call. The second null check, made inside the class
     * lock, stops two threads that both passed the first check from each building an instance.
     */
    public static AnalyticsTracker getInstance() {
        if ( instance == null ) {
            synchronized ( AnalyticsTracker.class ) {
                if ( instance == null ) {
                    instance = new AnalyticsTracker();
                }
            }
        }

        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain a tracker.
     */
    private AnalyticsTracker() {
    }

    /**
     * Every entry of values is copied into a CustomEvent named by key and logged as "name :
     * value". values must not be null because its entry set is iterated directly.
     */
    private void sendEvent( String key,
                            Map<String, String> values ) {

        CustomEvent event = new CustomEvent( key );

        Timber.d( "\n>>>>>>>>>>> " + key + " >>>>>>>>>>>" );

        for ( Map.Entry<String, String> pair : values.entrySet() ) {
            Timber.d( pair.getKey() + " : " + pair.getValue() );
            event.putCustomAttribute( pair.getKey(), pair.getValue() );
        }

        // When Fabric.isDebuggable() is true the event is dropped, not queued for later.
        if ( !Fabric.isDebuggable() ) {
            Answers.getInstance().logCustom( event );
        } else {
            Timber.w( "Fabric is not yet initialized -- skip." );
        }
    }

    public void logRedeemSuccess( long ticketId,
                                  long drawId,
                                  int winningClass ) {
        // When AppState has no account, nothing is built, logged or sent. The three ids are sent
        // as decimal strings; for example, a winningClass of 3 becomes "3".
        User user = AppState.getInstance().getAccount();

        if ( user != null ) {
            Map<String, String> entries = new ArrayMap<>();
            entries.put( "timestamp", new Date().toString() );
            entries.put( "user_id", String.valueOf( user.getUserId() ) );
            entries.put( "ticket_id", String.valueOf( ticketId ));
            entries.put( "draw_id", String.valueOf( drawId ) );
            entries.put( "win_class", String.valueOf( winningClass ) );

            sendEvent( "redeem_success", entries );
        }
    }

    /**
     * This method does not consult AppState, so it sends whether or not an account is set. The
     * email is stored exactly as passed.
     */
    public void logSignIn( String userEmail ) {
        Map<String, String> entries = new ArrayMap<>();
        entries.put( "timestamp", new Date().toString() );
        entries.put( "user_email", userEmail );

        sendEvent( "sign_in", entries );
    }

    public void logSignUp( String userEmail,
                           String country ) {
        Map<String, String> entries = new ArrayMap<>();
        entries.put( "timestamp", new Date().toString() );
        entries.put( "user_email", userEmail );

        // The country attribute is added only when it is not null, so a sign_up event carries
        // either two or three attributes.
        if ( country != null ) {
            entries.put( "selected_country", country );
        }

        sendEvent( "sign_up", entries );
    }

    public void logLogout() {
        // If AppState's account has already been cleared when this runs, the logout event is
        // skipped without any log line.
        User user = AppState.getInstance().getAccount();

        if ( user != null ) {
            Map<String, String> entries = new ArrayMap<>();
            entries.put( "timestamp", new Date().toString() );
            entries.put( "user_id", String.valueOf( user.getUserId() ) );

            sendEvent( "logout", entries );
        }
    }

    /**
     * Logs the numbers of a posted ticket.
     */
    public void logPostTicket( String postTicketNumbers ) {
        // The ticket numbers are sent exactly as passed in, and only when an account is present.
        User user = AppState.getInstance().getAccount();

        if ( user != null ) {
            Map<String, String> entries = new ArrayMap<>();
            entries.put( "timestamp", new Date().toString() );
            entries.put( "user_id", String.valueOf( user.getUserId() ) );
            entries.put( "post_numbers", postTicketNumbers );

            sendEvent( "post_ticket", entries );
        }
    }

    public void logTutorialShow() {
        // This event carries only the timestamp and the user id.
        User user = AppState.getInstance().getAccount();

        if ( user != null ) {
            Map<String, String> entries = new ArrayMap<>();
            entries.put( "timestamp", new Date().toString() );
            entries.put( "user_id", String.valueOf( user.getUserId() ) );

            sendEvent( "tutorial_show", entries );
        }
    }

    public void logPageLoad( String pageSource ) {
        // The page source is passed through unchanged and becomes the page_source attribute.
        User user = AppState.getInstance().getAccount();

        if ( user != null ) {
            Map<String, String> entries = new ArrayMap<>();
            entries.put( "timestamp", new Date().toString() );
            entries.put( "user_id", String.valueOf( user.getUserId() ) );
            entries.put( "page_source", pageSource );

            sendEvent( "page_load", entries );
        }
    }
}
