/*
 * Copies values from Dagger providers into ControllerActivity's package-private navigator and
 * prefs fields. Each provider is asked again on every injectMembers call, so whether two
 * activities share one Navigator depends on how its binding is scoped.
 */
package de.melvono.petrosit.lottowunder.ui.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import de.melvono.petrosit.lottowunder.ui.fragment.Navigator;

import javax.inject.Provider;

public final class ControllerActivityMembersInjector implements MembersInjector<ControllerActivity> {
    private final Provider<Navigator> navigatorProvider;
    private final Provider<SharedPreferences> prefsProvider;

    public ControllerActivityMembersInjector(Provider<Navigator> navigatorProvider, Provider<SharedPreferences> prefsProvider) {
        // Java asserts run only with assertions enabled, so otherwise a null provider surfaces
        // later, at injection.
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
    }

    public static MembersInjector<ControllerActivity> create(Provider<Navigator> navigatorProvider, Provider<SharedPreferences> prefsProvider) {
        // Static factory with the same effect as the constructor.
        return new ControllerActivityMembersInjector(navigatorProvider, prefsProvider);
    }

    @Override
    public void injectMembers(ControllerActivity controllerActivity) {
        if (controllerActivity == null) {
            // An explicit check, so a null activity fails with a clear message instead of at the
            // first field write.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Navigator is set before prefs; neither value depends on the other.
        controllerActivity.navigator = this.navigatorProvider.get();
        controllerActivity.prefs = this.prefsProvider.get();
    }
}
