package com.zaltatro.android.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;
import app.skin.SkinHelper;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.widget.SkinPreviewDelegate;
import com.zaltatro.android.skin.widget.SkinStoreDownloadButton;
import com.zaltatro.common.base.TopFragmentProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ugc.ui.DownloadStatus;

/**
 * The skin preview page opened to apply skins itself (extra_key_without_open_skinmain): a skin
 * applied with its button is saved as the skin in use (NightModeUtils.saveThemeName), and the page
 * closed and opened again for that skin shows it in use (isCurrentSkin reads
 * NightModeUtils.getCurrentSkin).
 */
@RunWith(RobolectricTestRunner.class)
public class SkinPreviewInUseTest {

    @Test
    public void aSkinAppliedOnThePreviewIsShownInUseWhenPreviewedAgain() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();

        SkinPreviewActivity page = open(controller, SkinHelper.createDefaultTheme());
        button(page).performClick();
        idle();
        page.getView().findViewById(R.ViewIdResources.skin_store_preview_close).performClick();
        idle();

        SkinPreviewActivity again = open(controller, SkinHelper.createDefaultTheme());
        assertEquals(DownloadStatus.USING, button(again).getState());
        controller.destroy();
    }

    private static SkinPreviewActivity open(ActivityController<MediaActivity> controller, ThemeItem item) {
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        args.putSerializable("type", SkinPreviewDelegate.PreviewSource.MAIN);
        args.putInt("preview_source", 1);
        args.putBoolean("extra_key_without_open_skinmain", true);
        TopFragmentProvider.openFragment(SkinPreviewActivity.class, args);
        idle();
        SkinPreviewActivity page = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SkinPreviewActivity && f.getView() != null) {
                page = (SkinPreviewActivity) f;
            }
        }
        assertNotNull(page);
        return page;
    }

    private static SkinStoreDownloadButton button(SkinPreviewActivity page) {
        return page.getView().findViewById(R.ViewIdResources.skin_preview_download_button);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
