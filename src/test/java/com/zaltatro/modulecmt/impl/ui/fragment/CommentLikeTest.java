package com.zaltatro.modulecmt.impl.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import app.res2.ViewRes;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.cmt.api.ICmtFeature;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.userinfo.helper.LoginHelper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import service.ServiceLocator;

/**
 * A signed-in user's like on a comment of the song's comment page: the tap sends the like request
 * for that comment and the row counts the like the server accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentLikeTest {

    private ActivityController<MediaActivity> controller;
    private LoopbackServer server;

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    /** Idles the main looper until the condition holds (the requests run on worker threads). */
    private static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    @After
    public void close() throws Exception {
        controller.destroy();
        server.close();
        ConfigManager2.getInstance().clearCache();
        CommonSettingPrefs.getInstance().clear();
        Field instance = LoginHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aLikedCommentIsSentAndCounted() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("cylevel.cmt.url.cmt_list", server.url("/"))
                .put("cylevel.cmt.url.like_url", server.url("/")));
        CommonSettingPrefs.getInstance().putLong(CommonSettingPrefs.Keys.USER_ID, 42L);
        CommonSettingPrefs.getInstance().putBoolean(CommonSettingPrefs.Keys.LOGIN_COMPAT_ENABLED, true);
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        server.answer(200, "{\"status\":1,\"count\":1,\"childrenid\":\"c1\",\"list\":[{\"id\":\"11\",\"special_child_id\":\"c1\",\"user_id\":\"5\","
                + "\"user_name\":\"Ann\",\"content\":\"nice song\",\"like\":{\"likenum\":3,\"haslike\":false}}]}", "application/json")
                .answer(200, "{\"status\":1,\"like\":true}", "application/json");

        ServiceLocator.getService(ICmtFeature.class).createCmtPagerApi()
                .openCmtPager("", "123", "", "HASH", "Song", 0L, new Bundle(),
                        new CommentPageTest.Login(), new CommentPageTest.Events());
        idleUntil(() -> {
            RecyclerView shown = controller.get().findViewById(ViewRes.panel_icon);
            if (shown == null) {
                return false;
            }
            shown.measure(0, 0);
            shown.layout(0, 0, 1000, 2000);
            return shown.getChildCount() == 1;
        });
        RecyclerView list = controller.get().findViewById(ViewRes.panel_icon);
        TextView likes = list.getChildAt(0).findViewById(ViewRes.panel_tip);
        assertEquals("3", likes.getText().toString());

        likes.performClick();
        idleUntil(() -> server.received.size() >= 2 && "4".equals(likes.getText().toString()));

        assertEquals("/like/handlelikeV3", server.last().path);
        assertEquals("11", server.last().query.get("object"));
        assertEquals("4", likes.getText().toString());
    }
}
