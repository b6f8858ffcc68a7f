package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's CallbackManager, which is not served here, under the short
 * name SignInFragment uses: {@code a(int, int, Intent)} is onActivityResult, and {@link a_2}
 * (Factory) {@code a()} is create(). The stand-in login starts no activity, so no activity
 * result is ever its own: it hands nothing on and returns false.
 */
public class f_2 {

    f_2() {
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** CallbackManager.Factory: a() = create(). */
    public static class a_2 {

        public static f_2 a() {
            return new f_2();
        }
    }
}
