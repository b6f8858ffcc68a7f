package de.melvono.petrosit.lottowunder.ui.fragment;

import android.view.View;

/**
 * Opens the date picker for the field named by the tag fixed at creation, along with the clicked
 * view.
 */
final class EditProfileFieldListener implements View.OnClickListener {
    private final EditProfileFragment fragment;
    private final String tag;

    private EditProfileFieldListener(EditProfileFragment editProfileFragment, String tag) {
        this.fragment = editProfileFragment;
        this.tag = tag;
    }

    public static View.OnClickListener create(EditProfileFragment editProfileFragment, String tag) {
        return new EditProfileFieldListener(editProfileFragment, tag);
    }

    @Override
    public void onClick(View view) {
        this.fragment.showDatePicker(this.tag, view);
    }
}
