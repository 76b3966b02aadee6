/*
 * Opens the song poster screen the way a caller does: start is called from a plain activity, and
 * the intent it issues is captured and used to build the poster activity. The test then waits on
 * the main looper until the style pager has an adapter and expects three styles. Finally it walks
 * the pager's views, collecting every text, to find the song name and the singer.
 */
package com.zaltatro.android.musiccard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The song poster: opened for a song, it pages through the poster styles, each drawn with the song's
 * name and singer.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMusicCardActivityTest {

    /**
     * Depth-first walk: each TextView adds its text (a null text becomes the string "null"), each
     * ViewGroup is searched child by child, and any other view adds nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    @Test
    public void aSongOpensItsPosterStylesWithItsNameAndSinger() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ShareMusicCardActivity.start(from, null, "Blue Moon", "Ann", null, null, "hash", 1L, 200000L, 0L);
        // Robolectric records the started activity instead of launching it, so the intent is taken
        // from the shadow and passed to buildActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        ShareMusicCardActivity page = Robolectric.buildActivity(ShareMusicCardActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(com.zaltatro.android.R.ViewIdResources.music_card_layout_vp);
        // The styles come after the template request ends (here it fails: no server), on the main looper.
        for (int i = 0; i < 1000 && pager.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reached after at most 1000 polls 20 ms apart, about 20 s in all; by then the adapter
        // must exist and hold three pages.
        assertEquals(3, pager.getAdapter().getCount());
        List<String> shown = new ArrayList<>();
        // Only the page views the pager has already built are searched.
        texts(pager, shown);
        assertTrue(shown.contains("Blue Moon"));
        assertTrue(shown.contains("Ann"));
    }
}
