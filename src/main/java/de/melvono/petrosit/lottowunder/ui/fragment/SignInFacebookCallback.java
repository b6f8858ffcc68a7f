package de.melvono.petrosit.lottowunder.ui.fragment;

import org.json.JSONObject;

import de.melvono.petrosit.lottowunder.ui.fragment.SignInFragment.FacebookLoginCallback;

/**
 * Passes the JSON object and the response unchanged to onGraphResponse of the given
 * FacebookLoginCallback.
 */
final class SignInFacebookCallback implements com.facebook.r.c_2 {
  private final FacebookLoginCallback outer;

  private SignInFacebookCallback(FacebookLoginCallback outer) {
    this.outer = outer;
  }

  public static com.facebook.r.c_2 create(FacebookLoginCallback outer) {
    return new SignInFacebookCallback(outer);
  }

  @Override
  public void a(JSONObject object, com.facebook.u response) {
    outer.onGraphResponse(object, response);
  }
}
