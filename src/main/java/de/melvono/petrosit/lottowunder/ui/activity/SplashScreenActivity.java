/*
 * Start-up pass-through. It injects its fields, sets the app locale and logs whether a token is
 * stored. It then starts ControllerActivity at once and finishes.
 */
package de.melvono.petrosit.lottowunder.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import de.melvono.petrosit.lottowunder.api.LottoRepository;
import de.melvono.petrosit.lottowunder.application.LottoWunderApp;
import de.melvono.petrosit.lottowunder.util.LocaleHelper;

import timber.log.Timber;

/**
 * Launcher. It sets the app's locale, which DateUtils and the request headers need, and hands on
 * to ControllerActivity, which picks the first screen.
 */
public class SplashScreenActivity extends AppCompatActivity {
    LottoRepository api;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here injection can follow super.onCreate because this activity hosts no fragments that
        // ask for injected values.
        LottoWunderApp.from(this).getComponent().injectSplashScreen(this);
        LocaleHelper.setLocale(this);
        Timber.d("Starting, signed in: %s", prefs.contains("key_api_token"));

        startActivity(new Intent(this, ControllerActivity.class));
        // Finishing removes the splash from the task, so back from the controller never returns to
        // it.
        finish();
    }
}
