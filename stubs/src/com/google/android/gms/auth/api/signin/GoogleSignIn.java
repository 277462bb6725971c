// Stand-in for Google Sign-In's GoogleSignIn (a sign-in service, not reachable here): the account
// comes from the result Intent the host answers GoogleSignInClient.getSignInIntent() with.
// GoogleSignInOptions and GoogleSignInAccount are the real ones from play-services-base.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashSet;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    /** Result extras: the account's id (none: no account), email, given and family name. */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_GIVEN_NAME = "given_name";
    public static final String EXTRA_FAMILY_NAME = "family_name";
    /** Result extra: the status code of the failure when there is no account (default CANCELED). */
    public static final String EXTRA_STATUS_CODE = "status_code";

    static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    @Nullable
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null) {
            int code = data == null ? CommonStatusCodes.CANCELED
                    : data.getIntExtra(EXTRA_STATUS_CODE, CommonStatusCodes.CANCELED);
            return Tasks.forException(new ApiException(new Status(code)));
        }
        // zaa(id, idToken, email, displayName, givenName, familyName, photoUrl, expiry, obfuscatedId, scopes)
        lastSignedIn = GoogleSignInAccount.zaa(id, null, data.getStringExtra(EXTRA_EMAIL), null,
                data.getStringExtra(EXTRA_GIVEN_NAME), data.getStringExtra(EXTRA_FAMILY_NAME), null, 0L, id,
                new HashSet<>());
        return Tasks.forResult(lastSignedIn);
    }
}
