package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.alarm.store.AdConfig;
import app.process3.ProcessType;
import ark.ArkUnit;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.framework.service.ipc.iservice.musicalarm.MusicAlarmHelper;
import app.broadcast.BroadcastUtils;
import popup2.FrequencyRecordStorage;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sleep timer sheet (the play queue menu's timer entry) lists its time options as rows that
 * take taps: a tap on "10分钟" starts a ten-minute timer and marks that row. In the timer's last half
 * minute the timer service's broadcast brings up its countdown dialog on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerOptionsTest {

    @After
    public void stopTheTimer() {
        // The timer service and the stored option outlive the test: put them back to "no timer".
        AdConfig.setCountLimit(-1);
        AdConfig.setLastSyncTime(0L);
        MusicAlarmHelper.setAlarmTime(0L);
    }

    @Test
    public void aTimeOptionRowStartsTheTimer() throws InterruptedException {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // Fresh dialog rules, so showing the sheet does not ask the rules server for them.
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        Activity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        AlarmTimerDialog dialog = new AlarmTimerDialog(activity);
        dialog.show();
        for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
        }
        assertTrue(dialog.isShowing());

        View row = dialog.findViewById(R.ViewIdResources.select_time_10m);
        assertNotNull("the sheet has the ten-minute row", row);
        assertEquals("10分钟", ((TextView) row.findViewById(R.ViewIdResources.select_time_content)).getText().toString());
        assertTrue(row.performClick());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, AdConfig.getCountLimit());
        assertEquals(10 * 60 * 1000L, AdConfig.getLastSyncTime());
        assertEquals(View.VISIBLE, row.findViewById(R.ViewIdResources.select_time_state_flag).getVisibility());
        dialog.dismiss();
    }

    @Test
    public void theLastHalfMinuteShowsTheCountdownDialog() throws InterruptedException {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        // The main screen's boot-complete tasks put its receivers in place.
        for (ArkUnit task : controller.get().getMainController().getBootCompleteTasks()) {
            task.run();
        }

        // As the timer service sends it with 30 s left.
        BroadcastUtils.sendGlobalBroadcast(new Intent(KGIntent.sleepModeDialogAction));
        Dialog shown = null;
        for (int i = 0; i < 100 && !(shown instanceof SleepTimerDialog && shown.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
            shown = ShadowDialog.getLatestDialog();
        }
        assertTrue(String.valueOf(shown), shown instanceof SleepTimerDialog && shown.isShowing());
        shown.dismiss();
        controller.destroy();
    }
}
