// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): there is no Facebook here, so a
// login fails unless a test has handed LoginManager a profile.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
