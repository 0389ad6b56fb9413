/*
 * Registers a Facebook login callback when the screen is created. A successful login triggers a
 * Graph "me" request, whose result stores the login type, name and email in preferences and then
 * opens the mobile-number screen, finishing this one. Cancel and error only show a toast.
 * FacebookLoginClick starts the login for a given activity with the public profile and email
 * permissions.
 */
package watch.video.appmoney.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.R;

/**
 * Holds UserLoginFragment (mobile number and OTP) and FacebookLoginFragment. A Facebook login stores
 * the profile and asks for the mobile number next.
 */
public class LoginActivity extends AppCompatActivity {

    private Activity activity;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;

        // Collects the login results that the callback registered below receives.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // optString yields "" when the email was withheld, so an empty email is
                        // stored rather than the login failing.
                        Methods.editorString("loginType", "Facebook");
                        Methods.editorString("name", object.optString("name"));
                        Methods.editorString("email", object.optString("email"));
                        startActivity(new Intent(activity, NumberForFacebookActivity.class));
                        // Finishing keeps Back on the number screen from returning to login.
                        finish();
                    }
                }).executeAsync();
            }

            @Override
            public void onCancel() {
                Methods.toast("Facebook login cancelled.");
            }

            @Override
            public void onError(FacebookException error) {
                Methods.toast("Facebook login failed.");
            }
        });
    }

    /**
     * Static so code holding only an Activity can start the login; the results reach the callback
     * registered in onCreate.
     */
    public static void FacebookLoginClick(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }
}
