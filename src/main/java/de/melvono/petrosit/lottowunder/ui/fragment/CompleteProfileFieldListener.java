package de.melvono.petrosit.lottowunder.ui.fragment;

import android.view.View;

/**
 * Each click opens the date picker for the field named by the tag fixed at creation, along with
 * the clicked view.
 */
final class CompleteProfileFieldListener implements View.OnClickListener {
    private final CompleteProfileFragment fragment;
    private final String tag;

    private CompleteProfileFieldListener(CompleteProfileFragment completeProfileFragment, String tag) {
        this.fragment = completeProfileFragment;
        this.tag = tag;
    }

    public static View.OnClickListener create(CompleteProfileFragment completeProfileFragment, String tag) {
        return new CompleteProfileFieldListener(completeProfileFragment, tag);
    }

    @Override
    public void onClick(View view) {
        this.fragment.showDatePicker(this.tag, view);
    }
}
