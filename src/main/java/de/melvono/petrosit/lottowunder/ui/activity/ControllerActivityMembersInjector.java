package de.melvono.petrosit.lottowunder.ui.activity;

import android.content.SharedPreferences;

import de.melvono.petrosit.lottowunder.ui.fragment.FragmentNavigator2;

public final class ControllerActivityMembersInjector implements b.a_2<ControllerActivity> {
    private final d.a.a_2<FragmentNavigator2> navigatorProvider;
    private final d.a.a_2<SharedPreferences> prefsProvider;

    public ControllerActivityMembersInjector(d.a.a_2<FragmentNavigator2> navigatorProvider, d.a.a_2<SharedPreferences> prefsProvider) {
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
    }

    public static b.a_2<ControllerActivity> create(d.a.a_2<FragmentNavigator2> navigatorProvider, d.a.a_2<SharedPreferences> prefsProvider) {
        return new ControllerActivityMembersInjector(navigatorProvider, prefsProvider);
    }

    @Override
    public void a(ControllerActivity controllerActivity) {
        if (controllerActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        controllerActivity.navigator = this.navigatorProvider.a();
        controllerActivity.prefs = this.prefsProvider.a();
    }
}
