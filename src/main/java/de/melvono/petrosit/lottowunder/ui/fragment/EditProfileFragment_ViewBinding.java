/*
 * Connects an EditProfileFragment's view fields and click handlers to its inflated layout. Both
 * image views call onProfileClick, and the camera view, which has no field of its own, calls
 * onChangeBackgroundIconClick. The three clickable views are kept so that unbind() can remove
 * their listeners after the base class unbinds.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

/**
 * Binds the fragment's fields and click handlers to the views in source, and undoes both in unbind().
 */
public class EditProfileFragment_ViewBinding<T extends EditProfileFragment> extends BaseLceFragment_ViewBinding<T> {
  /**
   * Held only so that unbind() can detach this view's click listener.
   */
  private View profileImageView;

  private View editProfileImageView;

  private View cameraView;

  public EditProfileFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // A missing id makes the lookup throw, and the quoted text names the field in that error.
    target.infoBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'infoBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'profileImage' and method 'onProfileClick'");
    target.profileImage = Utils.castView(view, R.id.profile_image, "field 'profileImage'", ImageView.class);
    profileImageView = view;
    // The debouncing listener ignores further clicks until the main-thread queue runs again, so a
    // quick double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_image, "field 'editProfileImage' and method 'onProfileClick'");
    target.editProfileImage = Utils.castView(view, R.id.edit_profile_image, "field 'editProfileImage'", ImageView.class);
    editProfileImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileClick();
      }
    });
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastName'", EditText.class);
    target.birthdate = Utils.findRequiredViewAsType(source, R.id.birthdate, "field 'birthdate'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.camera, "method 'onChangeBackgroundIconClick'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeBackgroundIconClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind() runs, and the fields are then cleared on that instance.
    T target = this.target;

    super.unbind();

    // After this point the fragment's view fields are null, so the fragment must not touch them
    // after unbinding.
    target.infoBackground = null;
    target.profileImage = null;
    target.editProfileImage = null;
    target.username = null;
    target.firstName = null;
    target.lastName = null;
    target.birthdate = null;
    target.password = null;

    // The views are nulled after their listeners are cleared, so unbind() can run only once; a
    // second call would hit null here.
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    editProfileImageView.setOnClickListener(null);
    editProfileImageView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
  }
}
