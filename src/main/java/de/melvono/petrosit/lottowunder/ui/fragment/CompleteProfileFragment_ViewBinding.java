/*
 * Connects CompleteProfileFragment to its layout by setting each view field from its id when the
 * binding is built. Debounced click listeners go on three views: profile_image and
 * edit_profile_image both call `onProfileClick`, and camera calls `onChangeBackgroundIconClick`.
 * The views carrying listeners are kept in fields so that `unbind` can detach the listeners after
 * clearing the fragment's view references.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

public class CompleteProfileFragment_ViewBinding<T extends CompleteProfileFragment> extends BaseLceFragment_ViewBinding<T> {
  private View viewProfileImage;
  private View viewCamera;
  private View viewEditProfileImage;

  public CompleteProfileFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.infoBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'infoBackground'", ImageView.class);
    // profile_image serves as both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'profileImage' and method 'onProfileClick'");
    target.profileImage = Utils.castView(view, R.id.profile_image, "field 'profileImage'", ImageView.class);
    viewProfileImage = view;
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
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.liga_countries, "field 'spinner'", Spinner.class);
    // camera has no field on the fragment; it is looked up only to attach its click listener.
    view = Utils.findRequiredView(source, R.id.camera, "method 'onChangeBackgroundIconClick'");
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {

        target.onChangeBackgroundIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_image, "method 'onProfileClick'");
    viewEditProfileImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {

        target.onProfileClick();
      }
    });
  }

  /**
   * Reads target into a local before `super.unbind()`, then nulls every bound field and removes
   * each listener, leaving no view references on the fragment.
   */
  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.infoBackground = null;
    target.profileImage = null;
    target.username = null;
    target.firstName = null;
    target.lastName = null;
    target.birthdate = null;
    target.email = null;
    target.spinner = null;

    viewProfileImage.setOnClickListener(null);
    viewProfileImage = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewEditProfileImage.setOnClickListener(null);
    viewEditProfileImage = null;
  }
}
