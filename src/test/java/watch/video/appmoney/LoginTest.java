/*
 * Tests of phone number and OTP login, its failure paths, and where the splash screen sends a user
 * by the saved login. The tests read the OTP the app stored through Methods.getOtp, and typing a
 * full OTP is enough to start verification, without a click. Failures are forced by changing
 * SplashActivity's static API paths or client and restoring them in finally blocks, since those
 * statics outlive the test.
 */
package watch.video.appmoney;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import watch.video.appmoney.Activity.DashboardActivity;
import watch.video.appmoney.Activity.LoginActivity;
import watch.video.appmoney.Activity.NumberForFacebookActivity;
import watch.video.appmoney.Activity.SplashActivity;
import watch.video.appmoney.Activity.VerifyOtpActivity;
import watch.video.appmoney.CommonData.ApiClient;
import watch.video.appmoney.CommonData.ApiInterface;
import watch.video.appmoney.CommonData.Methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    @Test
    public void newUserLogsInWithNumberAndOtp() throws Exception {
        // Granted before the splash opens, so it goes on to start the login screen.
        grantStorage();
        Activity login = follow(open(SplashActivity.class));
        type(login, R.id.etNumber, "9876500001");
        click(login, R.id.btnCreateAccount);
        Activity verify = follow(login);
        assertTrue(verify instanceof VerifyOtpActivity);

        // Resend replaces the back end's OTP: only the newly stored one verifies.
        click(verify, R.id.tvResendOTP);
        // Waits for the resend's loader to close; by then the new OTP is stored.
        waitFor(() -> !latestDialog().isShowing());
        type(verify, R.id.otpView, Methods.getOtp());

        Activity dashboard = follow(verify);
        assertTrue(dashboard instanceof DashboardActivity);
        assertEquals("User", Methods.getLoginType());
        assertEquals("9876500001", Methods.getNumber());
        assertEquals("0 Pt", toolbarPoints(dashboard));
    }

    @Test
    public void wrongOtpEmptyNumberAndUnreachableBackEndStayOnScreen() throws Exception {
        Activity login = open(LoginActivity.class);
        click(login, R.id.btnCreateAccount);
        assertEquals("Please enter mobile", ((EditText) login.findViewById(R.id.etNumber)).getError().toString());

        type(login, R.id.etNumber, "9876500002");
        click(login, R.id.btnCreateAccount);
        Activity verify = follow(login);
        // Adds one and keeps four digits, so it never equals a four-digit OTP: 0042 gives 0043,
        // 9999 gives 0000.
        String wrongOtp = String.format("%04d", (Integer.parseInt(Methods.getOtp()) + 1) % 10000);
        type(verify, R.id.otpView, wrongOtp);
        waitForToast("Invalid OTP");
        assertFalse(verify.isFinishing());
        assertNull(shadowOf(verify).getNextStartedActivity());

        // The back end answers an unknown address with 404: each call tells the user and closes the loader.
        String loginApi = SplashActivity.loginApi, verifyOtpApi = SplashActivity.verifyOtpApi;
        SplashActivity.loginApi = SplashActivity.verifyOtpApi = "missing";
        try {
            for (int button : new int[]{R.id.btnVerify, R.id.tvResendOTP}) {
                // Clearing old toasts makes waitForToast match only this click's toast.
                ShadowToast.reset();
                click(verify, button);
                waitForToast("Server not responding.");
                assertFalse(latestDialog().isShowing());
            }
            ShadowToast.reset();
            click(login, R.id.btnCreateAccount);
            waitForToast("Server not responding.");
            assertFalse(latestDialog().isShowing());
        } finally {
            SplashActivity.loginApi = loginApi;
            SplashActivity.verifyOtpApi = verifyOtpApi;
        }
        assertNull(shadowOf(verify).getNextStartedActivity());

        ShadowToast.reset();
        ApiInterface working = SplashActivity.apiInterface;
        // A client for another address fails on connecting rather than with 404; reusing
        // ApiClient's callback executor delivers the failure where the app's own callbacks run.
        SplashActivity.apiInterface = new Retrofit.Builder().baseUrl("http://localhost:9/")
                .callbackExecutor(ApiClient.getClient().callbackExecutor()).build().create(ApiInterface.class);
        try {
            click(verify, R.id.btnVerify);
            waitForToast("Server not responding.");
            assertFalse(latestDialog().isShowing());
        } finally {
            SplashActivity.apiInterface = working;
        }
    }

    @Test
    public void splashRoutesBySavedLogin() throws Exception {
        grantStorage();
        Methods.editorString("loginType", "User");
        // Each step adds to the last saved state: a User login goes to the dashboard.
        assertEquals(DashboardActivity.class.getName(), waitForStart(open(SplashActivity.class)).getComponent().getClassName());

        Methods.editorString("loginType", "Facebook");
        // A Facebook login without a saved number goes to number entry.
        assertEquals(NumberForFacebookActivity.class.getName(), waitForStart(open(SplashActivity.class)).getComponent().getClassName());

        Methods.editorString("number", "9876500003");
        // Once a number is saved, the Facebook login goes to the dashboard.
        assertEquals(DashboardActivity.class.getName(), waitForStart(open(SplashActivity.class)).getComponent().getClassName());
    }
}
