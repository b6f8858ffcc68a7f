package com.b.a.a;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Answers' CustomEvent (com.crashlytics.android.answers.CustomEvent), which is not
 * served here, under the short name AnalyticsTracker uses: an event name and its attributes.
 * {@code a(String, String)} is putCustomAttribute.
 */
public class k {

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public k(String name) {
        this.name = name;
    }

    public k a(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getAttributes() {
        return Collections.unmodifiableMap(attributes);
    }

    @Override
    public String toString() {
        return name + " " + attributes;
    }
}
