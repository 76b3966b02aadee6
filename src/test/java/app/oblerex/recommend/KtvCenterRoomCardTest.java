package app.oblerex.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.ktv.android.oblerex.activity.KTVCenterFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The sing centre's recommend tab lists the rooms its room request answers, one card each
 * (KtvCenterRoomAdapter): the card shows the room's name. The card layout was an empty
 * placeholder, so no card showed any of its room; with the card's views in place, its audience row
 * (KtvCenterFunCardOnlineLayout) inflates its avatar layout as a KGUIImageView, which the
 * placeholder's FrameLayout was not.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvCenterRoomCardTest {

    private final LoopbackServer server;
    private ActivityController<KGShareBaseActivity> controller;

    public KtvCenterRoomCardTest() throws Exception {
        server = new LoopbackServer();
    }

    @After
    public void close() {
        if (controller != null) controller.destroy();
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theRecommendTabShowsTheRoomsName() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server.answer(200, "{\"code\":0,\"data\":{\"total_num\":1,\"return_num\":1,\"room_list\":"
                + "[{\"id\":7001,\"name\":\"Evening Room\",\"roomate_cnt\":3,\"room_type\":0}]}}");
        ConfigManager2.getInstance().applyJson(new JSONObject().put("ktv.oblerex.url.tag_room", server.url("/rooms")));
        controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        KTVCenterFragment page = new KTVCenterFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // The recommend tab's list holds the room card and its load-more footer.
        TextView name = null;
        boolean listed = false;
        for (int i = 0; i < 30 && !listed; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            List<RecyclerView> lists = new ArrayList<>();
            findLists(page.getView(), lists);
            for (RecyclerView list : lists) {
                if (list.getId() != R.id.ktv_recyclerview || list.getAdapter() == null || list.getAdapter().getItemCount() < 2) continue;
                listed = true;
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                for (int c = 0; c < list.getChildCount() && name == null; c++) {
                    name = list.getChildAt(c).findViewById(R.id.ktv_center_oblerex_name);
                }
            }
        }
        assertTrue("no room was listed", listed);
        assertNotNull("the room card has no name view", name);
        assertEquals("Evening Room", name.getText().toString());
    }

    private static void findLists(View view, List<RecyclerView> lists) {
        if (view instanceof RecyclerView) {
            lists.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findLists(group.getChildAt(i), lists);
            }
        }
    }
}
