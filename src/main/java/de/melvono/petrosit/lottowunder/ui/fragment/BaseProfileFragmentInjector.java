package de.melvono.petrosit.lottowunder.ui.fragment;

import android.content.SharedPreferences;

import de.melvono.petrosit.lottowunder.api.LottoRepository;

public final class BaseProfileFragmentInjector implements b.a_2<BaseProfileFragment> {
    private final d.a.a_2<LottoRepository> apiProvider;
    private final d.a.a_2<SharedPreferences> prefsProvider;

    public BaseProfileFragmentInjector(d.a.a_2<LottoRepository> apiProvider, d.a.a_2<SharedPreferences> prefsProvider) {
        // These checks run only when assertions are enabled; otherwise null providers are stored
        // without complaint.
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
    }

    public static b.a_2<BaseProfileFragment> create(d.a.a_2<LottoRepository> apiProvider, d.a.a_2<SharedPreferences> prefsProvider) {
        return new BaseProfileFragmentInjector(apiProvider, prefsProvider);
    }

    @Override
    public void a(BaseProfileFragment baseProfileFragment) {
        // A null target is rejected before any provider is queried.
        if (baseProfileFragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The providers are queried on every call, so each injection gets whatever they supply at
        // that moment.
        baseProfileFragment.api = this.apiProvider.a();
        baseProfileFragment.prefs = this.prefsProvider.a();
    }
}
