package de.melvono.petrosit.lottowunder.ui.fragment;

import android.view.View;

/**
 * Opens the date picker at the birthdate fixed at creation, along with the clicked view.
 */
final class EditProfileFieldListener implements View.OnClickListener {
    private final EditProfileFragment fragment;
    private final String birthdate;

    private EditProfileFieldListener(EditProfileFragment editProfileFragment, String birthdate) {
        this.fragment = editProfileFragment;
        this.birthdate = birthdate;
    }

    public static View.OnClickListener create(EditProfileFragment editProfileFragment, String birthdate) {
        return new EditProfileFieldListener(editProfileFragment, birthdate);
    }

    @Override
    public void onClick(View view) {
        this.fragment.showDatePicker(this.birthdate, view);
    }
}
