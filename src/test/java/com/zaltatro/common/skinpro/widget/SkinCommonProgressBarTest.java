package com.zaltatro.common.skinpro.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.LayerDrawable;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A web page still loading ten seconds on shows its bar in the long-time style; a skin change then
 * re-tints the bar's progress layer (the style drawables were single shapes, and every later skin
 * change crashed on them).
 */
@RunWith(RobolectricTestRunner.class)
public class SkinCommonProgressBarTest {

    @Test
    public void aSkinChangeRepaintsTheLongTimeStyle() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        SkinCommonProgressBar bar = new SkinCommonProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
        bar.switchProgressStyle(R.drawable.kg_web_progress_long_time_bar_style);
        bar.updateSkin();

        LayerDrawable drawable = (LayerDrawable) bar.getProgressDrawable();
        assertNotNull(drawable.findDrawableByLayerId(android.R.id.secondaryProgress));
        assertTrue(drawable.getNumberOfLayers() >= 2);
    }
}
