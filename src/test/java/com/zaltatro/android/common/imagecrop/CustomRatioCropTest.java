package com.zaltatro.android.common.imagecrop;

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
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.zaltatro.common.utils.TakingUserImageUtil;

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
 * A web page that asks for a 3x4 crop: MeetByAccidentLogic / MiniAppImageUploadActivity start the
 * crop screen with TakingUserImageUtil's crop intent plus extra_is_use_custom_ratio and the ratio
 * in extra_custom_ratio_x / _y, and a 532-wide output of that ratio. The crop frame takes that
 * ratio (it kept the intent's 1:1, so the square part was stretched to 532x709).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomRatioCropTest {

    /** 300x400 picture: a red band over the top 60 rows, green below. */
    private static File picture() throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.GREEN);
        Paint red = new Paint();
        red.setColor(Color.RED);
        c.drawRect(0, 0, 300, 60, red);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f;
    }

    public static Button okButton(View v) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(v.getContext().getString(android.R.string.ok))) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = okButton(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void aThreeByFourRequestCropsAThreeByFourFrame() throws Exception {
        Intent intent = TakingUserImageUtil.createCropIntent(RuntimeEnvironment.getApplication(), CropImage.class);
        intent.putExtra("moduleId", 1);
        intent.putExtra("extra_is_use_custom_ratio", true);
        intent.putExtra("extra_custom_ratio_x", 3);
        intent.putExtra("extra_custom_ratio_y", 4);
        intent.putExtra("outputX", 532);
        intent.putExtra("outputY", (int) (4 * 532f / 3));
        intent.setData(Uri.fromFile(picture()));

        ActivityController<CropImage> controller = Robolectric.buildActivity(CropImage.class, intent).setup().visible();
        CropImage page = controller.get();
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 800);
        Button ok = okButton(root);
        assertNotNull(ok);
        ok.performClick();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        Bitmap out;
        try (FileInputStream in = new FileInputStream(Shadows.shadowOf(page).getResultIntent().getStringExtra("data"))) {
            out = BitmapFactory.decodeStream(in);
        }
        assertEquals(532, out.getWidth());
        assertEquals(709, out.getHeight());
        // The 3:4 frame over the 3:4 picture (80% of it, centred) starts at row 40, inside the red
        // band; a square frame would start at row 80, below it.
        int top = out.getPixel(266, 3);
        assertTrue("top row colour " + Integer.toHexString(top), Color.red(top) > 200 && Color.green(top) < 80);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
    }
}
