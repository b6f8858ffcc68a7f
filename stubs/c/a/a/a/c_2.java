package c.a.a.a;

/**
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric), which is not served here, under the short
 * name AnalyticsTracker uses. Only {@code j()} is called: it stands for the debuggable flag
 * (Fabric.isDebuggable()), and is false, so AnalyticsTracker hands every event to Answers
 * ({@link com.b.a.a.a_2}).
 */
public final class c_2 {

    private c_2() {
    }

    /** The debuggable flag: false, so events are logged to Answers. */
    public static boolean j() {
        return false;
    }
}
