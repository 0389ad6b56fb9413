package watch.video.appmoney;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import watch.video.appmoney.Activity.LoginActivity;
import watch.video.appmoney.Activity.SplashActivity;
import watch.video.appmoney.CommonData.Methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    @Test
    public void firstStartSeedsGamesAndOpensLogin() throws Exception {
        assertEquals("10", Methods.getSpin());
        assertEquals("10", Methods.getScratch());
        assertEquals("10", Methods.getSlot());
        grantStorage();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = waitForStart(splash);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void withoutNetworkSplashToastsAndOpensNothing() throws Exception {
        grantStorage();
        goOffline();
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(splash.getString(R.string.strNoInternet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
