package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphRequest, which is not served here, under the short names
 * SignInFragment uses: a(AccessToken, c_2) = newMeRequest, a(Bundle) = setParameters,
 * j() = executeAsync. The "me" request answers the profile the token was issued for (see
 * {@link com.facebook.login.m}), limited to the requested "fields" (and "id"), to its callback on
 * the main looper.
 */
public class r {

    /** GraphJSONObjectCallback: a(object, response) = onCompleted. */
    public interface c_2 {
        void a(JSONObject object, u response);
    }

    private final AccessToken accessToken;
    private final c_2 callback;
    private Bundle parameters = new Bundle();

    private r(AccessToken accessToken, c_2 callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static r a(AccessToken accessToken, c_2 callback) {
        return new r(accessToken, callback);
    }

    public void a(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public void j() {
        final JSONObject answer = answer();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.a(answer, new u(answer));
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
            throw new k("Cannot build the Graph answer", e);
        }
        return answer;
    }
}
