package de.melvono.petrosit.lottowunder.ui.activity;

import android.content.SharedPreferences;

import de.melvono.petrosit.lottowunder.api.LottoRepository;

public final class SplashScreenActivityMembersInjector implements b.a_2<SplashScreenActivity> {
    private final d.a.a_2<LottoRepository> apiProvider;
    private final d.a.a_2<SharedPreferences> prefsProvider;

    public SplashScreenActivityMembersInjector(d.a.a_2<LottoRepository> apiProvider, d.a.a_2<SharedPreferences> prefsProvider) {
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
    }

    public static b.a_2<SplashScreenActivity> create(d.a.a_2<LottoRepository> apiProvider, d.a.a_2<SharedPreferences> prefsProvider) {
        return new SplashScreenActivityMembersInjector(apiProvider, prefsProvider);
    }

    @Override
    public void a(SplashScreenActivity splashScreenActivity) {
        if (splashScreenActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        splashScreenActivity.api = this.apiProvider.a();
        splashScreenActivity.prefs = this.prefsProvider.a();
    }
}
