package de.melvono.petrosit.lottowunder.ui.fragment;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import de.melvono.petrosit.lottowunder.ui.fragment.SignInFragment.FacebookLoginCallback;

/**
 * Passes the JSON object and the response unchanged to onGraphResponse of the given
 * FacebookLoginCallback.
 */
final class SignInFacebookCallback implements GraphRequest.GraphJSONObjectCallback {
  private final FacebookLoginCallback outer;

  private SignInFacebookCallback(FacebookLoginCallback outer) {
    this.outer = outer;
  }

  public static GraphRequest.GraphJSONObjectCallback create(FacebookLoginCallback outer) {
    return new SignInFacebookCallback(outer);
  }

  @Override
  public void onCompleted(JSONObject object, GraphResponse response) {
    outer.onGraphResponse(object, response);
  }
}
