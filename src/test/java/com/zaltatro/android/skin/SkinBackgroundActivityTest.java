/*
 * Each case builds a search launch with a given number of themes through one helper. The helper
 * starts the skin activity and returns the next activity it started. The test then checks which
 * page that is and what it was handed.
 */
package com.zaltatro.android.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.skin.entity.ThemeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The skin page opened from search results: one matching theme opens its preview at once,
 * several open the skin search page with the query.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinBackgroundActivityTest {

    /**
     * Returns the next started intent, failing the test if none was started; process setup runs
     * again on every call.
     */
    private Intent openFromSearch(int themes) {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ArrayList<ThemeItem> list = new ArrayList<>();
        // Theme ids run from 1 up to themes, so with one theme the preview must receive id 1.
        for (int i = 1; i <= themes; i++) {
            ThemeItem item = new ThemeItem();
            item.setThemeId(i);
            list.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinBackgroundActivity.class)
                .putExtra("_arg_from_id", 4)
                .putExtra("arg_search_key", "blue")
                .putExtra("arg_search_theme_list", list);
        SkinBackgroundActivity page = Robolectric.buildActivity(SkinBackgroundActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only a launch
        // not yet read.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void oneSearchHitOpensItsPreviewAndSeveralOpenTheSearchPage() {
        Intent preview = openFromSearch(1);
        assertEquals(SkinPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, ((ThemeItem) preview.getSerializableExtra("item")).getThemeId());

        // The first call already took the preview intent off the queue, so this call sees the
        // launch made by the second activity.
        Intent search = openFromSearch(2);
        assertEquals(SkinSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("blue", search.getStringExtra("arg_search_key"));
    }
}
