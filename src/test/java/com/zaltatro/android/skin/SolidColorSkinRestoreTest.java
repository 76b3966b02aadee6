package com.zaltatro.android.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.skin.widget.SkinColorLayerView;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.skinpro.engine.SkinLoader;
import skincommon.SkinColors;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The solid-colour skin page saves the chosen preset as the skin in use; opened again, it starts
 * on that preset. It read the chosen skin from a setting nothing writes, so it always started on
 * the first preset.
 */
@RunWith(RobolectricTestRunner.class)
public class SolidColorSkinRestoreTest {

    @Test
    public void theSavedPresetIsSelectedWhenThePageOpensAgain() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        View page = open(controller);
        RecyclerView colors = page.findViewById(R.ViewIdResources.colors_recyclerview);
        colors.scrollToPosition(3);
        idle();
        colors.findViewHolderForAdapterPosition(3).itemView.performClick();
        page.findViewById(R.ViewIdResources.skin_preview_title_finish_btn).performClick();
        // The save runs on the page's worker thread, then the engine loads on its own.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            idle();
        }
        for (int i = 0; i < 200 && SkinLoader.isLoading; i++) {
            Thread.sleep(25);
        }
        idle();
        idle();

        page = open(controller);
        List<SkinColorLayerView> layers = new ArrayList<>();
        collect(page, layers);
        assertTrue(!layers.isEmpty());
        for (SkinColorLayerView layer : layers) {
            assertEquals(Color.parseColor(SkinColors.colorHexes[3]), layer.getBarColor());
        }
        controller.destroy();
    }

    private static View open(ActivityController<MediaActivity> controller) {
        // A page opened within the framework's continuous-open interval of the last one is dropped.
        idle();
        TopFragmentProvider.openFragment(SkinLocalSolidColorFragment.class, null);
        idle();
        View page = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SkinLocalSolidColorFragment && f.getView() != null && !f.isRemoving()) {
                page = f.getView();
            }
        }
        return page;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void collect(View view, List<SkinColorLayerView> out) {
        if (view instanceof SkinColorLayerView) {
            out.add((SkinColorLayerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
