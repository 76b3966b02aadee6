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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The song poster: opened for a song, it pages through the poster styles, each drawn with the song's
 * name and singer. When the screen turns, the page fits its card area to the turned screen's height itself
 * (it declared no change, so a turn rebuilt the page and asked for its templates again).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMusicCardActivityTest {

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

    private static ActivityController<ShareMusicCardActivity> openPoster() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ShareMusicCardActivity.start(from, null, "Blue Moon", "Ann", null, null, "hash", 1L, 200000L, 0L);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(ShareMusicCardActivity.class, intent).setup();
    }

    @Test
    public void aSongOpensItsPosterStylesWithItsNameAndSinger() throws InterruptedException {
        ShareMusicCardActivity page = openPoster().get();
        ViewPager pager = page.findViewById(com.zaltatro.android.R.ViewIdResources.music_card_layout_vp);
        // The styles come after the template request ends (here it fails: no server), on the main looper.
        for (int i = 0; i < 1000 && pager.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, pager.getAdapter().getCount());
        List<String> shown = new ArrayList<>();
        texts(pager, shown);
        assertTrue(shown.contains("Blue Moon"));
        assertTrue(shown.contains("Ann"));
    }

    @Test
    public void theCardAreaFollowsTheTurnedScreensHeight() {
        ActivityController<ShareMusicCardActivity> controller = openPoster();
        View cards = controller.get().findViewById(com.zaltatro.android.R.ViewIdResources.music_card_layout);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        assertEquals((int) (height * 0.03), ((ViewGroup.MarginLayoutParams) cards.getLayoutParams()).topMargin);
        controller.destroy();
    }
}
