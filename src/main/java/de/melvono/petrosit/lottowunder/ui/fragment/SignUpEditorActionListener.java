/*
 * Adapts a SignUpFragment to TextView.OnEditorActionListener. create() wraps the fragment, and
 * each editor action is passed to handleEditorAction(), whose boolean tells the TextView whether
 * the action was consumed.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

final class SignUpEditorActionListener implements TextView.OnEditorActionListener {
  private final SignUpFragment fragment;

  private SignUpEditorActionListener(SignUpFragment fragment) {
    this.fragment = fragment;
  }

  public static TextView.OnEditorActionListener create(SignUpFragment fragment) {
    return new SignUpEditorActionListener(fragment);
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    return fragment.handleEditorAction(v, actionId, event);
  }
}
