package com.zaltatro.android.scan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.process3.ProcessType;

/** The scan settings page, opened as the scan entry page opens it, counts the folders kept out of the scan. */
@RunWith(RobolectricTestRunner.class)
public class ScanSettingFragmentTest {

    // The settings are a process-wide cache: later tests scan without the filter.
    @After
    public void clearFilter() {
        SettingPrefs.getInstance().setFilterPaths("");
    }

    @Test
    public void theSettingsPageCountsTheFoldersNotScanned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        SettingPrefs.getInstance().setFilterPaths("/sdcard/ring:/sdcard/record");
        Intent intent = new Intent(app, ScanSettingFragment.class).putExtra("from_type", 0);
        ActivityController<ScanSettingFragment> controller = Robolectric.buildActivity(ScanSettingFragment.class, intent).setup();
        TextView tips = controller.get().findViewById(R.ViewIdResources.tv_selected_tips);
        for (int i = 0; i < 50 && !tips.getText().toString().startsWith("已选择"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("已选择不扫描2个文件夹", tips.getText().toString());
        controller.destroy();
    }
}
