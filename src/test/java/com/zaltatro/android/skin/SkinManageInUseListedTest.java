package com.zaltatro.android.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.common.base.TopFragmentProvider;

import java.time.Duration;

import nightmode.NightModeUtils;
import skinconfig.SkinPaths;
import ugc.ui.DownloadStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The downloaded-skins page lists the store skin in use even when its package is no longer on
 * disk: it finds the skin by the file name it was applied under (the tail the skin pages save with
 * saveRelativeSkinPath) among the skin centre's themes, marked to be downloaded again. The page
 * read that tail from the custom skin's name, which is empty while a store skin is in use, so every
 * path "ended with" it and the skin in use was never listed.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinManageInUseListedTest {

    @After
    public void tearDown() {
        SkinThemeManager.clearAll();
        NightModeUtils.setSkinMode(NightModeUtils.MODE_DEFAULT);
        NightModeUtils.saveRelativeSkinPath("");
    }

    @Test
    public void theStoreSkinInUseIsListedWhenItsPackageIsGone() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();

        SkinCategoryBean hot = new SkinCategoryBean(7, "热门", 1);
        ThemeItem other = new ThemeItem();
        other.setThemeType(2);
        other.setThemeId(9002);
        other.setThemeTitle("橙光");
        other.setBaseDir(SkinPaths.SKIN_BACKUP_PATH + "9002/");
        SkinThemeManager.getInstance().addItem(hot, other);
        ThemeItem inUse = new ThemeItem();
        inUse.setThemeType(2);
        inUse.setThemeId(9001);
        inUse.setThemeTitle("海蓝");
        inUse.setBaseDir(SkinPaths.SKIN_BACKUP_PATH + "9001/");
        SkinThemeManager.getInstance().addItem(hot, inUse);
        // The skin in use as the preview page leaves it once a store skin is applied.
        NightModeUtils.setSkinMode(NightModeUtils.MODE_IMAGE);
        NightModeUtils.saveRelativeSkinPath(inUse.getThemeFilePath().replace(SkinPaths.SKIN_BACKUP_PATH, ""));

        Bundle args = new Bundle();
        args.putInt("_arg_from_id", 1);
        TopFragmentProvider.openFragment(SkinManageActivity.class, args);
        SkinManageActivity page = null;
        for (int i = 0; i < 50 && page == null; i++) {
            idle();
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof SkinManageActivity && f.getView() != null) {
                    page = (SkinManageActivity) f;
                }
            }
        }
        assertNotNull(page);
        RecyclerView grid = page.getView().findViewById(R.ViewIdResources.download_skin_grid);
        SkinLocalGridAdapter adapter = (SkinLocalGridAdapter) grid.getAdapter();
        for (int i = 0; i < 100 && adapter.getItemCount() <= 3; i++) {
            idle();
        }
        assertEquals(4, adapter.getItemCount());
        assertEquals(9001, adapter.getThemeItem(3).getThemeId());
        assertEquals(DownloadStatus.DOWNLOAD, adapter.getThemeItem(3).getThemeState());
        controller.destroy();
    }

    private static void idle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException ignored) {
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
