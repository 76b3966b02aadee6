package com.zaltatro.android.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.TopFragmentProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The downloaded-skins page sets up its title bar (title, upload text) and then binds its skin
 * grid; its layout had no title bar, so the page stopped before the grid was bound.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinManagePageTest {

    @Test
    public void theDownloadedSkinsPageShowsItsUploadButtonAndBindsItsGrid() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        Bundle args = new Bundle();
        args.putInt("_arg_from_id", 1);
        TopFragmentProvider.openFragment(SkinManageActivity.class, args);
        idle();
        SkinManageActivity page = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SkinManageActivity && f.getView() != null) {
                page = (SkinManageActivity) f;
            }
        }
        assertNotNull(page);
        TextView upload = page.getView().findViewById(R.ViewIdResources.common_title_send_textview);
        assertEquals("我要上传", upload.getText().toString());
        RecyclerView grid = page.getView().findViewById(R.ViewIdResources.download_skin_grid);
        assertNotNull(grid.getAdapter());
        controller.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
