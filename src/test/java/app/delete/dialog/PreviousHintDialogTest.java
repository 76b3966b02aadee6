package app.delete.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.boot.startup.ForegroundIndicatorInitTask;
import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;
import ark.ArkUnit;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.framework.setting.operator.SettingPrefs;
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
 * The first "previous" tap that replays the song (the queue manager's broadcast) brings up the
 * hint on the main screen, and the hint tells how many seconds into a song "previous" replays it.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviousHintDialogTest {

    @After
    public void forgetTheHint() {
        // The main screen's dialogs share the process-wide regulator: none is left queued for the next test.
        DialogRegulator.clearQueues();
        SettingPrefs.getInstance().remove(SettingPrefs.Keys.PLAY_PREVIOUS_INTERVAL);
        DefaultPrefs.getInstance().remove("show_previous_hint");
    }

    @Test
    public void theHintShowsTheReplayInterval() throws InterruptedException {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        DialogRegulator.clearQueues();
        new ForegroundIndicatorInitTask().run();
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        SettingPrefs.getInstance().putInt(SettingPrefs.Keys.PLAY_PREVIOUS_INTERVAL, 7);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        for (ArkUnit task : controller.get().getMainController().getBootCompleteTasks()) {
            task.run();
        }

        // As the queue manager sends it when "previous" replays the song.
        BroadcastUtils.sendGlobalBroadcast(new KGIntent("com.zaltatro.android.action.show.first_previous.dialog"));
        Dialog shown = null;
        for (int i = 0; i < 100 && !(shown instanceof PreviousHintDialog && shown.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
            shown = ShadowDialog.getLatestDialog();
        }
        assertTrue(String.valueOf(shown), shown instanceof PreviousHintDialog && shown.isShowing());
        String text = ((TextView) shown.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(text, text.contains("7"));
        assertEquals(true, DefaultPrefs.getInstance().getBoolean("show_previous_hint", false));
        shown.dismiss();
        controller.destroy();
    }
}
