package com.zaltatro.welvanix.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The video cover's picture crop (UploadCoverEditFromVideoFragment: 16:9, saved at 640x360) on a
 * 16:9 picture: the crop window covers the whole picture, so Bitmap.createBitmap hands back the
 * shown picture itself, and SvCropImageView.getCroppedImage recycled it after scaling while the
 * screen still showed it (the next draw of the screen, e.g. a touch while the crop is saved,
 * threw "trying to use a recycled bitmap").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverCropSaveTest {

    /** 1600x900 picture: red, green, blue and yellow quarters. */
    private static File picture() throws Exception {
        Bitmap b = Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            p.setColor(colors[i]);
            c.drawRect((i % 2) * 800, (i / 2) * 450, (i % 2) * 800 + 800, (i / 2) * 450 + 450, p);
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover_pick.png");
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f;
    }

    private static TextView button(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = button(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aWholePictureCropKeepsTheShownPictureAndSavesTheCover() throws Exception {
        Intent intent = SvCropImage.activity(Uri.fromFile(picture()))
                .setGuidelines(SvCropImageView.GuideMode.ON)
                .setCropShape(SvCropImageView.CropShape.RECTANGLE)
                .setCropMenuCropButtonTitle("完成")
                .setAspectRatio(16, 9)
                .setRequestedSize(640, 360)
                .getIntent(RuntimeEnvironment.getApplication(), SvCropImageActivity.class);
        ActivityController<SvCropImageActivity> controller = Robolectric.buildActivity(SvCropImageActivity.class, intent).setup().visible();
        SvCropImageActivity page = controller.get();
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        button(root, "完成").performClick();
        // The screen is still up while the crop is saved; it must still draw.
        root.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));

        for (int i = 0; i < 100 && Shadows.shadowOf(page).getResultIntent() == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        String path = Shadows.shadowOf(page).getResultIntent().getStringExtra(SvCropImage.EXTRA_COVER_PATH);
        assertNotNull(path);
        Bitmap out;
        try (FileInputStream in = new FileInputStream(path)) {
            out = BitmapFactory.decodeStream(in);
        }
        assertEquals(640, out.getWidth());
        assertEquals(360, out.getHeight());
        // The whole picture, scaled: red top left, yellow bottom right.
        int topLeft = out.getPixel(20, 20);
        int bottomRight = out.getPixel(620, 340);
        assertTrue(Integer.toHexString(topLeft), Color.red(topLeft) > 200 && Color.green(topLeft) < 60 && Color.blue(topLeft) < 60);
        assertTrue(Integer.toHexString(bottomRight), Color.red(bottomRight) > 200 && Color.green(bottomRight) > 200 && Color.blue(bottomRight) < 60);
        controller.destroy();
    }
}
