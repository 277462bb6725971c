// Stand-in for the Facebook SDK's LoginManager (Facebook Login is a sign-in service, not reachable
// here): login starts an activity (ACTION_LOGIN) the host answers; its result goes to the
// CallbackManager: EXTRA_USER_ID (+ EXTRA_NAME, EXTRA_EMAIL) with RESULT_OK is a success,
// EXTRA_ERROR an error, anything else a cancel.
package com.facebook.login;

import android.content.Intent;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContracts;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

public final class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ERROR = "error";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void logInWithReadPermissions(ActivityResultRegistryOwner owner, CallbackManager callbackManager,
                                         Collection<String> permissions) {
        AtomicReference<ActivityResultLauncher<Intent>> launcher = new AtomicReference<>();
        launcher.set(owner.getActivityResultRegistry().register("facebook_login",
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher.get().unregister();
                    callbackManager.onActivityResult(0, result.getResultCode(), result.getData());
                }));
        launcher.get().launch(new Intent(ACTION_LOGIN));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
