package com.zaltatro.android.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import skin.custom.SkinManager2;
import skincommon.SkinColors;

/**
 * The solid-colour skin page, opened as its route opens it: a tapped preset colours the preview's
 * layers. It saves the chosen preset as the skin in use; opened again, it starts on that preset (it
 * read the chosen skin from a setting nothing writes, so it always started on the first preset). It
 * tells "skin changed" only when the skin engine reports the load as a success: a skin package that
 * cannot be loaded shows no such toast.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinLocalSolidColorFragmentTest {

    private static final String CHANGED = "皮肤更换成功";
    private ActivityController<MediaActivity> controller;

    @Before
    public void startMainScreen() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
    }

    @After
    public void close() {
        controller.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View open() {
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

    private static View tapPreset(View page, int preset) {
        RecyclerView colors = page.findViewById(R.ViewIdResources.colors_recyclerview);
        colors.scrollToPosition(preset);
        idle();
        colors.findViewHolderForAdapterPosition(preset).itemView.performClick();
        return page;
    }

    private static void assertPreviewIn(View page, int preset) {
        List<SkinColorLayerView> layers = new ArrayList<>();
        collect(page, layers);
        assertTrue(!layers.isEmpty());
        for (SkinColorLayerView layer : layers) {
            assertEquals(Color.parseColor(SkinColors.colorHexes[preset]), layer.getBarColor());
        }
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

    private static void applyAndWait(String skinPath) throws InterruptedException {
        SkinManager2.getInstance().applySkin(skinPath);
        // The engine loads on its own thread and clears the flag just before telling the listeners.
        for (int i = 0; i < 200 && SkinLoader.isLoading; i++) {
            Thread.sleep(25);
        }
        Thread.sleep(100);
        // The page answers 300 ms after the load's outcome.
        idle();
    }

    @Test
    public void aTappedPresetColoursThePreview() {
        assertPreviewIn(tapPreset(open(), 2), 2);
    }

    @Test
    public void theSavedPresetIsSelectedWhenThePageOpensAgain() throws Exception {
        tapPreset(open(), 3).findViewById(R.ViewIdResources.skin_preview_title_finish_btn).performClick();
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

        assertPreviewIn(open(), 3);
    }

    @Test
    public void theSuccessToastFollowsOnlyASuccessfulLoad() throws Exception {
        open();
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "no_such_skin.ks");
        applyAndWait(missing.getAbsolutePath());
        assertNotEquals(CHANGED, ShadowToast.getTextOfLatestToast());

        open();
        applyAndWait(new File(RuntimeEnvironment.getApplication().getFilesDir(), "online_skin").getAbsolutePath());
        assertEquals(CHANGED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyPresetSolidColourSkinHasATile() {
        View page = open();
        RecyclerView colors = page.findViewById(R.ViewIdResources.colors_recyclerview);
        // The last skin name is the user's own colour, which has its own button.
        int presets = SkinColors.skinNames.length - 1;
        assertEquals(presets, colors.getAdapter().getItemCount());
        assertPreviewIn(tapPreset(page, presets - 1), presets - 1);
    }
}
