package com.zaltatro.android.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.os.Looper;
import android.view.View;

import app.belrivik.QualitySwitchHelper;
import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Wi-Fi download quality page: it marks the stored quality's row, a tap on the standard row
 * stores standard and marks it, and a quality the fee flow switches to (mode 4, the download
 * quality) marks its row when the set-success broadcast arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class QualityDownloadFragmentTest {

    private ActivityController<KGShareBaseActivity> controller;
    private QualityDownloadFragment page;

    @Before
    public void start() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
    }

    // The settings are a process-wide cache: later tests download in the default quality.
    @After
    public void back() {
        if (page != null) {
            // The page never takes its set-success receiver off the local channel itself.
            BroadcastUtils.unregisterReceiver((BroadcastReceiver) ReflectionHelpers.getField(page, "qualityReceiver"));
        }
        if (controller != null) {
            controller.destroy();
        }
        SettingPrefs.getInstance().setAutoDownloadWifiQuality(AudioQuality.QUALITY_STANDARD.getType());
    }

    private QualityDownloadFragment open() {
        controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        page = new QualityDownloadFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static int mark(QualityDownloadFragment page, int id) {
        return page.getView().findViewById(id).getVisibility();
    }

    @Test
    public void theStoredQualityIsMarkedAndTheStandardRowStoresStandard() {
        SettingPrefs.getInstance().setAutoDownloadWifiQuality(AudioQuality.QUALITY_SUPER.getType());
        QualityDownloadFragment page = open();
        assertEquals(View.VISIBLE, mark(page, R.ViewIdResources.autodownload_quality_wifi_super_image));
        assertEquals(View.GONE, mark(page, R.ViewIdResources.autodownload_quality_wifi_standard_image));

        // The page drops taps within 200 ms of its last one (the first counted from 0).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        page.getView().findViewById(R.ViewIdResources.autodownload_quality_wifi_standard_layout).performClick();
        assertEquals(AudioQuality.QUALITY_STANDARD.getType(), SettingPrefs.getInstance().getAutoDownloadWifiQuality());
        assertEquals(View.VISIBLE, mark(page, R.ViewIdResources.autodownload_quality_wifi_standard_image));
        assertEquals(View.GONE, mark(page, R.ViewIdResources.autodownload_quality_wifi_super_image));
    }

    @Test
    public void aQualitySwitchedByTheFeeFlowIsMarked() {
        SettingPrefs.getInstance().setAutoDownloadWifiQuality(AudioQuality.QUALITY_STANDARD.getType());
        QualityDownloadFragment page = open();
        QualitySwitchHelper.applyQualitySwitch(AudioQuality.QUALITY_HIGHEST.getType(), 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, mark(page, R.ViewIdResources.autodownload_quality_wifi_high_image));
        assertEquals(View.GONE, mark(page, R.ViewIdResources.autodownload_quality_wifi_standard_image));
    }
}
