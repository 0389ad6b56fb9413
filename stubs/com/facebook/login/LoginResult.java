// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): there is no Facebook here, so a
// login fails unless a test has handed LoginManager a profile.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
