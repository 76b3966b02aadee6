package singer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;

import app.core2.MainFragmentFactory;
import app.process3.ProcessType;
import app.topic.PageState;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.setting.activity.privacy.PrivacySettingCommonFragment;
import com.zaltatro.android.R;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.player.queuelist.RecentQueueListManager;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * A tap on a song of the singer page goes to the page's play controller (PritaVikController, as
 * VmSingerDetailFragment.onSongClick hands it the page's song state); the play it starts queues all
 * the page's songs, in the order the page shows them, not only the first one.
 */
@RunWith(RobolectricTestRunner.class)
public class SingerPagePlayOrderTest {

    /**
     * The playback service: it answers the two reads the play makes before building its queue and
     * refuses the rest, so the play stops once the queue is recorded (no fee check or download follows).
     */
    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    private static String song(long mixId, String name) {
        return "{\"audio_name\":\"" + name + "\",\"author_name\":\"Singer\",\"album_audio_id\":" + mixId
                + ",\"audio_info\":{\"hash\":\"H" + mixId + "\",\"timelength\":200000}}";
    }

    @Test
    public void aTappedSongQueuesAllThePageSongsInTheirShownOrder() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        MainFragmentContainer main = (MainFragmentContainer) controller.get().getSupportFragmentManager().getFragments().get(0);
        View tabView = main.getCurrentTabFragment().getView().findViewById(R.ViewIdResources.tab_view);
        Field tabs = com.norratra.cylevel.widget.tab.TextTabView.class.getDeclaredField("tabs");
        tabs.setAccessible(true);
        service.publish((method, args) -> {
            switch (method) {
                case "isStopped": return false;
                case "getPlayMode": return 0;
                default: return PlaybackServiceStandIn.REFUSE;
            }
        });
        TopFragmentProvider.openFragment(PrivacySettingCommonFragment.class, null);
        idle();
        DelegateFragment page = (DelegateFragment) TopFragmentProvider.getCurrentDelegate().getCurrentFragment();

        JSONObject root = new JSONObject("{\"status\":1,\"data\":{\"song_data\":{\"total\":3,\"songs\":["
                + song(30, "C") + "," + song(10, "A") + "," + song(20, "B") + "]}}}");
        VmSingerSongsResponse response = SingerPageProtocol.INSTANCE.parseSongList(root, 0, 20);
        VmSingerSongsState state = new VmSingerSongsState(PageState.NORMAL, 3, response.getSongList(), 0,
                false, false, 0, null);

        RecentQueueListManager.RecordEntity before = RecentQueueListManager.getInstance().getPendingRecord();
        // The third shown song is tapped.
        new PritaVikController(page, 0, "").play("123", "Jay", state, response.getSongList().get(2));
        RecentQueueListManager.RecordEntity record = before;
        for (int i = 0; i < 100 && record == before; i++) {
            Thread.sleep(50);
            idle();
            record = RecentQueueListManager.getInstance().getPendingRecord();
        }

        // The queue the play hands the player, as the recent-queue record keeps it.
        StringBuilder queue = new StringBuilder();
        for (KGTalleRel w : record.wrappers1) {
            queue.append(w.getMixId()).append(' ');
        }
        assertEquals("30 10 20", queue.toString().trim());
        // The play binds the singer's name to the session: the home page's listen tab (its first) reads it.
        for (int i = 0; i < 100 && !"Jay".equals(((List<?>) tabs.get(tabView)).get(0)); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("Jay", ((List<?>) tabs.get(tabView)).get(0));
        controller.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
