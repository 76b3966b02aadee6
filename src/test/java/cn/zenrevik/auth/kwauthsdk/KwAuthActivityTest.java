package cn.zenrevik.auth.kwauthsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The partner auth SDK's login screen: a login request (action 1 with its data) hands over to the
 * partner player's auth screen, and the partner's answer closes the screen; without the partner
 * player the request ends at once. The screen could not be built before: the SDK's dispatcher,
 * callback, app registration and helpers it calls were not in the tree.
 */
@RunWith(RobolectricTestRunner.class)
public class KwAuthActivityTest {

    private ActivityController<KwAuthActivity> controller;

    private static Intent loginRequest() {
        return new Intent(RuntimeEnvironment.getApplication(), KwAuthActivity.class)
                .putExtra("KEY_EXTRA_ACTION", 1)
                .putExtra("KEY_EXTRA_DATA", "{\"appUid\":\"7\"}");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void aLoginRequestOpensThePartnerAuthScreenAndItsAnswerClosesIt() {
        PackageInfo player = new PackageInfo();
        player.packageName = "cn.zenrevik.player";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(player);

        controller = Robolectric.buildActivity(KwAuthActivity.class, loginRequest()).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);
        assertEquals("cn.zenrevik.player.activities.AuthActivity", started.intent.getComponent().getClassName());
        assertEquals(1002, started.intent.getIntExtra("KW_KEY_EXTRA_REQUEST_CODE", 0));

        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void withoutThePartnerPlayerTheRequestEndsAtOnce() {
        controller = Robolectric.buildActivity(KwAuthActivity.class, loginRequest()).setup();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        assertTrue(controller.get().isFinishing());
    }
}
