package de.melvono.petrosit.lottowunder.ui.fragment;

import android.view.View;

/**
 * Each click opens the date picker at the birthdate fixed at creation, along with the clicked
 * view.
 */
final class CompleteProfileFieldListener implements View.OnClickListener {
    private final CompleteProfileFragment fragment;
    private final String birthdate;

    private CompleteProfileFieldListener(CompleteProfileFragment completeProfileFragment, String birthdate) {
        this.fragment = completeProfileFragment;
        this.birthdate = birthdate;
    }

    public static View.OnClickListener create(CompleteProfileFragment completeProfileFragment, String birthdate) {
        return new CompleteProfileFieldListener(completeProfileFragment, birthdate);
    }

    @Override
    public void onClick(View view) {
        this.fragment.showDatePicker(this.birthdate, view);
    }
}
