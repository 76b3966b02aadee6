package com.zaltatro.android.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog3.MessageDialog;
import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.common.base.TopFragmentProvider;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import nightmode.NightModeUtils;
import skinconfig.SkinPaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A custom skin deleted on the downloaded-skins page (edit, its delete button, the confirmation)
 * leaves the saved custom skins. The custom skins are the themes of type 1; the delete tested
 * type 6 (the dark night preset), so the skin was only taken off the row and came back.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinManageCustomDeleteTest {

    private final boolean bootComplete = BootMagicBox.getInstance().isBootComplete();

    @After
    public void tearDown() {
        ReflectionHelpers.setField(BootMagicBox.getInstance(), "bootComplete", bootComplete);
        NightModeUtils.setCustomThemeListJson("");
        NightModeUtils.setSkinMode(NightModeUtils.MODE_DEFAULT);
    }

    @Test
    public void aDeletedCustomSkinLeavesTheSavedCustomSkins() throws Exception {
        // The dialog queue shows dialogs once the boot has completed.
        BootMagicBox.getInstance().markBootComplete();
        Application application = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(application);
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArrayList<ThemeItem> saved = new ArrayList<>();
        saved.add(customTheme(101, "蓝"));
        saved.add(customTheme(102, "绿"));
        app.skin.SkinThemeManager.saveCustomThemes(saved);
        // A saved custom skin counts while its skin file is on disk.
        for (ThemeItem item : saved) {
            File file = new File(item.getThemeFilePath());
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        assertEquals(2, app.skin.SkinThemeManager.loadCustomThemes(true).size());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();

        Bundle args = new Bundle();
        args.putInt("_arg_from_id", 1);
        TopFragmentProvider.openFragment(SkinManageActivity.class, args);
        RecyclerView row = null;
        for (int i = 0; i < 100 && (row == null || row.getAdapter().getItemCount() < 3); i++) {
            idle();
            row = customRow(controller);
        }
        assertNotNull(row);
        RecyclerView grid = (RecyclerView) row.getParent().getParent();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.ViewIdResources.group_edit_btn).performClick();
        idle();
        // The row's first cell is the skin in use (a placeholder here), then the saved ones.
        row.scrollToPosition(1);
        idle();
        row.findViewHolderForAdapterPosition(1).itemView.findViewById(R.ViewIdResources.kg_skin_change_delete).performClick();
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof MessageDialog); i++) {
            idle();
        }
        ((MessageDialog) ShadowDialog.getLatestDialog()).getPositiveBtn().performClick();
        idle();

        ArrayList<ThemeItem> left = app.skin.SkinThemeManager.loadCustomThemes(true);
        assertEquals(1, left.size());
        assertEquals(102, left.get(0).getCustomThemeId());
        controller.destroy();
    }

    private static ThemeItem customTheme(int id, String title) {
        ThemeItem item = new ThemeItem();
        item.setThemeType(1);
        item.setCustomThemeId(id);
        item.setThemeTitle(title);
        item.setThemeFilePath(SkinPaths.customThemeSaveDir + id + "/" + id + ".ks");
        return item;
    }

    private static RecyclerView customRow(ActivityController<MediaActivity> controller) {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SkinManageActivity && f.getView() != null) {
                RecyclerView grid = f.getView().findViewById(R.ViewIdResources.download_skin_grid);
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(1);
                if (holder != null) {
                    return holder.itemView.findViewById(R.ViewIdResources.skin_center_horizontal_recycle_view);
                }
            }
        }
        return null;
    }

    private static void idle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException ignored) {
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
