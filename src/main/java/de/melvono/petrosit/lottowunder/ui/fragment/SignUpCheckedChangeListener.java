/*
 * Passes every checked-state change of a compound button, such as a checkbox, to the fragment's
 * onTermsChecked along with the button itself.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.widget.CompoundButton;

final class SignUpCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final SignUpFragment fragment;

    private SignUpCheckedChangeListener(SignUpFragment signUpFragment) {
        this.fragment = signUpFragment;
    }

    public static CompoundButton.OnCheckedChangeListener create(SignUpFragment signUpFragment) {
        return new SignUpCheckedChangeListener(signUpFragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.fragment.onTermsChecked(compoundButton, isChecked);
    }
}
