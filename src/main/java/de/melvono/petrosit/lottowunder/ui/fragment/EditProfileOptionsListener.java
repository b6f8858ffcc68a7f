/*
 * Routes a click in a list dialog to the fragment's onImageSourceSelected. The call carries the
 * option array captured at creation, the dialog and the clicked index.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.content.DialogInterface;

final class EditProfileOptionsListener implements DialogInterface.OnClickListener {
    private final EditProfileFragment fragment;
    /**
     * Held by reference, so later changes to the array show up on subsequent clicks.
     */
    private final CharSequence[] options;

    private EditProfileOptionsListener(EditProfileFragment editProfileFragment, CharSequence[] options) {
        this.fragment = editProfileFragment;
        this.options = options;
    }

    public static DialogInterface.OnClickListener create(EditProfileFragment editProfileFragment, CharSequence[] options) {
        return new EditProfileOptionsListener(editProfileFragment, options);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.onImageSourceSelected(this.options, dialogInterface, which);
    }
}
