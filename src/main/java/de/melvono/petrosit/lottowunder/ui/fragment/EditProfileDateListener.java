/*
 * Forwards a date chosen in a DatePickerDialog, unchanged, to the fragment's own onDateSet, so the
 * fragment handles it without implementing the listener interface.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class EditProfileDateListener implements DatePickerDialog.OnDateSetListener {
    private final EditProfileFragment fragment;

    private EditProfileDateListener(EditProfileFragment editProfileFragment) {
        this.fragment = editProfileFragment;
    }

    public static DatePickerDialog.OnDateSetListener create(EditProfileFragment editProfileFragment) {
        return new EditProfileDateListener(editProfileFragment);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        this.fragment.onDateSet(datePicker, year, month, dayOfMonth);
    }
}
