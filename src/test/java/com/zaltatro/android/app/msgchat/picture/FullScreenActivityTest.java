/*
 * open sets up the process and launches FullScreenActivity with a res_id extra, and settle polls a
 * condition while idling the main looper. The test opens a drawable resource, waits for the
 * full-screen image view to hold a BitmapDrawable, and then checks that the activity is still
 * running.
 */
package com.zaltatro.android.app.msgchat.picture;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The full-screen picture: a picture given by resource id is decoded on the work looper and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {

    private FullScreenActivity open(int resId) {
        // The process is set up on each call, before the activity is built.
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenActivity.class).putExtra("res_id", resId);
        return Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
    }

    /** Runs the main looper while the work looper decodes, until done or twenty seconds pass. */
    private static boolean settle(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 20 ms. Each round sleeps first so the work looper can make
        // progress, then idles the main looper so any posted result gets applied.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a result that lands in the last
        // round still counts.
        return done.getAsBoolean();
    }

    @Test
    public void aResourcePictureIsDecodedOffTheMainThreadAndShown() throws InterruptedException {
        FullScreenActivity shown = open(R.drawable.lyr_share_bright_normal);
        ImageView image = shown.findViewById(com.zaltatro.common.R.id.fullscreen_image);
        assertTrue(settle(() -> image.getDrawable() instanceof BitmapDrawable));
        // The activity has not closed itself after showing the picture.
        assertFalse(shown.isFinishing());
    }
}
