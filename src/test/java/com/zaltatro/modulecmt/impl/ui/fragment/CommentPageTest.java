package com.zaltatro.modulecmt.impl.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import app.res2.ViewRes;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.cmt.api.ICmtFeature;
import com.zaltatro.cmt.api.sub.IEventAction;
import com.zaltatro.cmt.api.sub.ILoginAction;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.network.LoopbackServer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import service.ServiceLocator;

/**
 * The comment page opened as the song's comment entry opens it (the comment feature's pager API,
 * found through the service locator) asks the comment list of the song and shows its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentPageTest {

    private ActivityController<MediaActivity> controller;
    private LoopbackServer server;

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    static class Login implements ILoginAction {
        public void performLogin() { }
        public int describeContents() { return 0; }
        public void writeToParcel(Parcel dest, int flags) { }
    }

    static class Events implements IEventAction {
        public void onCmtLikeChanged(String cmtId, boolean hasLike, boolean reply) { }
        public void onCmtUserAction(String cmtId, String userId, String userName, boolean isStarCmt) { }
        public void onCmtReplyClick(String cmtId, boolean reply) { }
        public void onUserClick(String userId) { }
        public void onCmtDismiss() { }
        public int describeContents() { return 0; }
        public void writeToParcel(Parcel dest, int flags) { }
    }

    @Before
    public void openTheMainScreen() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject().put("cylevel.cmt.url.cmt_list", server.url("/")));
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
    }

    @After
    public void close() {
        controller.destroy();
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theSongsCommentPageLoadsAndShowsItsComments() throws Exception {
        server.answer(200, "{\"status\":1,\"count\":1,\"childrenid\":\"c1\",\"list\":[{\"id\":\"11\","
                + "\"user_id\":\"5\",\"user_name\":\"Ann\",\"content\":\"nice song\"}]}", "application/json");

        ServiceLocator.getService(ICmtFeature.class).createCmtPagerApi()
                .openCmtPager("", "123", "", "HASH", "Song", 0L, new Bundle(), new Login(), new Events());
        idle();

        assertTrue(TopFragmentProvider.getCurrentFragment() instanceof CmtFrameworkFragment);
        assertEquals("/v1/cmtlist", server.last().path);
        RecyclerView list = controller.get().findViewById(ViewRes.panel_icon);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(ViewRes.panel_cell);
        assertEquals("Ann", name.getText().toString());
    }

    @Test
    public void aCommentShowsItsReplyCountAndItsTimeAndPlace() throws Exception {
        server.answer(200, "{\"status\":1,\"count\":1,\"childrenid\":\"c1\",\"list\":[{\"id\":\"12\",\"user_id\":\"5\","
                + "\"user_name\":\"Ann\",\"content\":\"nice song\",\"reply_num\":3,\"addtime\":\"then\",\"location\":\"Here\"}]}",
                "application/json");

        ServiceLocator.getService(ICmtFeature.class).createCmtPagerApi()
                .openCmtPager("", "123", "", "HASH", "Song", 0L, new Bundle(), new Login(), new Events());
        idle();

        RecyclerView list = controller.get().findViewById(ViewRes.panel_icon);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        String replies = ((TextView) list.getChildAt(0).findViewById(ViewRes.panel_button)).getText().toString();
        String place = ((TextView) list.getChildAt(0).findViewById(ViewRes.panel_image)).getText().toString();
        assertTrue(replies, replies.contains("3"));
        assertTrue(place, place.contains("then") && place.contains("Here"));
    }
}
