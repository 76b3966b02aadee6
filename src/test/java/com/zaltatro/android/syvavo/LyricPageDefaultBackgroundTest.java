package com.zaltatro.android.syvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.process3.ProcessType;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.TopFragmentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The lyric select page opened without a singer picture shows its blurred default background
 * (the page scales the background picture down by 25, which the 4-pixel placeholder could not take).
 */
@RunWith(RobolectricTestRunner.class)
public class LyricPageDefaultBackgroundTest {

    @Test
    public void thePageShowsItsDefaultBackground() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        Bundle args = new Bundle();
        args.putString("HashValue", "a1b2c3");
        TopFragmentProvider.openFragment(SelectLyricActivity.class, args);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView background = controller.get().findViewById(R.ViewIdResources.select_lyric_framelayout);
        for (int i = 0; i < 100 && background.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, background.getVisibility());
        assertNotNull(background.getDrawable());
        controller.destroy();
    }
}
