/*
 * Checks the splash screen's first start: the game counters already read "10", and the storage
 * permission answer decides the outcome. A denial toasts and closes without starting anything. A
 * grant leads on to login. With no network, a toast appears and nothing is started. Permission
 * answers are fed by hand through answer, which also drains the main looper.
 */
package watch.video.appmoney;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import watch.video.appmoney.Activity.LoginActivity;
import watch.video.appmoney.Activity.SplashActivity;
import watch.video.appmoney.CommonData.Methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    @Test
    public void firstStartSeedsGamesAndOpensLogin() throws Exception {
        // These counters read "10" before any splash activity is built in this test.
        assertEquals("10", Methods.getSpin());
        assertEquals("10", Methods.getScratch());
        assertEquals("10", Methods.getSlot());
        // The first start asks for storage. Denied, the splash says so and closes.
        Activity denied = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answer(denied, PackageManager.PERMISSION_DENIED);
        assertEquals("Storage permission denied.", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
        // Nothing is started after the denial, because answer has already consumed the permission
        // request intent.
        assertNull(shadowOf(denied).getNextStartedActivity());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        grantStorage();
        answer(splash, PackageManager.PERMISSION_GRANTED);
        Intent intent = waitForStart(splash);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** Gives the user's answer to the splash's storage request. */
    private void answer(Activity splash, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Robolectric records the permission request as a started activity too; taking it here
        // keeps later getNextStartedActivity calls seeing only what the splash starts.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // The same answer is given twice, one entry for each of two permissions.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
        // Runs the tasks posted to the main looper so the toast, finish or start is visible to the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutNetworkSplashToastsAndOpensNothing() throws Exception {
        grantStorage();
        goOffline();
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polled rather than read at once, so the test still holds if the toast comes after setup
        // returns.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(splash.getString(R.string.strNoInternet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
