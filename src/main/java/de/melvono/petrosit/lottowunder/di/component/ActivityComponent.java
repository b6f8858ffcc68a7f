/*
 * Per-activity injection entry point that fills a ControllerActivity's dependencies.
 */
package de.melvono.petrosit.lottowunder.di.component;

import de.melvono.petrosit.lottowunder.ui.activity.ControllerActivity;

public interface ActivityComponent {

    void injectControllerActivity(ControllerActivity controllerActivity);
}
