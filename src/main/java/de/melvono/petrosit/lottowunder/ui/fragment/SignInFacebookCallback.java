/*
 * Wraps a SignInFragment.FacebookLoginCallback as a Facebook GraphRequest.GraphJSONObjectCallback.
 * create() builds the wrapper, and when the Graph request completes, the returned JSON object and
 * the full response go unchanged to onGraphResponse().
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import de.melvono.petrosit.lottowunder.ui.fragment.SignInFragment.FacebookLoginCallback;

final class SignInFacebookCallback implements GraphRequest.GraphJSONObjectCallback {
  private final FacebookLoginCallback callback;

  private SignInFacebookCallback(FacebookLoginCallback callback) {
    this.callback = callback;
  }

  public static GraphRequest.GraphJSONObjectCallback create(FacebookLoginCallback callback) {
    return new SignInFacebookCallback(callback);
  }

  @Override
  public void onCompleted(JSONObject object, GraphResponse response) {
    callback.onGraphResponse(object, response);
  }
}
