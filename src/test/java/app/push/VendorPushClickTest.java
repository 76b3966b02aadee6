package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A tapped Huawei push notification opens the app by the view intent its server names
 * (customscheme://com.norratra.venus/notify_detail?data=...): the main screen takes it (IntentProcess)
 * and opens the message's page, here the web page of a jumptype 93 message. OPPO's and vivo's taps
 * come as their own actions (push.VIEW, push.VIEW_VIVO) with the message under the "data" extra.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorPushClickTest {

    private ActivityController<MediaActivity> controller;

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private static String webPageMessage() throws Exception {
        return new JSONObject().put("tag", "special").put("msgid", "7002").put("addtime", 1700000000)
                .put("message", new JSONObject().put("jumptype", 93).put("title", "活动").put("url", "https://example.com/event"))
                .toString();
    }

    @Test
    public void aTappedHuaweiPushOpensItsMessagesWebPage() throws Exception {
        Intent click = new Intent(Intent.ACTION_VIEW,
                Uri.parse("customscheme://com.norratra.venus/notify_detail?data=" + Uri.encode(webPageMessage())));
        assertTheTapOpensTheWebPage(click);
    }

    @Test
    public void tappedOppoAndVivoPushesOpenTheirMessagesWebPage() throws Exception {
        for (String action : new String[] {"com.norratra.venus.push.VIEW", "com.zaltatro.fanxing.push.VIEW_VIVO"}) {
            assertTheTapOpensTheWebPage(new Intent(action).putExtra("data", webPageMessage()));
            controller.destroy();
            controller = null;
        }
    }

    private void assertTheTapOpensTheWebPage(Intent click) {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);

        ResolveInfo target = app.getPackageManager().resolveActivity(click, 0);
        assertNotNull("nothing takes the push's view intent", target);
        assertEquals(MediaActivity.class.getName(), target.activityInfo.name);

        controller = Robolectric.buildActivity(MediaActivity.class, click).setup();
        idle();
        AbsFrameworkFragment page = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        assertTrue(click.getAction() + ": " + page, page instanceof KGFelxoWebFragment);
        assertEquals(click.getAction(), "https://example.com/event", page.getArguments().getString("web_url"));
    }
}
