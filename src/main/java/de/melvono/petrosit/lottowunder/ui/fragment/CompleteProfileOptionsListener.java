/*
 * Routes a click in a list dialog to the fragment's onImageSourceSelected. The call carries the
 * option array captured at creation, the dialog and the clicked index.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.content.DialogInterface;

final class CompleteProfileOptionsListener implements DialogInterface.OnClickListener {
    private final CompleteProfileFragment fragment;
    /**
     * The array is held by reference, so changes made to it after create() are seen on later
     * clicks.
     */
    private final CharSequence[] options;

    private CompleteProfileOptionsListener(CompleteProfileFragment completeProfileFragment, CharSequence[] options) {
        this.fragment = completeProfileFragment;
        this.options = options;
    }

    public static DialogInterface.OnClickListener create(CompleteProfileFragment completeProfileFragment, CharSequence[] options) {
        return new CompleteProfileOptionsListener(completeProfileFragment, options);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.onImageSourceSelected(this.options, dialogInterface, which);
    }
}
