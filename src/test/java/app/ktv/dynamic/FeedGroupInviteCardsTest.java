package app.ktv.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.dynamic.adapter.EventListAdapter;
import app.process3.ProcessType;
import app.user.remark.UserRemarkCache;

import com.google.gson.Gson;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.dto.sing.event.DynamicExtra;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.event.InvitePKRecord;
import com.zaltatro.dto.sing.event.KuGroupEventInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.DynamicHotFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The hot feed's group-live row (event type 3, FriendDynamicPriribexDelegate), PK invite card
 * (116, PkInviteCard) and load-more row (-3, LoadMoreDelegate) bind through the feed's own
 * adapter. Their layouts were empty generated placeholders, so the group row and the invite card
 * failed on a missing view and the load-more row showed no text. The invite card names its inviter
 * by the remark the user gave them (the vip-mark binder wrote the plain nickname over it).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedGroupInviteCardsTest {

    private ActivityController<KGShareBaseActivity> controller;
    private ListView list;
    private EventListAdapter feed;

    @Before
    public void openTheHotFeed() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        DynamicHotFragment page = new DynamicHotFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        list = ((KtvPullToRefreshListView) page.getView().findViewById(R.id.ktv_dynamic_hot_list)).getRefreshableView();
        ListAdapter shown = list.getAdapter();
        feed = (EventListAdapter) (shown instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown);
    }

    @After
    public void close() {
        controller.destroy();
    }

    private static EventInfo card(int type, DynamicExtra extra) {
        EventInfo card = new EventInfo();
        card.setEventType(type);
        card.setExtra(extra);
        return card;
    }

    private static PlayerBase lin() {
        PlayerBase player = new PlayerBase();
        player.setPlayerId(42);
        player.setNickname("Lin");
        return player;
    }

    @Test
    public void aGroupLiveRowShowsTheGroupItsTagsAndListeners() {
        KuGroupEventInfo group = new KuGroupEventInfo();
        group.setKgGroupId(7);
        group.setKgGroupName("Night Group");
        group.setKgLabel("pop, ,rock");
        group.setKgOnlineCount(12);
        EventInfo card = card(3, new DynamicExtra());
        card.setEventPlayer(lin());
        card.setKuGroupEventInfo(group);
        feed.replaceItems(Arrays.asList(card));

        View row = feed.getView(0, null, list);

        assertEquals("Lin", ((TextView) row.findViewById(R.id.ktv_dynamic_user_name)).getText().toString());
        assertEquals("Night Group", ((TextView) row.findViewById(R.id.ktv_dynamic_priribex_live_room_name)).getText().toString());
        ViewGroup tags = row.findViewById(R.id.ktv_dynamic_priribex_live_tag_layout);
        // the blank tag is skipped
        assertEquals(2, tags.getChildCount());
        assertEquals("rock", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals("12\u4eba\u5728\u7ebf", ((TextView) row.findViewById(R.id.ktv_dynamic_listeners_num)).getText().toString());
        assertTrue(row.findViewById(R.id.ktv_dynamic_priribex_live_layout).hasOnClickListeners());
    }

    @Test
    public void aPkInviteCardShowsTheInviterAndTheShareText() {
        DynamicExtra extra = new DynamicExtra();
        extra.setInvitePKRecord(new Gson().fromJson("{\"invitePkId\":5,\"shareTitle\":\"Sing with me\",\"shareDesc\":\"\"}", InvitePKRecord.class));
        EventInfo card = card(116, extra);
        card.setEventPlayer(lin());
        card.setEventTime(System.currentTimeMillis());
        feed.replaceItems(Arrays.asList(card));

        View row = feed.getView(0, null, list);

        assertEquals("Lin", ((TextView) row.findViewById(R.id.ktv_dynamic_user_name)).getText().toString());
        TextView title = row.findViewById(R.id.ktv_share_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Sing with me", title.getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.ktv_share_content).getVisibility());
        assertTrue(row.findViewById(R.id.ktv_dynamic_invite_info).hasOnClickListeners());
    }

    @Test
    public void aPkInviteCardNamesTheInviterByTheRemarkTheUserGaveThem() throws InterruptedException {
        LoginHelper.getInstance().getLoginInfo().timestamp = 9004L;
        try {
            UserRemarkCache.INSTANCE.setRemarkName(42L, "Old friend");
            for (int i = 0; i < 100 && !"Old friend".equals(UserRemarkCache.INSTANCE.getRemarkName(42L)); i++) {
                Thread.sleep(20);
            }
            DynamicExtra extra = new DynamicExtra();
            extra.setInvitePKRecord(new Gson().fromJson("{\"invitePkId\":5}", InvitePKRecord.class));
            EventInfo card = card(116, extra);
            card.setEventPlayer(lin());
            card.setEventTime(System.currentTimeMillis());
            feed.replaceItems(Arrays.asList(card));

            View row = feed.getView(0, null, list);

            assertEquals("Old friend", ((TextView) row.findViewById(R.id.ktv_dynamic_user_name)).getText().toString());
        } finally {
            UserRemarkCache.INSTANCE.setRemarkName(42L, null);
            for (int i = 0; i < 100 && UserRemarkCache.INSTANCE.getRemarkName(42L) != null; i++) {
                Thread.sleep(20);
            }
            LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        }
    }

    @Test
    public void theLoadMoreRowShowsItsText() {
        feed.replaceItems(Arrays.asList(card(-3, new DynamicExtra())));

        View row = feed.getView(0, null, list);

        TextView more = row.findViewById(R.id.ktv_dynamic_load_more_layout);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("\u67e5\u770b\u66f4\u591a\u5386\u53f2K\u6b4c\u52a8\u6001", more.getText().toString());
        assertTrue(more.hasOnClickListeners());
    }
}
