/*
 * Holds the Application given at construction; a null is stored here but rejected by
 * ApplicationProvider.
 */
package de.melvono.petrosit.lottowunder.di.module;

import android.app.Application;

public class AppModule {
    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    Application getApplication() {
        return application;
    }
}
