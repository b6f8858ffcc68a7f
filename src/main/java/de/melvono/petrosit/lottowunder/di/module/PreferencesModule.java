/*
 * Returns the app's default SharedPreferences, the same store the auth interceptor reads its token
 * from.
 */
package de.melvono.petrosit.lottowunder.di.module;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesModule {

    SharedPreferences providePreferences(Application application) {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }
}
