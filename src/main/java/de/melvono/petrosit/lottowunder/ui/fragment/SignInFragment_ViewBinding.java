/*
 * Extends the base fragment's binding. The super constructor binds the base views first, then this
 * constructor finds the sign-in fields and wires two click handlers. The no-account text is both a
 * field and a click target, and both clicked views are held so unbind can remove their listeners.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

public class SignInFragment_ViewBinding<T extends SignInFragment> extends BaseLceFragment_ViewBinding<T> {
  private View noAccountView;
  private View signInButton;

  public SignInFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // Each required lookup throws an IllegalStateException naming the field when its id is
    // missing.
    target.container = Utils.findRequiredViewAsType(source, R.id.fragment_signin, "field 'container'", ViewGroup.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", EditText.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", EditText.class);
    // One lookup serves both the field and the click. castView then checks that the view is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.no_account_yet, "field 'noAccountYet' and method 'onNoAccountViewClick'");
    target.noAccountYet = Utils.castView(view, R.id.no_account_yet, "field 'noAccountYet'", TextView.class);
    noAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoAccountViewClick();
      }
    });
    target.fbLoginButton = Utils.findRequiredViewAsType(source, R.id.fb_login_button, "field 'fbLoginButton'", LoginButton.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.progress_circle, "field 'circleProgress'", CircularProgressView.class);
    view = Utils.findRequiredView(source, R.id.sign_in, "method 'onSignInButtonClick'");
    signInButton = view;
    // Both handlers are DebouncingOnClickListeners, so a quick second tap does not start a second
    // sign-in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignInButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local before super.unbind() runs. The fields below are then cleared on that
    // same object.
    T target = this.target;

    super.unbind();

    target.container = null;
    target.emailView = null;
    target.passwordView = null;
    target.noAccountYet = null;
    target.fbLoginButton = null;
    target.circleProgress = null;

    // Detaching both listeners drops the views' references to the fragment.
    noAccountView.setOnClickListener(null);
    noAccountView = null;
    signInButton.setOnClickListener(null);
    signInButton = null;
  }
}
