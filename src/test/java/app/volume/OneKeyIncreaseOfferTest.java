package app.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;
import app.boot.startup.ForegroundIndicatorInitTask;
import app.core2.ForegroundMonitor;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.R;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import nightmode.NightModeUtils;
import popup2.FrequencyRecordStorage;
import skin.custom.SkinManager;
import skin.custom.SkinManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The one-key volume boost offer (OneKeyIncreaseDialog, as the volume-key guide builds and asks to
 * show it) opens: its layout gives the bottom sheet's title, body and option areas, cancel button
 * and main column the types BottomDialog takes them as (plain Views threw ClassCastException while
 * the dialog was built), its speaker switch shows no on/off text (it had none to show: measuring
 * the switch threw NullPointerException), and tapping the "don't ask again" row ticks its box.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyIncreaseOfferTest {

    private ActivityController<KGShareBaseActivity> host;

    @Test
    public void theBoostOfferOpensAndItsNoTipsRowTicksTheBox() throws InterruptedException {
        OneKeyIncreaseDialog dialog = showOffer();

        CheckBox box = dialog.findViewById(R.id.checkBox_no_tips);
        boolean before = box.isChecked();
        dialog.findViewById(R.id.btn_no_tips).performClick();
        assertEquals(!before, box.isChecked());
        dialog.dismiss();
    }

    /**
     * Confirming the offer with "don't ask again" ticked turns the one-key boost on, keeps it
     * opening by itself from then on, and closes the offer.
     */
    @Test
    public void confirmingWithNoTipsTurnsTheBoostOnForGood() throws InterruptedException {
        OneKeyIncreaseDialog dialog = showOffer();
        SettingPrefs prefs = SettingPrefs.getInstance();
        int dialogFlag = prefs.getShowIncreaseVolumeDialog();
        boolean autoOpen = prefs.isLoudnessBoostAutoOpen();
        boolean boostOpen = prefs.isOneKeyIncreaseVolumeOpen();
        try {
            ((CheckBox) dialog.findViewById(R.id.checkBox_no_tips)).setChecked(true);
            dialog.findViewById(R.id.positiveBtn).performClick();

            assertTrue(MusicFileQualityUtils.isOneKeyEnhanceOpen());
            assertTrue(OneKeyVolumeUtils.isAutoOpenIncreaseVolume());
            assertFalse(dialog.isShowing());
        } finally {
            prefs.setOpenOneKeyIncreaseVolume(boostOpen);
            prefs.setShowIncreaseVolumeDialog(dialogFlag);
            prefs.setLoudnessBoostAutoOpen(autoOpen);
        }
    }

    /**
     * Switching to the night skin while the offer shows (SkinManager2's skin-changed broadcast,
     * which the offer's SkinChangedReceiver hears) repaints it: its title turns white.
     */
    @Test
    public void theNightSkinRepaintsTheOpenOffer() throws InterruptedException {
        int mode = NightModeUtils.getSkinMode();
        NightModeUtils.setSkinMode(NightModeUtils.MODE_DEFAULT);
        OneKeyIncreaseDialog dialog = showOffer();
        try {
            TextView title = dialog.findViewById(R.id.tv_title);
            assertEquals(Color.BLACK, title.getCurrentTextColor());
            SkinManager2.getInstance().setNightMode(true);
            for (int i = 0; i < 100 && title.getCurrentTextColor() != Color.WHITE; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(20);
            }
            assertEquals(Color.WHITE, title.getCurrentTextColor());
        } finally {
            NightModeUtils.setSkinMode(mode);
            SkinManager.getInstance().refresh();
            dialog.dismiss();
        }
    }

    /**
     * The offer closes when the app goes to the background: the foreground monitor that the main
     * process's boot unit registers tells the app 1.5 s after its last page paused.
     */
    @Test
    public void theOfferClosesWhenTheAppGoesToTheBackground() throws InterruptedException {
        Object monitor = ForegroundMonitor.getInstance();
        Object foregroundFlag = ReflectionHelpers.getStaticField(KGSystemUtil.class, "foregroundFlag");
        ReflectionHelpers.setStaticField(ForegroundMonitor.class, "instance", null);
        try {
            new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
            new ForegroundIndicatorInitTask().run();
            OneKeyIncreaseDialog dialog = showOffer();

            host.pause().stop();
            for (int i = 0; i < 100 && dialog.isShowing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(20);
            }
            assertFalse(dialog.isShowing());
        } finally {
            host.destroy();
            ReflectionHelpers.setStaticField(ForegroundMonitor.class, "instance", monitor);
            ReflectionHelpers.setStaticField(KGSystemUtil.class, "foregroundFlag", foregroundFlag);
        }
    }

    /** The offer as the volume-key guide builds and asks to show it, once it shows. */
    private OneKeyIncreaseDialog showOffer() throws InterruptedException {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // Fresh dialog rules, so showing the dialog does not ask the rules server for them.
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        host = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        Activity activity = host.get();

        OneKeyIncreaseDialog dialog = new OneKeyIncreaseDialog(activity, "全局");
        dialog.askShow();
        for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
        }
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
