/*
 * Ignores the callback manager, the permissions and the fragment when signing in, and reports the
 * result synchronously on click, where the SDK's button passes them to a login activity and
 * delivers the result through the manager.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's LoginButton, which is not served here: a plain Button. A click
 * signs in as the profile handed to {@link LoginManager#setProfile} (or its system property) and
 * reports success (the callback's onSuccess); with no profile it reports cancel (onCancel).
 */
public class LoginButton extends Button {

    private List<String> readPermissions = Collections.emptyList();
    private Fragment fragment;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText() == null || getText().length() == 0) {
            setText("Log in with Facebook");
        }
        setOnClickListener(v -> logIn());
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = new ArrayList<>(permissions);
    }

    public List<String> getPermissions() {
        return Collections.unmodifiableList(readPermissions);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void logIn() {
        if (callback == null) {
            return;
        }
        LoginResult result;
        try {
            result = LoginManager.logIn();
        } catch (FacebookException e) {
            callback.onError(e);
            return;
        }
        if (result == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(result);
        }
    }
}
