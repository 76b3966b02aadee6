package com.zaltatro.modulecmt.impl.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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
 * A signed-in user's comment on the song's comment page: the text typed in the input is sent as
 * the song's new comment, and the comment the server accepted shows at the top of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentPostTest {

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

    private RecyclerView laidOutList() {
        RecyclerView list = controller.get().findViewById(ViewRes.panel_icon);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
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
    public void aPostedCommentIsSentAndShownFirst() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject().put("cylevel.cmt.url.cmt_list", server.url("/")));
        CommonSettingPrefs.getInstance().putLong(CommonSettingPrefs.Keys.USER_ID, 42L);
        CommonSettingPrefs.getInstance().putBoolean(CommonSettingPrefs.Keys.LOGIN_COMPAT_ENABLED, true);
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        server.answer(200, "{\"status\":1,\"count\":1,\"childrenid\":\"c1\",\"list\":[{\"id\":\"11\",\"special_child_id\":\"c1\","
                + "\"user_id\":\"5\",\"user_name\":\"Ann\",\"content\":\"nice song\"}]}", "application/json")
                .answer(200, "{\"status\":1,\"err_code\":0,\"addid\":\"99\",\"addtime\":\"2026-01-01 10:00:00\"}", "application/json");

        ServiceLocator.getService(ICmtFeature.class).createCmtPagerApi()
                .openCmtPager("", "123", "c1", "HASH", "Song", 0L, new Bundle(),
                        new CommentPageTest.Login(), new CommentPageTest.Events());
        idleUntil(() -> controller.get().findViewById(ViewRes.panel_icon) != null
                && laidOutList().getAdapter() != null && laidOutList().getAdapter().getItemCount() == 1);
        View input = controller.get().findViewById(ViewRes.cmt_divider);
        ((EditText) input.findViewById(ViewRes.cmt_time)).setText("my words");
        input.findViewById(ViewRes.panel_progress).performClick();
        idleUntil(() -> laidOutList().getAdapter().getItemCount() == 2);

        assertEquals("/commentsv3/add", server.last().path);
        assertEquals("my words", new JSONObject(server.last().bodyText()).getJSONObject("data").getString("content"));
        RecyclerView list = laidOutList();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("my words", ((com.zaltatro.modulecmt.impl.ui.view.CommentExpandableTextView)
                list.getChildAt(0).findViewById(ViewRes.panel_tab)).getContent().toString());
    }
}
