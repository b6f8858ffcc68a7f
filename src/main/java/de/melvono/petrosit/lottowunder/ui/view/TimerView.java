/*
 * Shows a countdown as hour, minute and second texts, along with the time of the last drawing and
 * that drawing's numbers in a nested LottoNumbersView. Callers push ready-made strings in. setData
 * fills the three timer texts, and setLastDrawingTime formats a date string. setLastDrawingNumbers
 * wraps plain number strings as TicketWinning objects for the nested view.
 */
package de.melvono.petrosit.lottowunder.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.model.TicketWinning;
import de.melvono.petrosit.lottowunder.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class TimerView extends LinearLayout {
    @BindView(R.id.timer_container)
    LinearLayout timerContainer;

    @BindView(R.id.last_drawing_time)
    TextView lastDrawingTime;

    @BindView(R.id.last_drawing_numbers_view)
    LottoNumbersView lastDrawingNumbers;

    /**
     * The views are bound in hour, minute, second order, which is the order setData reads its
     * values in.
     */
    @BindViews({R.id.timer_hour, R.id.timer_min, R.id.timer_sec})
    List<TextView> timerViews;

    private List<String> timerValues;

    public TimerView(Context context) {
        super(context);
        init(context);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_timer, this);
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The list is kept by reference and must hold at least three strings, read as hour, minute and
     * second; extra entries are ignored.
     */
    public void setData(List<String> timerValues) {
        this.timerValues = timerValues;
        updateTimerViews();
    }

    private void updateTimerViews() {
        int count = timerViews.size();
        for (int i = 0; i < count; i++) {
            TextView time = timerViews.get(i);
            String timeText = timerValues.get(i);
            time.setText(timeText);
        }
    }

    /**
     * Each string becomes a TicketWinning with only its value set. The nested view sorts all but
     * the last string and shows the last as the special number, so at least seven strings are
     * needed to fill every button.
     */
    public void setLastDrawingNumbers(List<String> lastDrawingNumbers) {
        List<TicketWinning> ticketWinnings = new ArrayList<>(lastDrawingNumbers.size());
        for (String num : lastDrawingNumbers) {
            TicketWinning tw = new TicketWinning();
            tw.setValue(num);
            ticketWinnings.add(tw);
        }
        this.lastDrawingNumbers.setLottoNumbers(ticketWinnings);
        this.lastDrawingNumbers.setNumbersVisible(true);
    }

    /**
     * Clears the hour, minute and second texts and the last drawing numbers, so nothing stale is
     * shown while the draw info is loaded again.
     */
    public void reset() {
        for (TextView time : timerViews) {
            time.setText("");
        }
        lastDrawingNumbers.clear();
    }

    public void setLastDrawingTime(String drawingTime) {
        lastDrawingTime.setText(DateUtils.formatLongDate(drawingTime));
    }

    public void showLastDrawingNumbers() {
        // lastDrawingNumbers becomes null only after the binding's unbind, so this call does
        // nothing then.
        if (lastDrawingNumbers != null) {
            lastDrawingNumbers.setNumbersVisible(true);
        }
    }

    /**
     * Overloads View.setVisibility(int) rather than overriding it, and toggles only the inner
     * timer container, not this view itself.
     */
    public void setVisibility(boolean visible) {
        timerContainer.setVisibility(visible ? VISIBLE : GONE);
    }
}
