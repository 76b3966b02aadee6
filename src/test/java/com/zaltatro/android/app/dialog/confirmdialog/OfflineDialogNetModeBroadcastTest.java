package com.zaltatro.android.app.dialog.confirmdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.setting.CommonDefaultPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The offline dialog's OK leaves offline mode and announces it with
 * "com.zaltatro.android.action.net_mode_changed", which the network settings page (its offline
 * switch) hears on the local channel (BroadcastUtils.registerReceiver), as it hears the same news
 * from the offline setting dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDialogNetModeBroadcastTest {

    @Test
    public void leavingOfflineModeTellsTheLocalNetModeListeners() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        CommonDefaultPrefs.getInstance().setOfflineMode(true);
        final List<String> heard = new ArrayList<>();
        BroadcastReceiver settingsPage = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        };
        BroadcastUtils.registerReceiver(settingsPage, new IntentFilter("com.zaltatro.android.action.net_mode_changed"));
        ActivityController<OfflineActivityDialog> controller = Robolectric.buildActivity(OfflineActivityDialog.class).setup();
        try {
            controller.get().findViewById(R.id.common_dialog_btn_ok).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(CommonDefaultPrefs.getInstance().isOfflineMode());
            assertEquals(1, heard.size());
        } finally {
            BroadcastUtils.unregisterReceiver(settingsPage);
            controller.destroy();
        }
    }
}
