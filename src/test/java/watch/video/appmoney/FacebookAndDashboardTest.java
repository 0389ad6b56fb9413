/*
 * Tests of the Facebook login path, the dashboard's navigation and recent payments, and logout. A
 * profile set with LoginManager.setTestProfile decides whether the Facebook step succeeds; the
 * @After hook clears it, so tests that set none see the failure path. Screens are opened directly
 * with open or reached with follow, and starts are checked through the activity shadow's queue.
 */
package watch.video.appmoney;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import watch.video.appmoney.Activity.BankActivity;
import watch.video.appmoney.Activity.CategoryVideoActivity;
import watch.video.appmoney.Activity.ContactUsActivity;
import watch.video.appmoney.Activity.DashboardActivity;
import watch.video.appmoney.Activity.InviteAndEarnActivity;
import watch.video.appmoney.Activity.LanguageVideoActivity;
import watch.video.appmoney.Activity.LoginActivity;
import watch.video.appmoney.Activity.LuckySpinnerActivity;
import watch.video.appmoney.Activity.NumberForFacebookActivity;
import watch.video.appmoney.Activity.RateUsActivity;
import watch.video.appmoney.Activity.ScratchCardActivity;
import watch.video.appmoney.Activity.SlotMachineActivity;
import watch.video.appmoney.Activity.TrendingVideoActivity;
import watch.video.appmoney.Activity.UPIActivity;
import watch.video.appmoney.CommonData.Methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FacebookAndDashboardTest extends AppTestCase {

    @After
    public void forgetProfile() throws Exception {
        // Without this reset a profile set in one test would make the next test's Facebook login
        // succeed.
        LoginManager.setTestProfile(null, null);
    }

    @Test
    public void facebookLoginAsksNumberThenOpensDashboard() throws Exception {
        LoginManager.setTestProfile("Asha Verma", "asha@mail.example");
        Activity login = open(LoginActivity.class);
        click(login, R.id.llFacebookLogin);
        Activity number = follow(login);
        assertTrue(number instanceof NumberForFacebookActivity);
        // The login type is saved before any number is entered.
        assertEquals("Facebook", Methods.getLoginType());

        type(number, R.id.etNumber, "9876500010");
        click(number, R.id.btnSubmit);
        Activity dashboard = follow(number);
        assertTrue(dashboard instanceof DashboardActivity);
        // Submitting a valid number saves it, and the dashboard shows the profile's name and
        // email.
        assertEquals("9876500010", Methods.getNumber());
        assertEquals("Asha Verma", ((TextView) dashboard.findViewById(R.id.tvName)).getText().toString());
        assertEquals("asha@mail.example", ((TextView) dashboard.findViewById(R.id.tvEmail)).getText().toString());
    }

    @Test
    public void facebookFailuresStayOnScreen() throws Exception {
        Activity login = open(LoginActivity.class);
        click(login, R.id.llFacebookLogin);
        // With no profile set the login fails, shows this toast and starts nothing.
        waitForToast("Facebook login failed.");
        assertNull(shadowOf(login).getNextStartedActivity());

        Activity number = open(NumberForFacebookActivity.class);
        click(number, R.id.btnSubmit);
        // An empty field gets an error set on it rather than a toast.
        assertEquals("Please enter mobile", ((EditText) number.findViewById(R.id.etNumber)).getError().toString());

        type(number, R.id.etNumber, "12345");
        click(number, R.id.btnSubmit);
        // Waits for any toast first and then compares, so a wrong text fails on the assert instead
        // of timing out.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please enter a valid 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        // A five-digit number keeps the user on this screen.
        assertFalse(number.isFinishing());
    }

    @Test
    public void dashboardOpensEachScreenAndSharesARecentPayment() throws Exception {
        Activity dashboard = open(DashboardActivity.class);
        assertTrue(((android.widget.ImageView) dashboard.findViewById(R.id.imgProfile)).getDrawable() != null);
        // entries and screens are parallel: the button at each index must start the activity at
        // the same index.
        int[] entries = {R.id.btnTrendingVideo, R.id.btnCategoryVideo, R.id.btnLanguageVideo, R.id.btnLuckySpinner,
                R.id.btnScratchCard, R.id.btnSlotMachine, R.id.btnBank, R.id.btnUPI, R.id.btnInviteAndEarn, R.id.btnRateUs, R.id.btnContactUs};
        Class<?>[] screens = {TrendingVideoActivity.class, CategoryVideoActivity.class, LanguageVideoActivity.class, LuckySpinnerActivity.class,
                ScratchCardActivity.class, SlotMachineActivity.class, BankActivity.class, UPIActivity.class, InviteAndEarnActivity.class,
                RateUsActivity.class, ContactUsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(dashboard, entries[i]);
            // getNextStartedActivity takes the start off the queue, so each round checks only its
            // own click.
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }

        final RecyclerView payments = dashboard.findViewById(R.id.rvRecentPayment);
        // The list fills asynchronously, so wait for both an adapter and laid-out rows.
        waitFor(() -> payments.getAdapter() != null && payments.getChildCount() > 0);
        assertEquals(6, payments.getAdapter().getItemCount());
        assertEquals("Ravi Kumar", ((TextView) payments.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        payments.getChildAt(0).performClick();
        // The row starts a share chooser for a result; its wrapped intent is a send whose text
        // names the first payer.
        Intent chooser = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Ravi Kumar"));
    }

    @Test
    public void logoutClearsSavedLoginAndOpensLogin() throws Exception {
        Methods.editorString("loginType", "User");
        Methods.editorString("number", "9876500011");
        Activity dashboard = open(DashboardActivity.class);
        click(dashboard, R.id.btnLogout);
        // contains is false, so logout removes the keys rather than blanking them.
        assertFalse(Methods.sharedPreferences().contains("loginType"));
        assertFalse(Methods.sharedPreferences().contains("number"));
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // Logout also finishes the dashboard after starting the login screen.
        assertTrue(dashboard.isFinishing());
    }
}
