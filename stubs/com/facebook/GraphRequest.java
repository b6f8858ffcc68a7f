/*
 * Answers from the token's profile JSON without any network call, and executeAsync returns
 * nothing, where the SDK returns a GraphRequestAsyncTask.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphRequest, which is not served here, with the members
 * SignInFragment uses. The "me" request answers the profile the token was issued for (see
 * {@link com.facebook.login.LoginManager}), limited to the requested "fields" (and "id"), to its callback on
 * the main looper.
 */
public class GraphRequest {

    /** Gets the JSON object of the answer. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public void executeAsync() {
        final JSONObject answer = answer();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(answer, new GraphResponse(answer));
            }
        });
    }

    private JSONObject answer() {
        JSONObject profile = accessToken == null ? null : accessToken.profile();
        if (profile == null) {
            return new JSONObject();
        }
        String fields = parameters.getString("fields");
        if (fields == null) {
            // With no fields requested, the whole profile comes back, whereas the Graph API
            // answers only its default fields.
            return profile;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("id", profile.opt("id"));
            for (String field : fields.split(",")) {
                String name = field.trim();
                if (profile.has(name)) {
                    answer.put(name, profile.get(name));
                }
            }
        } catch (JSONException e) {
            throw new FacebookException("Cannot build the Graph answer", e);
        }
        return answer;
    }
}
