package com.zaltatro.android.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.skin.widget.SkinColorLayerView;
import com.zaltatro.common.base.TopFragmentProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import skincommon.SkinColors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The custom skin page, opened as the skin centre opens it once a picture is cropped (the crop
 * screen's "inline-data" result with the picture's file): its preview shows the picture, in the
 * preset colour closest to it.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinColorActivityTest {

    private static final int BLUE = Color.parseColor("#2D8CF0");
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

    @Test
    public void aCroppedPictureIsShownInThePreview() throws Exception {
        SkinColorLayerView layer = openWithPicture(BLUE);
        assertEquals(60, layer.getBaseBitmap().getWidth());
        assertEquals(BLUE, layer.getBaseBitmap().getPixel(30, 50));
    }

    @Test
    public void aNewPictureSelectsThePresetClosestToIt() throws Exception {
        // The preset list's blue, as the preview's bars show the selected preset.
        assertEquals(SkinColors.THEME_COLORS[6], openWithPicture(Color.parseColor("#3090E8")).getBarColor());
    }

    private SkinColorLayerView openWithPicture(int color) throws Exception {
        idle();
        TopFragmentProvider.openFragment(SkinMainFragment.class, null);
        idle();
        SkinMainFragment centre = find(controller, SkinMainFragment.class);

        Bitmap picture = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        centre.onActivityResult(2, Activity.RESULT_OK, new Intent("inline-data").putExtra("data", file.getPath()));
        // The page decodes the picture on its work thread, then shows it on the main thread.
        SkinColorLayerView layer = null;
        for (int i = 0; i < 40 && (layer == null || layer.getBaseBitmap() == null); i++) {
            idle();
            Thread.sleep(50);
            SkinColorActivity page = find(controller, SkinColorActivity.class);
            layer = page == null ? null : layer(page.getView());
        }
        assertNotNull(layer);
        return layer;
    }

    private static <T extends Fragment> T find(ActivityController<MediaActivity> controller, Class<T> cls) {
        T page = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                page = cls.cast(f);
            }
        }
        return page;
    }

    private static SkinColorLayerView layer(View view) {
        if (view instanceof SkinColorLayerView) {
            return (SkinColorLayerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SkinColorLayerView found = layer(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
