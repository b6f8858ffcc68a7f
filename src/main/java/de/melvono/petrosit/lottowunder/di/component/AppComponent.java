/*
 * Application-wide injection contract: fills a splash screen activity and a base profile fragment,
 * and opens a per-activity child graph from an ActivityModule.
 */
package de.melvono.petrosit.lottowunder.di.component;

import de.melvono.petrosit.lottowunder.di.module.ActivityModule;
import de.melvono.petrosit.lottowunder.ui.activity.SplashScreenActivity;
import de.melvono.petrosit.lottowunder.ui.fragment.BaseProfileFragment;

public interface AppComponent {

    void injectSplashScreen(SplashScreenActivity activity);

    void injectBaseFragment(BaseProfileFragment parentFragment);

    ActivityComponent createActivityComponent(ActivityModule activityModule);
}
