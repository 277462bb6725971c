// Stand-in for the Facebook SDK's GraphResponse (Facebook Login is a sign-in service, not reachable here).
package com.facebook;

import androidx.annotation.Nullable;

public final class GraphResponse {
    GraphResponse() {
    }

    @Nullable
    public FacebookRequestError getError() {
        return null;
    }
}
