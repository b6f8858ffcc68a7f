package com.b.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Answers (com.crashlytics.android.answers.Answers), which is not served here, under
 * the short name AnalyticsTracker uses: {@code c()} is getInstance, {@code a(k)} is logCustom.
 * It sends nothing anywhere; it records each event it is given, in order, so a run or a test can
 * read them with {@link #events()} and start afresh with {@link #clearEvents()}.
 */
public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private static final List<k> EVENTS = new ArrayList<>();

    private a_2() {
    }

    public static a_2 c() {
        return INSTANCE;
    }

    public void a(k event) {
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
    }

    /** The events logged so far, oldest first (a copy). */
    public static List<k> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static void clearEvents() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }
}
