package usertask;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A played song reported to the listening tasks (UserTaskReporter.reportListenSong, called by the
 * player when a play is traced): a voice-singer (AIK) work, known by its extra id, counts for the
 * AIK task under that id.
 */
@RunWith(RobolectricTestRunner.class)
public class AikWorkListenTaskTest {

    private final List<Intent> sent = new ArrayList<>();

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("action_listen_song_new_user_task"));
    }

    @Test
    public void aPlayedAikWorkCountsForTheAikTaskUnderItsExtraId() {
        KGMusic music = new KGMusic("/aik/works");
        music.setMixId(0);
        music.setExtraId("yszzr_9001");
        KGTalleRel work = new KGTalleRel(music, "/aik/works");
        PlaybackRecord record = new PlaybackRecord();
        record.setPlayTotalTime(61500L);

        UserTaskReporter.reportListenSong(record, work);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sent.size());
        assertEquals("t-listen_aik", sent.get(0).getStringExtra("key_type"));
        assertEquals("yszzr_9001", sent.get(0).getStringExtra("key_id"));
        assertEquals(62L, sent.get(0).getLongExtra("key_duration", 0));
    }
}
