/*
 * Ties a fixed tutorial position to a click handler, so each click calls the fragment's
 * onTutorialNext with that position and the clicked view.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.view.View;

final class HomeClickListener implements View.OnClickListener {
    private final HomeFragment fragment;
    /**
     * Fixed at creation, e.g. create(fragment, 2) reports 2 on every click.
     */
    private final int position;

    private HomeClickListener(HomeFragment homeFragment, int position) {
        this.fragment = homeFragment;
        this.position = position;
    }

    public static View.OnClickListener create(HomeFragment homeFragment, int position) {
        return new HomeClickListener(homeFragment, position);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onTutorialNext(this.position, view);
    }
}
