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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The custom skin page, opened as the skin centre opens it once a picture is cropped (the crop
 * screen's "inline-data" result with the picture's file): its preview shows the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinColorActivityTest {

    @Test
    public void aCroppedPictureIsShownInThePreview() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        TopFragmentProvider.openFragment(SkinMainFragment.class, null);
        idle();
        SkinMainFragment centre = find(controller, SkinMainFragment.class);

        Bitmap picture = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.parseColor("#2D8CF0"));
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
        assertEquals(60, layer.getBaseBitmap().getWidth());
        assertEquals(Color.parseColor("#2D8CF0"), layer.getBaseBitmap().getPixel(30, 50));
        controller.destroy();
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
