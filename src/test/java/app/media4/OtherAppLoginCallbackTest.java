package app.media4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.useraccount.app.thirdautho.KugouAuthDelegate;
import com.zaltatro.common.useraccount.app.thirdautho.KugouAuthInterface;
import com.zaltatro.common.useraccount.app.thirdautho.QQMusicAuthDelegate;
import com.zaltatro.common.useraccount.app.thirdautho.QQMusicAuthInterface;
import account.QqMusicAuthInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.time.Duration;

import app.process3.ProcessType;
import kotlin.Unit;

/**
 * A login through another app comes back as a link to the main screen
 * ("cylevel://start.kugouToCylevel?{json}", or the QQ Music callback address the app handed over
 * with the result appended): its payload is read from right after the '?', so the waiting login
 * gets its authorization code.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherAppLoginCallbackTest {

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    private final StringBuilder kugouCode = new StringBuilder();
    private final StringBuilder qqMusicCode = new StringBuilder();

    @Test
    public void theWaitingLoginGetsTheCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        PackageInfo otherApp = new PackageInfo();
        otherApp.packageName = "com.zaltatro.android";
        shadowOf(app.getPackageManager()).installPackage(otherApp);

        new KugouAuthDelegate(app, new KugouAuthInterface() {
            @Override public void onAuthStarted() { }
            @Override public void onAuthCodeReceived(String code) { kugouCode.append(code); }
            @Override public void onAuthCancelled() { }
            @Override public void onAuthFailed(String msg) { }
        }).startKugouAuth(1);
        String payload = new JSONObject().put("cmd", 1120004)
                .put("jsonStr", new JSONObject().put("status", 1).put("code", "kg-code-7").toString()).toString();
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("cylevel://start.kugouToCylevel?" + URLEncoder.encode(payload, "UTF-8"))));
        idle();
        assertEquals("kg-code-7", kugouCode.toString());

        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what was opened so far
        }
        new QQMusicAuthDelegate(app, new QQMusicAuthInterface() {
            @Override public void onAuthStarted2() { }
            @Override public void onAuthInfoReceived(QqMusicAuthInfo info) { }
            @Override public void onAuthFailed2(String errorMsg) { }
        }, code -> {
            qqMusicCode.append(code);
            return Unit.INSTANCE;
        }).startQQMusicAuth();
        Intent toQQMusic = shadowOf(app).getNextStartedActivity();
        assertNotNull(toQQMusic);
        String authPage = new JSONObject(toQQMusic.getData().getQueryParameter("p")).getString("url");
        String callback = Uri.decode(Uri.parse(authPage).getQueryParameter("callbackUrl"));
        assertEquals("cylevel://start.qqmusicToCylevel?", callback);
        String result = URLEncoder.encode(URLEncoder.encode("p=code-qq-9", "UTF-8"), "UTF-8");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(callback + "param=" + result));
        assertEquals(MediaActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        controller.newIntent(link);
        idle();
        assertEquals("code-qq-9", qqMusicCode.toString());
        controller.destroy();
    }
}
