/*
 * Base class for the list screen tests. It holds a fresh session per test, with a signed-in player
 * whose profile is complete and a recording backend, and it provides the shared steps. open,
 * screen and sendTicket drive the activity, count and form read the requests the backend has
 * received, and find, withText and text search the view tree. pull simulates pull-to-refresh and
 * draws frames by hand so that the spinner's animation, which starts the refresh when it ends,
 * completes.
 */
package de.melvono.petrosit.lottowunder.lists;

import static de.melvono.petrosit.lottowunder.AppRunner.click;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.melvono.petrosit.lottowunder.AppRunner;
import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.TestSession;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;

/** The list jobs' session and shared steps: the drawer, a ticket sent from home, views by text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public abstract class ListsJobs {
    /**
     * Replaced before every test and holds the activity and its backend; its backend is stopped
     * after every test.
     */
    TestSession session;

    /** A player whose profile is complete, so home does not redirect. */
    @Before
    public void signIn() throws Exception {
        session = TestSession.completedUser();
    }

    @After
    public void stop() {
        session.backend.stop();
    }

    /** Opens a screen from the drawer, as a tap on its item would. */
    void open(int itemId) {
        NavigationView navigation = (NavigationView) session.activity.findViewById(R.id.navigation_view);
        // Calls the activity's drawer listener directly with the menu item; idling afterwards lets
        // the fragment change settle.
        session.activity.onNavigationItemSelected(navigation.getMenu().findItem(itemId));
        AppRunner.idle();
    }

    View screen() {
        // The container hosts the current screen's fragment, so view lookups stay within that
        // screen.
        return session.activity.findViewById(R.id.container);
    }

    /** On home: taps six numbers and a digit , the booster if asked, send. */
    void sendTicket(int[] numbers, int special, boolean booster) {
        // The count from before the send lets the wait spot the new postTicket request, whatever
        // earlier tests in the session have posted.
        long before = count("POST postTicket");
        for (int n : numbers) {
            // Each number is the first view under the grid whose text matches. The special digit
            // is looked up in its own list, so that a digit like "1" does not hit the main grid.
            click(withText(screen().findViewById(R.id.recycler_view), String.valueOf(n)));
        }
        click(withText(screen().findViewById(R.id.special_num_recycler), String.valueOf(special)));
        if (booster) {
            click(screen().findViewById(R.id.view_booster));
        }
        View fab = screen().findViewById(R.id.fab);
        click(fab);
        // Home has the answer once it resets the selection.
        AppRunner.waitFor(() -> count("POST postTicket") > before && fab.getVisibility() != View.VISIBLE);
    }

    /** A finger pulls far enough to refresh; the spinner's animation, whose end refreshes, is drawn. */
    static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // The finger goes down at y = 10 and moves in 20-pixel steps to y = 600, which is 30
        // moves, each stamped t + y.
        float x = layout.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Real view animations are needed for the spinner's animation to run, and the finally
        // block turns them off again for later tests.
        ShadowView.setUseRealViewAnimations(true);
        try {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 620, MotionEvent.ACTION_UP, x, 600, 0));
            Canvas canvas = new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888));
            // Animations read the drawing time from the view's attach info, so it is set to the
            // current uptime before each frame is drawn.
            Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Object info = attachInfo.get(layout);
            Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            // Sixty frames of 16 ms give about 960 ms of looper time for the animation to finish.
            for (int frame = 0; frame < 60; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                drawingTime.setLong(info, SystemClock.uptimeMillis());
                layout.draw(canvas);
            }
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** Requests received that start so, e.g. "GET prices query={type=daily}". */
    long count(String request) {
        // Matching is by prefix on each request's string form, so the same call with different
        // query values is counted under its common prefix.
        return session.backend.requests().stream().filter(r -> r.toString().startsWith(request)).count();
    }

    String form(String path, String field) {
        // Reads a form field from the last request to that path.
        return session.backend.lastRequest(path).form.get(field);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View withText(View root, String text) {
        return find(root, TextView.class, text);
    }

    /** The first view of that type under root (with that text unless null), or null. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // When text is not null, the view is cast to TextView, so type must then be TextView or a
        // subclass of it.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // The search goes depth first, checking the root before its children in order, and the
        // first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

}
