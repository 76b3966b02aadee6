package com.norratra.cylevel.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core2.MainFragmentFactory;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import app.topic.TopicSongAdapter;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.R;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.player.queuelist.RecentQueueListManager;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The topic page as a jump (1120007 with a topic id) opens it: it asks the topic's songs of its
 * first tab (hot order), shows the topic's name and the songs the server answers, plays a tapped
 * song with the page's songs as the queue, and its header's "new" tab turns to the newest-first
 * list, which asks its own songs. The page's layout held the header's views beside an empty header
 * view, so the page found neither its title nor its tabs (no header, no tab switch).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPageSongsTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.topic.cylevel.songs", server.url("/topic/songs")));
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    private static String song(long mixId, String name) {
        return "{\"audio_rsp\":{\"audio_info\":{\"hash\":\"H" + mixId + "\",\"timelength\":200000},"
                + "\"base\":{\"album_audio_id\":" + mixId + ",\"songname\":\"" + name + "\",\"author_name\":\"S\"}},"
                + "\"base_info\":{\"song_name\":\"" + name + "\",\"singer_name\":\"S\"},"
                + "\"stats_info\":{\"play_count\":3}}";
    }

    private static String topic(String songs) {
        return "{\"status\":1,\"errcode\":0,\"data\":{\"has_more\":false,\"topic_info\":{"
                + "\"topic_title\":\"Rain\",\"play_count\":\"12\",\"song_count\":\"2\",\"song_list\":[" + songs + "]}}}";
    }

    @Test
    public void theTopicPageShowsTheTopicsSongs() throws Exception {
        server.answer(200, topic(song(11, "A") + "," + song(12, "B")));
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();

        VmTopicFragment.launch("77");
        VmTopicListFragment list = null;
        for (int i = 0; i < 100 && (list == null || adapterCount(list) < 2); i++) {
            Thread.sleep(50);
            idle();
            list = findList(1);
        }

        assertTrue(server.received.size() >= 1);
        JSONObject asked = new JSONObject(server.received.get(0).bodyText());
        assertEquals("77", asked.getString("topic_id"));
        assertEquals(1, asked.getInt("sort_type"));
        assertEquals(2, adapterCount(list));
        Fragment page = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        assertEquals("#Rain", ((TextView) page.getView().findViewById(R.ViewIdResources.vm_topic_title)).getText().toString());

        service.publish((method, args) -> {
            switch (method) {
                case "isStopped": return false;
                case "getPlayMode": return 0;
                default: return PlaybackServiceStandIn.REFUSE;
            }
        });
        RecyclerView recycler = list.getView().findViewById(R.ViewIdResources.vm_topic_recycler_view);
        recycler.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        RecentQueueListManager.RecordEntity before = RecentQueueListManager.getInstance().getPendingRecord();
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecentQueueListManager.RecordEntity record = before;
        for (int i = 0; i < 100 && record == before; i++) {
            Thread.sleep(50);
            idle();
            record = RecentQueueListManager.getInstance().getPendingRecord();
        }
        StringBuilder queue = new StringBuilder();
        for (KGTalleRel w : record.wrappers1) {
            queue.append(w.getMixId()).append(' ');
        }
        assertEquals("11 12", queue.toString().trim());

        // The header's "new" tab turns the pager to the newest-first list, which asks its own songs.
        server.answer(200, topic(song(22, "D") + "," + song(21, "C")));
        page.getView().findViewById(R.ViewIdResources.vm_topic_tab_new).performClick();
        VmTopicListFragment newest = null;
        for (int i = 0; i < 100 && (newest == null || adapterCount(newest) < 2); i++) {
            Thread.sleep(50);
            idle();
            newest = findList(0);
        }
        JSONObject askedNew = new JSONObject(server.last().bodyText());
        assertEquals(0, askedNew.getInt("sort_type"));
        assertEquals(2, adapterCount(newest));
        controller.destroy();
    }

    private static int adapterCount(VmTopicListFragment list) {
        if (list == null || list.getView() == null) {
            return -1;
        }
        RecyclerView recycler = list.getView().findViewById(R.ViewIdResources.vm_topic_recycler_view);
        return ((TopicSongAdapter) recycler.getAdapter()).getSongArray().length;
    }

    private static VmTopicListFragment findList(int sortType) {
        Fragment page = TopFragmentProvider.getCurrentDelegate() == null ? null
                : TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        if (!(page instanceof VmTopicFragment)) {
            return null;
        }
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof VmTopicListFragment && f.getArguments().getInt("arg_sort_type") == sortType) {
                return (VmTopicListFragment) f;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
