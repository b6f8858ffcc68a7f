/*
 * Compound counter. init inflates view_incrementer into this horizontal LinearLayout, wires the
 * minus and plus views to decrement and increment, and shows the start value. Each change updates
 * the text before calling the listener, so the screen already matches when the listener runs. The
 * count lives only in this view, with no setter or getter.
 */
package de.melvono.petrosit.lottowunder.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.melvono.petrosit.lottowunder.R;

/**
 * Minus, value and plus controls on a count that starts at 1 and never goes below 1. The
 * listener hears the new count after each change.
 */
public class IncrementerView extends LinearLayout {

    /**
     * Each method gets the count after the change; for example, minus at 3 shows 2 and reports
     * onDecrement(2).
     */
    public interface OnIncrementerActionClickListener {
        void onIncrement(int value);

        void onDecrement(int value);
    }

    private TextView valueView;
    /**
     * Both the start value and the floor that decrement keeps.
     */
    private int value = 1;
    private OnIncrementerActionClickListener listener;

    public IncrementerView(Context context) {
        super(context);
        init(context);
    }

    public IncrementerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IncrementerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_incrementer, this);
        valueView = (TextView) findViewById(R.id.incrementer_value);
        findViewById(R.id.incrementer_minus).setOnClickListener(view -> decrement());
        findViewById(R.id.incrementer_plus).setOnClickListener(view -> increment());
        updateValueView();
    }

    public void setOnIncrementerActionClickListener(OnIncrementerActionClickListener listener) {
        this.listener = listener;
    }

    private void increment() {
        // No upper limit is kept here.
        value++;
        updateValueView();
        // The listener is optional; without one, the count still changes on screen.
        if (listener != null) {
            listener.onIncrement(value);
        }
    }

    // A press at 1 changes nothing and reports nothing.
    private void decrement() {
        if (value <= 1) {
            return;
        }
        value--;
        updateValueView();
        if (listener != null) {
            listener.onDecrement(value);
        }
    }

    private void updateValueView() {
        valueView.setText(String.valueOf(value));
    }
}
