/*
 * Forwards every touch event on the view it is attached to to the fragment's onShowcaseTouch,
 * together with that view.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

final class HomeTouchListener implements View.OnTouchListener {
    private final HomeFragment fragment;

    private HomeTouchListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public static View.OnTouchListener create(HomeFragment homeFragment) {
        return new HomeTouchListener(homeFragment);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.fragment.onShowcaseTouch(view, motionEvent);
    }
}
