/*
 * Fills SplashScreenActivity's package-private api and prefs fields from their Dagger providers on
 * each injectMembers call. The constructor asserts check the providers only when assertions are
 * enabled. A null activity always raises a NullPointerException with a message.
 */
package de.melvono.petrosit.lottowunder.ui.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import de.melvono.petrosit.lottowunder.api.LottoRepository;

import javax.inject.Provider;

public final class SplashScreenActivityMembersInjector implements MembersInjector<SplashScreenActivity> {
    private final Provider<LottoRepository> apiProvider;
    private final Provider<SharedPreferences> prefsProvider;

    public SplashScreenActivityMembersInjector(Provider<LottoRepository> apiProvider, Provider<SharedPreferences> prefsProvider) {
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
    }

    public static MembersInjector<SplashScreenActivity> create(Provider<LottoRepository> apiProvider, Provider<SharedPreferences> prefsProvider) {
        // Static factory with the same effect as the constructor.
        return new SplashScreenActivityMembersInjector(apiProvider, prefsProvider);
    }

    @Override
    public void injectMembers(SplashScreenActivity splashScreenActivity) {
        if (splashScreenActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // A fresh get per injection; the binding's scope decides whether the same instance comes
        // back.
        splashScreenActivity.api = this.apiProvider.get();
        splashScreenActivity.prefs = this.prefsProvider.get();
    }
}
