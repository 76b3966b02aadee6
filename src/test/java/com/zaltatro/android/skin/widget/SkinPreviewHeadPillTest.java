package com.zaltatro.android.skin.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The skin preview's head pill: SkinColorLayerView.updateBitmap cuts the head band from the skin
 * picture and blurHead scales it to 360 px wide and rounds its ends. The scale factor 360/width
 * went to BitmapCropUtils.scaleBitmap(Bitmap, double maxSide), which took it as a longest side of
 * two or three pixels: the pill was a 2x1 bitmap stretched over the band, square-cornered.
 * The layer is set up as the picture skin page and the skin list set it up (its frame layer is a
 * generated shape in this build, so a clear bitmap frame stands in for it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinPreviewHeadPillTest {

    @Test
    public void theHeadPillIsRoundedOverThePicture() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        new Canvas(picture).drawRect(0, 0, 1080, 1920, paint);

        SkinColorLayerView layer = new SkinColorLayerView(activity);
        layer.setKgMainDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        layer.setNeedHandleMeasure(false);
        layer.measure(View.MeasureSpec.makeMeasureSpec(571, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layer.layout(0, 0, 571, 1000);
        layer.setBaseBitmap(picture);
        layer.updateBitmap(picture, false, 0, true);

        // At 571x1000 the head band spans rows 829-900, inset 15 px; the pill lightens the picture.
        Bitmap shown = Bitmap.createBitmap(571, 1000, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50 && Color.green(shown.getPixel(60, 864)) < 0x20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            shown.eraseColor(0);
            layer.draw(new Canvas(shown));
        }
        int middle = shown.getPixel(60, 864);
        int corner = shown.getPixel(17, 831);
        assertTrue("pill " + Integer.toHexString(middle), Color.green(middle) >= 0x20);
        assertTrue("corner " + Integer.toHexString(corner), Color.red(corner) > 0xf0 && Color.green(corner) < 0x10);
    }
}
