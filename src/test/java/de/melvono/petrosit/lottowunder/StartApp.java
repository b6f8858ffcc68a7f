/*
 * A runner that asserts nothing: it starts the app against the backend through TestSession, prints
 * the first screen's visible texts and writes a screenshot. Native graphics mode makes real pixels
 * possible, and the qualifiers fix a 360 by 640 dp screen at xhdpi, so the image is 720 by 1280
 * pixels.
 */
package de.melvono.petrosit.lottowunder;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): starts the backend stand-in, runs the app under Robolectric against it to its
 * first screen, prints that screen's visible texts and saves a screenshot as target/start/screen.png.
 * Run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSession session = TestSession.start();
        Activity activity = session.activity;
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        for (String text : AppRunner.texts(activity)) {
            System.out.println(text);
        }
        File screenshot = new File("target/start/screen.png");
        // The relative path resolves against the working directory of the test run.
        AppRunner.screenshot(activity, screenshot);
        System.out.println("== screenshot: " + screenshot.getAbsolutePath());
        // Reached only when nothing above threw, so a failure leaves the backend running.
        session.backend.stop();
    }
}
