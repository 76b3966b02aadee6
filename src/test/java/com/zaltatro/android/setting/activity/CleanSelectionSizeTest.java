package com.zaltatro.android.setting.activity;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.widget.TextView;

import app.process3.ProcessType;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.GlobalEnv;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The clear-cache page ticks the "other cache" group (row 4) and its member rows by default. The
 * selected amount on the button adds the member rows only: the group row's size is their total,
 * as the song-cache group row (1) is skipped for its members (2, 3).
 */
@RunWith(RobolectricTestRunner.class)
public class CleanSelectionSizeTest {

    @Test
    public void theDefaultSelectionCountsAVideoCacheFileOnce() throws Exception {
        BaseProcessEntry entry = new BaseProcessEntry(new ProcessType());
        entry.setupApplication(RuntimeEnvironment.getApplication());
        File dir = new File(GlobalEnv.MV_CACHE_DIR);
        dir.mkdirs();
        File video = new File(dir, "clip.cache");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[300_000]);
        out.close();
        try {
            ActivityController<ClearCachedFileActivity> controller =
                    Robolectric.buildActivity(ClearCachedFileActivity.class).setup();
            ClearCachedFileActivity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(activity.getWorkLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            TextView selected = activity.findViewById(R.ViewIdResources.tv_has_select_cache_size);
            TextView button = activity.findViewById(R.ViewIdResources.clean_btn);
            assertEquals("300 KB", selected.getText().toString());
            assertEquals("清理缓存(300 KB)", button.getText().toString());
            controller.destroy();
        } finally {
            video.delete();
        }
    }
}
