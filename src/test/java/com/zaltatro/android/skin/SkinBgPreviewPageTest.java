package com.zaltatro.android.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.process3.ProcessType;
import app.skin.SkinHelper;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.skin.widget.SkinPreviewDelegate;
import com.zaltatro.common.base.TopFragmentProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The skin preview page's picture, tapped, opens the full-screen background preview: for the
 * default skin it pages through the two bundled pictures, its loading view hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinBgPreviewPageTest {

    @Test
    public void tappingThePreviewPictureOpensTheFullScreenBackgrounds() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();

        Bundle args = new Bundle();
        args.putSerializable("item", SkinHelper.createDefaultTheme());
        args.putSerializable("type", SkinPreviewDelegate.PreviewSource.MAIN);
        args.putInt("preview_source", 1);
        args.putBoolean("extra_key_without_open_skinmain", true);
        TopFragmentProvider.openFragment(SkinPreviewActivity.class, args);
        idle();
        SkinPreviewActivity preview = find(controller, SkinPreviewActivity.class);
        assertNotNull(preview);
        ViewPager pictures = preview.getView().findViewById(R.ViewIdResources.skin_preview_viewpager);
        View first = null;
        for (int i = 0; i < pictures.getChildCount(); i++) {
            View child = pictures.getChildAt(i);
            if (child instanceof com.zaltatro.android.skin.widget.SkinWithShadowImageView
                    && ((com.zaltatro.android.skin.widget.SkinWithShadowImageView) child).getIndex() == 0) {
                first = child;
            }
        }
        assertNotNull(first);
        first.performClick();
        idle();

        SkinBgPreviewActivity page = find(controller, SkinBgPreviewActivity.class);
        assertNotNull(page);
        ViewPager pager = page.getView().findViewById(R.ViewIdResources.skin_preview_bg_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, page.getView().findViewById(R.ViewIdResources.loading_view).getVisibility());
        controller.destroy();
    }

    private static <T extends Fragment> T find(ActivityController<MediaActivity> controller, Class<T> type) {
        T page = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                page = type.cast(f);
            }
        }
        return page;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
