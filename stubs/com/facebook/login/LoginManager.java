// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): there is no Facebook here, so a
// login fails unless a test has handed LoginManager a profile.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static JSONObject testProfile;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /** Only tests call this: the next logins succeed with this profile (null: they fail again). */
    public static void setTestProfile(String name, String email) throws JSONException {
        testProfile = name == null ? null : new JSONObject().put("name", name).put("email", email);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Reports, on the main thread, success with the test profile or else an error. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final JSONObject profile = testProfile;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (profile != null) {
                    callback.onSuccess(new LoginResult(new AccessToken(profile)));
                } else {
                    callback.onError(new FacebookException("Facebook is not available"));
                }
            }
        });
    }
}
