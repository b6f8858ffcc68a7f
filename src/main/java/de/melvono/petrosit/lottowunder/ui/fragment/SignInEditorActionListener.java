/*
 * Adapts a SignInFragment to TextView.OnEditorActionListener. create() wraps the fragment, and
 * each editor action, with its boolean result, goes straight to the fragment's onEditorAction().
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

final class SignInEditorActionListener implements TextView.OnEditorActionListener {
  private final SignInFragment fragment;

  private SignInEditorActionListener(SignInFragment fragment) {
    this.fragment = fragment;
  }

  public static TextView.OnEditorActionListener create(SignInFragment fragment) {
    return new SignInEditorActionListener(fragment);
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    return fragment.onEditorAction(v, actionId, event);
  }
}
