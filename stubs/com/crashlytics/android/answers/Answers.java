/*
 * Keeps events in a static in-memory list, unlike Answers, which sends them to Fabric and needs
 * Fabric initialized first.
 */
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Answers (com.crashlytics.android.answers.Answers), which is not served here.
 * It sends nothing anywhere; it records each event it is given, in order, so a run or a test can
 * read them with {@link #events()} and start afresh with {@link #clearEvents()}.
 */
public final class Answers {

    private static final Answers INSTANCE = new Answers();

    private static final List<CustomEvent> EVENTS = new ArrayList<>();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
    }

    /** The events logged so far, oldest first (a copy). */
    public static List<CustomEvent> events() {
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
