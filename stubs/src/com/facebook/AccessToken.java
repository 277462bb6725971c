// Stand-in for the Facebook SDK's AccessToken (Facebook Login is a sign-in service, not reachable
// here): carries the account the login result named, for GraphRequest's "me" answer.
package com.facebook;

import androidx.annotation.Nullable;

public final class AccessToken {
    private static AccessToken current;

    final String userId;
    final String name;
    final String email;

    AccessToken(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    @Nullable
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(@Nullable AccessToken accessToken) {
        current = accessToken;
    }
}
