package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.alarm.store.AdConfig;
import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import popup2.FrequencyRecordStorage;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sleep timer sheet (the play queue menu's timer entry) lists its time options as rows that
 * take taps: a tap on "10分钟" starts a ten-minute timer and marks that row.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerOptionsTest {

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
}
