/*
 * Forwards a date chosen in a DatePickerDialog, unchanged, to the fragment's own onDateSet, so the
 * fragment handles the choice without implementing the listener interface itself.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class CompleteProfileDateListener implements DatePickerDialog.OnDateSetListener {
    private final CompleteProfileFragment fragment;

    private CompleteProfileDateListener(CompleteProfileFragment completeProfileFragment) {
        this.fragment = completeProfileFragment;
    }

    public static DatePickerDialog.OnDateSetListener create(CompleteProfileFragment completeProfileFragment) {
        return new CompleteProfileDateListener(completeProfileFragment);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        this.fragment.onDateSet(datePicker, year, month, dayOfMonth);
    }
}
