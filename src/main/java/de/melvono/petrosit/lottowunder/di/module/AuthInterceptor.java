/*
 * OkHttp interceptor that rebuilds each outgoing request with extra headers before passing it down
 * the chain.
 */
package de.melvono.petrosit.lottowunder.di.module;

import android.app.Application;
import android.content.SharedPreferences;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.util.AppState;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

import timber.log.Timber;

import java.io.IOException;

final class AuthInterceptor implements Interceptor {
    private final SharedPreferences preferences;
    private final Application application;

    private AuthInterceptor(Application application, SharedPreferences preferences) {
        this.application = application;
        this.preferences = preferences;
    }

    public static Interceptor create(Application application, SharedPreferences preferences) {
        return new AuthInterceptor(application, preferences);
    }

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        final Request.Builder requestBuilder = chain.request().newBuilder();
        // Always added; the header name and value both come from string resources, the user agent
        // name and the app name.
        requestBuilder.addHeader(application.getString(R.string.user_agent), application.getString(R.string.app_name));

        Timber.d("ApiModule request interceptor");

        // Token and locale headers are sent only when the token key exists in preferences. Without
        // it, requests carry just the first header.
        if (preferences.contains("key_api_token")) {
            final String token = preferences.getString("key_api_token", null);
            // The language is read from the app-wide AppState singleton at request time, so a
            // locale change applies to the next request.
            final String language = AppState.getInstance().getLocale().getLanguage();

            Timber.d("ApiModule request intercept token present: " + (token != null));

            if (token != null) {
                requestBuilder.addHeader("token", token);
            }

            if (language != null) {
                requestBuilder.addHeader("locale", language);
            }
        }

        // addHeader appends rather than replaces, so a name already on the request keeps its
        // earlier value alongside the new one.
        return chain.proceed(requestBuilder.build());
    }

}
