package de.melvono.petrosit.lottowunder.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import de.melvono.petrosit.lottowunder.R;

/**
 * The base binding is set up first through super. This class adds the sign-in fields and two click
 * handlers.
 */
public class SignInFragment_ViewBinding<T extends SignInFragment> extends BaseLceFragment_ViewBinding<T> {
  private View noAccountView;
  private View signInButton;

  public SignInFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.container = butterknife.a.c_2.a(source, R.id.fragment_signin, "field 'container'", ViewGroup.class);
    target.emailView = butterknife.a.c_2.a(source, R.id.email, "field 'emailView'", EditText.class);
    target.passwordView = butterknife.a.c_2.a(source, R.id.password, "field 'passwordView'", EditText.class);
    view = butterknife.a.c_2.a(source, R.id.no_account_yet, "field 'noAccountYet' and method 'onNoAccountViewClick'");
    // no_account_yet is both a field and a click target. It is looked up once, cast for the field
    // and reused for the listener.
    target.noAccountYet = butterknife.a.c_2.b(view, R.id.no_account_yet, "field 'noAccountYet'", TextView.class);
    noAccountView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onNoAccountViewClick();
      }
    });
    target.fbLoginButton = butterknife.a.c_2.a(source, R.id.fb_login_button, "field 'fbLoginButton'", LoginButton.class);
    target.circleProgress = butterknife.a.c_2.a(source, R.id.progress_circle, "field 'circleProgress'", CircularProgressView.class);
    view = butterknife.a.c_2.a(source, R.id.sign_in, "method 'onSignInButtonClick'");
    signInButton = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onSignInButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local before super.a() runs. The fields below are then cleared on that
    // same object.
    T target = this.target;

    super.unbind();

    target.container = null;
    target.emailView = null;
    target.passwordView = null;
    target.noAccountYet = null;
    target.fbLoginButton = null;
    target.circleProgress = null;

    // Both listeners capture target, so they are detached to stop the views from keeping the
    // fragment reachable.
    noAccountView.setOnClickListener(null);
    noAccountView = null;
    signInButton.setOnClickListener(null);
    signInButton = null;
  }
}
