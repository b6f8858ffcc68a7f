/*
 * Application subclass that builds one dependency component from the app, API and preferences
 * modules in onCreate, then hands it to any code holding a Context through
 * from(context).getComponent().
 */
package de.melvono.petrosit.lottowunder.application;

import android.app.Application;
import android.content.Context;

import de.melvono.petrosit.lottowunder.di.component.AppComponent;
import de.melvono.petrosit.lottowunder.di.component.AppComponentImpl;
import de.melvono.petrosit.lottowunder.di.module.ApiModule;
import de.melvono.petrosit.lottowunder.di.module.AppModule;
import de.melvono.petrosit.lottowunder.di.module.PreferencesModule;

public class LottoWunderApp extends Application {

    private AppComponent component;

    /**
     * Casts the application context, so any Context works, but it throws ClassCastException if the
     * running Application is another class.
     */
    public static LottoWunderApp from(Context context) {
        return (LottoWunderApp) context.getApplicationContext();
    }

    /**
     * Null until onCreate has run.
     */
    public AppComponent getComponent() {
        return component;
    }

    @Override public void onCreate() {
        super.onCreate();

        // Build the dependency component
        component = AppComponentImpl.builder()
                .setAppModule(new AppModule(this))
                .setApiModule(new ApiModule())
                .setPreferencesModule(new PreferencesModule())
                .build();

        // Runs after the component is set, so init can already use it.
        init();
    }

    /**
     * Placeholder for further initialization.
     */
    private void init() {
        // Keep in mind that Activities/Objects behind this context are not available yet!
    }

}
