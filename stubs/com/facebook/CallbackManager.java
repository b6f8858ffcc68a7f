/*
 * Keeps no callbacks, while the SDK's manager routes login results to the ones registered with it.
 */
package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's CallbackManager, which is not served here, with its
 * {@link Factory}. The stand-in login starts no activity, so no activity
 * result is ever its own: it hands nothing on and returns false.
 */
public class CallbackManager {

    CallbackManager() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Makes the CallbackManager. */
    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
