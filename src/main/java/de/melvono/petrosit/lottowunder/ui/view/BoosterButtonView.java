/*
 * Compound view around a toggle inflated from view_booster_button. All three constructors go
 * through init, which finds the toggle and makes a click anywhere on the frame flip it. Callers
 * set the state with setChecked and read it with isBoosterActivated.
 */
package de.melvono.petrosit.lottowunder.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import de.melvono.petrosit.lottowunder.R;

/**
 * Toggle for sending the next ticket with a booster. A tap anywhere on the view flips it; it
 * starts unchecked.
 */
public class BoosterButtonView extends FrameLayout {
    private CompoundButton boosterToggle;

    public BoosterButtonView(Context context) {
        super(context);
        init(context);
    }

    public BoosterButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoosterButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_booster_button, this);
        // The layout must contain booster_toggle as a CompoundButton; otherwise the cast throws,
        // or later calls meet a null.
        boosterToggle = (CompoundButton) findViewById(R.id.booster_toggle);
        // Taps beside the control toggle it as well.
        setOnClickListener(view -> boosterToggle.toggle());
    }

    public void setChecked(boolean checked) {
        boosterToggle.setChecked(checked);
    }

    public boolean isBoosterActivated() {
        return boosterToggle.isChecked();
    }
}
