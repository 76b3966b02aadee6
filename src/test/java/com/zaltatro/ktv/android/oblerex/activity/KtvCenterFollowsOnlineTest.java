package com.zaltatro.ktv.android.oblerex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.config8.AppPaths;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.main.activity.KtvFunMainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The sing centre (the KTV fun main page's tab) shows a signed-in user the followed users its playing-friends request answers, in
 * its follows-online card (KtvCenterFollowsOnlineDelegate, one icon each from
 * RecommendIconListAdapter). The centre's layout held no card and the icon rows were empty
 * placeholders, so the answered users were never shown.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvCenterFollowsOnlineTest {

    private static final long USER = 8123L;
    private final LoopbackServer server;
    private final String baseUrl = AppPaths.prefixedBaseUrl;
    private ActivityController<KGShareBaseActivity> controller;

    public KtvCenterFollowsOnlineTest() throws Exception {
        server = new LoopbackServer();
    }

    @After
    public void close() {
        if (controller != null) controller.destroy();
        server.close();
        AppPaths.prefixedBaseUrl = baseUrl;
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        GlobalUser.getOrCreateUserInfo().playerId = 0;
    }

    @Test
    public void theFollowsCardShowsTheAnsweredUser() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        LoginHelper.getInstance().getLoginInfo().timestamp = USER;
        GlobalUser.getOrCreateUserInfo().playerId = USER;
        // A validated network (the card loads only then).
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        server.answer(200, "{\"code\":0,\"data\":{\"playingUserList\":"
                + "[{\"playerId\":9001,\"nickname\":\"Mia\",\"type\":3,\"status\":1}]}}");
        AppPaths.prefixedBaseUrl = server.url("/");
        controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        KtvFunMainFragment main = new KtvFunMainFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = main.getCurrentPageFragment();

        View card = page.getView().findViewById(R.id.ktv_center_follow_root);
        assertNotNull("the centre has no follows card", card);
        RecyclerView list = page.getView().findViewById(R.id.content_follow_list);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(View.VISIBLE, card.getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        TextView name = null;
        for (int c = 0; c < list.getChildCount() && name == null; c++) {
            name = list.getChildAt(c).findViewById(R.id.name);
        }
        assertTrue("the answered user is not listed", name != null && "Mia".contentEquals(name.getText()));
    }
}
