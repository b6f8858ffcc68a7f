/*
 * Copies a repository and a SharedPreferences instance from two providers into a
 * BaseProfileFragment's protected api and prefs fields. The public constructor and create() both
 * just store the providers. Each injectMembers call asks every provider for a value. The fragment
 * reads prefs and api in onResume, so injection has to happen before then.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import de.melvono.petrosit.lottowunder.api.LottoRepository;

import javax.inject.Provider;

public final class BaseProfileFragmentInjector implements MembersInjector<BaseProfileFragment> {
    private final Provider<LottoRepository> apiProvider;
    private final Provider<SharedPreferences> prefsProvider;

    public BaseProfileFragmentInjector(Provider<LottoRepository> apiProvider, Provider<SharedPreferences> prefsProvider) {
        // These checks only fire when assertions are enabled; otherwise a null provider is
        // accepted here.
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
    }

    public static MembersInjector<BaseProfileFragment> create(Provider<LottoRepository> apiProvider, Provider<SharedPreferences> prefsProvider) {
        return new BaseProfileFragmentInjector(apiProvider, prefsProvider);
    }

    @Override
    public void injectMembers(BaseProfileFragment baseProfileFragment) {
        // A null target is rejected before either provider is asked for a value.
        if (baseProfileFragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        baseProfileFragment.api = this.apiProvider.get();
        baseProfileFragment.prefs = this.prefsProvider.get();
    }
}
