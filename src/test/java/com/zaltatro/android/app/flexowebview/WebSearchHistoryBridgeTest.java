package com.zaltatro.android.app.flexowebview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.database.SearchHistoryList;
import com.zaltatro.framework.database.SearchHistoryUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The web search page keeps its history through the bridge: a keyword it adds (command 1002) comes
 * back by name when it reads the history (command 1001). The list went out as a
 * collection of entities, which the JSON array held as nulls.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSearchHistoryBridgeTest {

    @Test
    public void aKeywordThePageAddsComesBackByName() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KGFlexoWebActivity.class)
                .putExtra("web_url", "https://example.com/");
        ActivityController<KGFlexoWebActivity> controller = Robolectric.buildActivity(KGFlexoWebActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        KGFelxoWebFragment page = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof KGFelxoWebFragment) page = (KGFelxoWebFragment) f;
        }

        page.getProxy().superCall(1002, "{\"keywords\":\"sunny%20day\"}");
        // The history is kept in its table by a background write; the read loads it from there.
        for (int i = 0; i < 100; i++) {
            SearchHistoryList kept = SearchHistoryUtils.querySearchHistory(null);
            if (kept != null && kept.size() == 1) break;
            Thread.sleep(20);
        }
        JSONArray history = new JSONArray(page.getProxy().superCall(1001, "{}"));

        assertEquals(1, history.length());
        assertEquals("sunny day", history.getString(0));
        controller.pause().stop().destroy();
    }
}
