// Stand-in for the Facebook SDK's FacebookRequestError (Facebook Login is a sign-in service, not
// reachable here): the stand-in's requests do not fail, so none is made.
package com.facebook;

public final class FacebookRequestError {
    private FacebookRequestError() {
    }

    public FacebookException getException() {
        return null;
    }
}
