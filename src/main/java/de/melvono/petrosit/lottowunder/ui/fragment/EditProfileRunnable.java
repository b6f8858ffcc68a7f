package de.melvono.petrosit.lottowunder.ui.fragment;

/**
 * Wraps the fragment's restoreSavedBackground so it can be posted and run later.
 */
final class EditProfileRunnable implements Runnable {
    private final EditProfileFragment fragment;

    private EditProfileRunnable(EditProfileFragment editProfileFragment) {
        this.fragment = editProfileFragment;
    }

    public static Runnable create(EditProfileFragment editProfileFragment) {
        return new EditProfileRunnable(editProfileFragment);
    }

    @Override
    public void run() {
        this.fragment.restoreSavedBackground();
    }
}
