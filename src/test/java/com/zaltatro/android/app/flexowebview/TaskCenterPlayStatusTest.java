package com.zaltatro.android.app.flexowebview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * A task-centre web page asks to follow the player (command 1331): it is told the playing song's
 * state at once (2, not playing) and again at each play-state broadcast (1 playing, 2 paused), by
 * KgWebMobileCall.ztcTaskCenterPlayStatus with the song's mix id and hash.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterPlayStatusTest {

    private static final String CALL = "javascript:window.KgWebMobileCall && KgWebMobileCall.ztcTaskCenterPlayStatus && KgWebMobileCall.ztcTaskCenterPlayStatus(";

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    private ActivityController<KGFlexoWebActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The status the page was last told, after the main thread has run. */
    private static JSONObject lastStatus(WebView web) throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        String script = shadowOf(web).getLastLoadedUrl();
        assertEquals(CALL, script.substring(0, CALL.length()));
        return new JSONObject(script.substring(CALL.length(), script.length() - 1));
    }

    @Test
    public void thePageHearsThePlayersStateAtOnceAndAtEachChange() throws Exception {
        KGMusic music = new KGMusic("test");
        music.setMixId(41L);
        music.setHashValue("abc123");
        music.setBusiness(1);
        KGTalleRel song = new KGTalleRel(music, "test");
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        service.publish((method, args) -> "getNextMusic".equals(method) ? song : PlaybackServiceStandIn.DEFAULT);
        controller = Robolectric.buildActivity(KGFlexoWebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                KGFlexoWebActivity.class).putExtra("web_url", "https://example.com/task.html")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        KGFelxoWebFragment page = (KGFelxoWebFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        WebView web = webView(page.getView());
        // The page waits on a worker for its first start, then posts its load to the main thread: it lands first.
        for (int i = 0; i < 100 && !"https://example.com/task.html".equals(shadowOf(web).getLastLoadedUrl()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        page.getProxy().superCall(1331);
        JSONObject status = lastStatus(web);
        assertEquals(2, status.getInt("status"));
        assertEquals(41L, status.getLong("evlelioId"));
        assertEquals("abc123", status.getString("hash"));

        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.changeto_playstate"));
        assertEquals(1, lastStatus(web).getInt("status"));
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.changeto_pausestate"));
        assertEquals(2, lastStatus(web).getInt("status"));
    }
}
