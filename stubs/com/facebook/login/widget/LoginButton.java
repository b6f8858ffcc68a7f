package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.f_2;
import com.facebook.i;
import com.facebook.k;
import com.facebook.login.m;
import com.facebook.login.o;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's LoginButton, which is not served here: a plain Button. A click
 * signs in as the profile handed to {@link m#setProfile} (or its system property) and reports
 * success (the callback's a(LoginResult)); with no profile it reports cancel (a()). a(f_2, i) is
 * registerCallback.
 */
public class LoginButton extends Button {

    private List<String> readPermissions = Collections.emptyList();
    private Fragment fragment;
    private i<o> callback;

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

    /** registerCallback */
    public void a(f_2 callbackManager, i<o> callback) {
        this.callback = callback;
    }

    private void logIn() {
        if (callback == null) {
            return;
        }
        o result;
        try {
            result = m.logIn();
        } catch (k e) {
            callback.a(e);
            return;
        }
        if (result == null) {
            callback.a();
        } else {
            callback.a(result);
        }
    }
}
