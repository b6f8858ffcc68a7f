/*
 * Builds an IncrementerView on a fully set-up activity and records each listener call as its sign
 * plus the value reported. It then clicks minus, plus, plus and minus, and checks both the calls
 * heard and the value the view shows.
 */
package de.melvono.petrosit.lottowunder.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import de.melvono.petrosit.lottowunder.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The booster amount: one or more, and each change is reported. */
@RunWith(RobolectricTestRunner.class)
public class IncrementerViewTest {

    @Test
    public void staysAtOneOrMoreAndReportsEachChange() {
        IncrementerView view = new IncrementerView(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> heard = new ArrayList<>();
        view.setOnIncrementerActionClickListener(new IncrementerView.OnIncrementerActionClickListener() {
            @Override
            public void onIncrement(int value) {
                heard.add("+" + value);
            }

            @Override
            public void onDecrement(int value) {
                heard.add("-" + value);
            }
        });

        // The value starts at 1, so this minus is refused and reports nothing, as the expected
        // list shows.
        view.findViewById(R.id.incrementer_minus).performClick();
        view.findViewById(R.id.incrementer_plus).performClick();
        view.findViewById(R.id.incrementer_plus).performClick();
        view.findViewById(R.id.incrementer_minus).performClick();

        // The trace is 1, then 2 and 3 reported as "+2" and "+3", then back to 2 reported as "-2";
        // the first minus does not appear.
        assertEquals(Arrays.asList("+2", "+3", "-2"), heard);
        // The shown value is the last one reported.
        assertEquals("2", ((TextView) view.findViewById(R.id.incrementer_value)).getText().toString());
    }
}
