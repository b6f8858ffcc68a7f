/*
 * Answers false whatever the build, while the real flag follows the debuggable setting Fabric was
 * initialized with.
 */
package io.fabric.sdk.android;

/**
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric), which is not served here. Only
 * {@code isDebuggable()} is called: it is false, so AnalyticsTracker hands every event to Answers
 * ({@link com.crashlytics.android.answers.Answers}).
 */
public final class Fabric {

    private Fabric() {
    }

    /** The debuggable flag: false, so events are logged to Answers. */
    public static boolean isDebuggable() {
        return false;
    }
}
