/*
 * Drives the app under Robolectric the way a host would. start clears the per-process state the
 * app keeps in static fields, installs a fresh main-thread scheduler for RxAndroid and then hands
 * over to launch, which builds each activity the previous one started and returns the last. Tests
 * then act through click and the waitFor loops, which pump the main looper (and, if asked, its
 * clock) while background requests finish. They read the outcome through shown, snackbar, texts
 * and screenshot. The only shared state is mainThread, which each start replaces after marking the
 * old scheduler retired.
 */
package de.melvono.petrosit.lottowunder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import de.melvono.petrosit.lottowunder.util.AppState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import rx.Scheduler;
import rx.Subscription;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/** Starts the app under Robolectric the way the host does, and reads what it shows. */
public final class AppRunner {

    /** The main-thread scheduler of the latest start; the next start retires it. */
    private static StartScheduler mainThread;

    /**
     * Only static helpers, so no instance is ever made.
     */
    private AppRunner() {
    }

    /**
     * Starts the manifest's launcher activity, follows each activity it starts and returns the last.
     * Like a new process, it begins without what an earlier start in this JVM left behind: its
     * AppState; its snackbar queue (the support library's SnackbarManager is one per process, and a
     * snackbar an earlier start left showing would hold back every new one until the garbage
     * collector happens to drop it, as its dismissal waits on a window no longer drawn); and the
     * answers still on their way to its screens (an earlier test's requests fail once its backend
     * stops), which would else land in this start's AppState, snackbars and screens: each start
     * gives the app's observeOn its own main-thread scheduler, and the next start retires it.
     */
    public static Activity start() throws ReflectiveOperationException {
        // Retiring the old scheduler before anything else means every action it already queued on
        // the looper turns into a no-op from here on, before this start's state exists.
        if (mainThread != null) {
            mainThread.retired = true;
        }
        StartScheduler scheduler = new StartScheduler();
        mainThread = scheduler;
        // Resetting first drops the hook an earlier start registered, so the new hook is
        // registered on a plugin holder that has none.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return scheduler;
            }
        });
        // AndroidSchedulers keeps the main-thread scheduler it took from the hook. Resetting it
        // makes the next AndroidSchedulers.mainThread() ask the new hook, so the app's observeOn
        // gets this start's scheduler.
        AndroidSchedulers.reset();
        // Setting the private static field to null drops the AppState an earlier start built, as a
        // new process would have none.
        Field instance = AppState.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The support library keeps its one SnackbarManager in this static field. Nulling it
        // leaves no queue from an earlier start in place.
        Field snackbars = Class.forName("android.support.design.widget.SnackbarManager")
                .getDeclaredField("sSnackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        return launch();
    }

    /** Starts the launcher activity again in the same process, which keeps what AppState holds. */
    public static Activity launch() throws ReflectiveOperationException {
        // Follows the chain of started activities: the launcher's intent first, then whatever each
        // built activity started, until one starts nothing.
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, resume and visible. idle then runs
            // what those steps posted, so a start made from a posted task is recorded before
            // getNextStartedActivity takes it off the queue.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // Null only when the package has no launch intent at all.
        return activity;
    }

    /** The main looper's scheduler, whose work is dropped once a later start has retired it. */
    private static final class StartScheduler extends Scheduler {
        /**
         * Delegates to a real scheduler on the main looper, so scheduled work still runs in order
         * whenever idle pumps the looper.
         */
        private final Scheduler looper = AndroidSchedulers.from(Looper.getMainLooper());
        /**
         * volatile, so that when start sets this flag, an action checking it on the looper sees
         * the new value.
         */
        volatile boolean retired;

        @Override
        public Worker createWorker() {
            Worker worker = looper.createWorker();
            return new Worker() {
                @Override
                public Subscription schedule(Action0 action) {
                    // The wrapping happens at scheduling time, but the flag is read at run time.
                    // For example, a response that arrives after the next start reaches the
                    // wrapper, finds retired true and returns without calling the app's
                    // subscriber.
                    return worker.schedule(unlessRetired(action));
                }

                @Override
                public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
                    return worker.schedule(unlessRetired(action), delay, unit);
                }

                @Override
                public void unsubscribe() {
                    // Unsubscribing passes straight through, so cancelling the worker still
                    // removes its queued actions from the looper.
                    worker.unsubscribe();
                }

                @Override
                public boolean isUnsubscribed() {
                    return worker.isUnsubscribed();
                }
            };
        }

        private Action0 unlessRetired(Action0 action) {
            return () -> {
                if (!retired) {
                    action.call();
                }
            };
        }
    }

    /** Clicks a view, as a tap would. */
    public static void click(View view) {
        // Running the looper afterwards lets whatever the click posted, such as a fragment change,
        // take effect before the test reads the screen.
        view.performClick();
        idle();
    }

    /** The fragment shown in the activity's R.id.container. */
    public static Fragment shown(Activity activity) {
        // Null when nothing sits in the container. The cast fails for an activity that is not a
        // FragmentActivity.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        // Runs only what is due at the looper's current clock. Delayed posts wait until something
        // like idleFor moves the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the background requests run until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is measured in wall-clock time, because background requests run on real
        // threads and not on the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition met in the very last
            // round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Condition not met within 10 s");
            }
            try {
                // The short sleep gives background threads time to hand their results to the
                // looper before the next round.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * As waitFor(condition), but each round the main looper's clock also moves on by step, for what
     * runs on the clock: animations (a snackbar sliding in or out), timeouts and delayed posts.
     */
    public static void waitFor(Duration step, BooleanSupplier condition) {
        waitFor(() -> {
            // The clock moves before every check. With 50 ms steps and 10 ms sleeps, the looper
            // clock gains about 5 s for each second of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            return condition.getAsBoolean();
        });
    }

    /**
     * The text of the newest snackbar in the window, whether it is sliding in, shown or sliding out,
     * or null when there is none.
     */
    public static String snackbar(Activity activity) {
        List<View> bars = new ArrayList<>();
        find(activity.getWindow().getDecorView(), Snackbar.SnackbarLayout.class, bars);
        // The last bar in the depth-first order is taken, and its text is read from the support
        // library's snackbar_text view.
        return bars.isEmpty() ? null : ((TextView) bars.get(bars.size() - 1)
                .findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    /** Adds each view of that type under view (itself included) to found, in layout order. */
    public static void find(View view, Class<?> type, List<View> found) {
        // Walks the tree depth-first with each parent before its children, which gives the layout
        // order.
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The texts of the text views on screen (not those of an off-screen pager page), in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown requires the view and all its ancestors to be visible. getGlobalVisibleRect is
        // false when the view lies wholly outside its clipped parents, which drops a pager page
        // scrolled off screen. Returning here skips the whole subtree as well.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped and the others are trimmed, so "  Sign up " is recorded as
            // "Sign up".
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. createBitmap rejects a zero width or
        // height, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
