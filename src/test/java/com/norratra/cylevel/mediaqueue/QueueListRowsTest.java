package com.norratra.cylevel.mediaqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norratra.cylevel.mediaqueue.api.IMediaQueueFeature;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.alarm.store.AdConfig;
import app.process3.ProcessType;
import service.ServiceLocator;

/**
 * The queue dialog lists the play queue's songs: the rows stand one under another on one screen, each
 * shows its song's name, and tapping a row plays that song.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueListRowsTest {

    private static final String[] SONGS = {"Song A", "Song B", "Song C", "Song D"};

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();
    private final List<Integer> switchedTo = new ArrayList<>();

    private static KGTalleRel[] queue() {
        KGTalleRel[] wrappers = new KGTalleRel[SONGS.length];
        for (int i = 0; i < SONGS.length; i++) {
            KGMusic music = new KGMusic();
            music.setTrackName(SONGS[i]);
            music.setMixId(100 + i);
            wrappers[i] = new KGTalleRel(music, "/queue");
        }
        return wrappers;
    }

    @After
    public void dialogGoesAway() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Test
    public void theQueueDialogListsTheSongsAndATappedRowPlays() throws InterruptedException {
        // The dialog queue holds dialogs back until the boot has completed.
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // No sleep timer is set, so the menu's timer entry has no second line.
        AdConfig.setCountLimit(-1);
        // The playback service: 4 songs, the 1st playing.
        service.publish((method, args) -> {
            switch (method) {
                case "getQueueSize": return SONGS.length;
                case "getCurrentIndex": return 0;
                case "getPlaylist": return queue();
                case "setRemoteIndex": switchedTo.add((Integer) args[0]); return null;
                default: return PlaybackServiceStandIn.REFUSE;
            }
        });
        Activity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        ServiceLocator.get(IMediaQueueFeature.class).createMediaQueueApi().initialize(activity);

        // The queue is read on a worker and handed to the list on the main thread.
        Dialog dialog = null;
        RecyclerView list = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown instanceof QueueDialog && shown.isShowing()) {
                dialog = shown;
                list = dialog.findViewById(vemusqueue.R.id.queue_list);
                if (list.getAdapter().getItemCount() > SONGS.length) {
                    break;
                }
            }
            Thread.sleep(20);
        }
        assertTrue(list != null && list.getAdapter().getItemCount() > SONGS.length);

        // Laid out at a phone's screen size (1080 x 1920 px), the rows stand one under another on one screen.
        View decor = dialog.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> onScreen = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getTop() < list.getHeight()) {
                onScreen.add(list.getChildAdapterPosition(row));
            }
        }
        assertTrue("song rows on screen: " + onScreen, list.getHeight() > 0 && onScreen.containsAll(Arrays.asList(0, 1, 2, 3)));

        List<String> shown = new ArrayList<>();
        for (int position = 0; position < SONGS.length; position++) {
            RecyclerView.ViewHolder row = rowAt(list, position);
            shown.add(((QueueTitleLayout) row.itemView.findViewById(vemusqueue.R.id.title_layout)).tvSongName.getText().toString());
        }
        assertEquals(Arrays.asList(SONGS), shown);

        rowAt(list, 2).itemView.performClick();
        assertEquals(Arrays.asList(2), switchedTo);
    }

    /** Scrolls the list to a row and lays it out, as a user scrolling to it would. */
    private static RecyclerView.ViewHolder rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list.findViewHolderForAdapterPosition(position);
    }
}
