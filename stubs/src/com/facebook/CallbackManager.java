// Stand-in for the Facebook SDK's CallbackManager (Facebook Login is a sign-in service, not
// reachable here): turns the login activity's result (LoginManager's extras) into the callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public final class CallbackManager {
    private FacebookCallback<LoginResult> callback;

    private CallbackManager() {
    }

    /** Stand-in only: set by LoginManager.registerCallback. */
    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback == null) return false;
        String userId = data == null ? null : data.getStringExtra(LoginManager.EXTRA_USER_ID);
        String error = data == null ? null : data.getStringExtra(LoginManager.EXTRA_ERROR);
        if (error != null) {
            callback.onError(new FacebookException(error));
        } else if (resultCode != Activity.RESULT_OK || userId == null) {
            callback.onCancel();
        } else {
            AccessToken token = new AccessToken(userId, data.getStringExtra(LoginManager.EXTRA_NAME),
                    data.getStringExtra(LoginManager.EXTRA_EMAIL));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        }
        return true;
    }

    public static final class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
