/*
 * Resolves the locale in three steps: AppState first, then the context's configuration, then the
 * JVM default, so getLocale never returns null. setLocale stores that result in AppState. After
 * that, later calls return the stored value whatever the configuration says.
 */
package de.melvono.petrosit.lottowunder.util;

import android.content.Context;

import java.util.Locale;

/**
 * Decides the app's locale. AppState holds it for DateUtils and the request headers, so it must
 * be set once at start-up through setLocale.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    /**
     * The locale in AppState if one is set, otherwise the locale of the context's configuration.
     */
    public static Locale getLocale(Context context) {
        Locale locale = AppState.getInstance().getLocale();
        if (locale == null) {
            locale = context.getResources().getConfiguration().locale;
        }
        // A configuration without a locale falls back to the JVM default.
        return locale != null ? locale : Locale.getDefault();
    }

    /**
     * Stores the app's locale in AppState unless one is already there, and returns it.
     */
    public static Locale setLocale(Context context) {
        Locale locale = getLocale(context);
        // When a locale was already stored, this writes the same value back.
        AppState.getInstance().setLocale(locale);
        return locale;
    }
}
