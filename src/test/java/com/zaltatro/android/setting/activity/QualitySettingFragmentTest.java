package com.zaltatro.android.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.process3.ProcessType;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The play quality page: it marks the stored mobile quality, and a tap on a free row stores that
 * quality as the user's own choice (mobile and Wi-Fi alike) and marks the row.
 */
@RunWith(RobolectricTestRunner.class)
public class QualitySettingFragmentTest {

    private ActivityController<QualitySettingFragment> controller;

    @Before
    public void start() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
    }

    // The settings are a process-wide cache: later tests play in the default qualities again.
    @After
    public void back() {
        if (controller != null) {
            controller.destroy();
        }
        SettingPrefs prefs = SettingPrefs.getInstance();
        prefs.setManualSwitch2GPlayQuality(false);
        prefs.setWifiPlayQualityFlag(0);
        prefs.setQuality2GPlay(prefs.getDefaultQuality());
        prefs.setQualityWifiPlay(prefs.getDefaultWifiQuality());
    }

    private QualitySettingFragment open() {
        controller = Robolectric.buildActivity(QualitySettingFragment.class).setup();
        // The page drops taps within 200 ms of its last one (the first counted from 0).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return controller.get();
    }

    private static int mark(QualitySettingFragment page, int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void theStoredMobileQualityIsMarkedAndTheStandardRowStoresStandard() {
        SettingPrefs.getInstance().setQuality2GPlay(AudioQuality.QUALITY_LOW.getType());
        SettingPrefs.getInstance().setManualSwitch2GPlayQuality(true);
        QualitySettingFragment page = open();
        assertEquals(View.VISIBLE, mark(page, R.ViewIdResources.quality_2g_smooth_image));

        page.findViewById(R.ViewIdResources.quality_2g_standard_layout).performClick();
        assertEquals(AudioQuality.QUALITY_STANDARD.getType(), SettingPrefs.getInstance().get2GQuality());
        assertEquals(View.VISIBLE, mark(page, R.ViewIdResources.quality_2g_standard_image));
        assertEquals(View.GONE, mark(page, R.ViewIdResources.quality_2g_smooth_image));
    }

    @Test
    public void aWifiRowTappedStaysTheUsersChoice() {
        QualitySettingFragment page = open();
        page.findViewById(R.ViewIdResources.quality_wifi_standard_layout).performClick();
        // Flag 2 marks a manual choice, which later reads keep instead of the configured default.
        assertEquals(2, SettingPrefs.getInstance().getManualSwitchWifiPlayQualityFlag());
        assertEquals(AudioQuality.QUALITY_STANDARD.getType(), SettingPrefs.getInstance().getWifiPlayQuality());
        assertEquals(View.VISIBLE, mark(page, R.ViewIdResources.quality_wifi_standard_image));
    }
}
