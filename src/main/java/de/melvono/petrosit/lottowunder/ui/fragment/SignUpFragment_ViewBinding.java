/*
 * Binds SignUpFragment's annotated views to a layout and later releases them. The constructor lets
 * the base binding handle its own fields first, assigns each required view found by id to the
 * fragment, and wires the sign-up button to onSignUpButtonClick() through ButterKnife's
 * DebouncingOnClickListener, so a fast double tap does not start two sign-ups. unbind() clears
 * those fields and the button's listener.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

public class SignUpFragment_ViewBinding<T extends SignUpFragment> extends BaseLceFragment_ViewBinding<T> {
  private View signUpView;

  public SignUpFragment_ViewBinding(final T target, View source) {
    super(target, source);

    target.container = Utils.findRequiredViewAsType(source, R.id.fragment_signup, "field 'container'", ViewGroup.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", EditText.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.terms_conditions, "field 'checkBox'", AppCompatCheckBox.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.progress_circle, "field 'circleProgress'", CircularProgressView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.liga_countries, "field 'spinner'", Spinner.class);
    // findRequiredView throws when the layout lacks the id; the text it is given names the bound
    // method for that error.
    View view = Utils.findRequiredView(source, R.id.sign_up, "method 'onSignUpButtonClick'");
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignUpButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local first, so the clearing below does not depend on what
    // super.unbind() does to the field.
    T target = this.target;

    super.unbind();

    target.container = null;
    target.emailView = null;
    target.passwordView = null;
    target.checkBox = null;
    target.circleProgress = null;
    target.spinner = null;

    // Removing the listener drops the button's reference to the fragment through the anonymous
    // click handler.
    signUpView.setOnClickListener(null);
    signUpView = null;
  }
}
