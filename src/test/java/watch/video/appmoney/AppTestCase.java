/*
 * Base class for the Robolectric tests: it starts the local back-end server once, resets shared
 * app state before each test and offers helpers that click, type, read dialogs and toasts, toggle
 * the network and follow activity starts. The server's port comes from the backend.url system
 * property and its answers from the given data file. waitFor is the common wait: it alternates
 * idling the main looper with short real sleeps, so answers from other threads can arrive and
 * their callbacks run.
 */
package watch.video.appmoney;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.net.URI;
import java.util.concurrent.Callable;

import backend.BackendServer;
import watch.video.appmoney.Activity.SplashActivity;
import watch.video.appmoney.CommonData.ApplicationClass;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the back-end stand-in once and gives the tests a user's steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static boolean backendStarted;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (!backendStarted) {
            BackendServer.start(URI.create(System.getProperty("backend.url")).getPort(), "stubs/backend/data.txt");
            backendStarted = true;
        }
    }

    @Before
    public void resetAppState() {
        startSplash();
        // These flags are static and would otherwise carry one test's loaded state into the next.
        ApplicationClass.isTrendingApiLoaded = ApplicationClass.isCategoryApiLoaded = ApplicationClass.isLanguageApiLoaded = false;
        ApplicationClass.isScratchTimerRunning = false;
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the splash screen, which reads the back end's addresses, without storage permissions. */
    protected void startSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Drops the splash's own start, so a test's first getNextStartedActivity sees only starts
        // it caused.
        shadowOf(app()).clearNextStartedActivities();
    }

    protected void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Returns the network to hand to goOnline. */
    protected NetworkInfo goOffline() {
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        // With null set, getActiveNetworkInfo returns null until goOnline restores the saved
        // network.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        return network;
    }

    protected void goOnline(NetworkInfo network) {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected android.app.Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected SweetAlertDialog latestSweetAlert() {
        // Throws ClassCastException if the latest dialog is another kind.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    protected void confirm(SweetAlertDialog dialog) {
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected <T extends Activity> T open(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    protected <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Follows the activity's next start, as the system would. */
    protected Activity follow(Activity from) throws Exception {
        Intent intent = waitForStart(from);
        // Rebuilds the target from the class name in the intent's component, hands it the same
        // intent and runs it through setup.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    protected Intent waitForStart(final Activity from) throws Exception {
        // A one-slot array lets the lambda keep the intent it took, since getNextStartedActivity
        // removes it from the queue.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Lets the main thread run (network answers, posts, animations) until the condition holds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds with 20 ms sleeps give about ten seconds of real time before failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    protected String toolbarPoints(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return ((TextView) toolbar.findViewById(R.id.tvToolbarPoint)).getText().toString();
    }
}
