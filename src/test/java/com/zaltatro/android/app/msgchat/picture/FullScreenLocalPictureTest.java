package com.zaltatro.android.app.msgchat.picture;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The full-screen picture opened with only a local file ("path", no url, no res id): the file is
 * decoded on the work looper and shown (the screen closes only when it has no address at all).
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenLocalPictureTest {

    @Test
    public void aLocalPictureAloneIsShown() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "local_picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenActivity.class)
                .putExtra("path", file.getAbsolutePath());
        FullScreenActivity shown = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        ImageView image = shown.findViewById(com.zaltatro.common.R.id.fullscreen_image);
        for (int i = 0; i < 1000 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(shown.isFinishing());
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }
}
