package com.zaltatro.android.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.ACache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The skin centre's category tabs and its theme list follow each other: tapping a category's tab
 * moves the list to that category's first theme, and scrolling the list into it moves the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinCentreCategoryTabTest {

    @After
    public void forgetTheThemes() {
        SkinThemeManager.clearAll();
    }

    @Test
    public void aTappedCategoryTabMovesTheListToItsThemes() throws Exception {
        ActivityController<SkinBackgroundActivity> centre = openCentre();
        View root = centre.get().getWindow().getDecorView();
        SwipeTabView tabs = tabs(root);
        RecyclerView list = root.findViewById(R.ViewIdResources.skin_main_recycle_view);

        tabs.getChildView(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, tabs.getCurrentItem());
        SkinCenterAdapter adapter = (SkinCenterAdapter) list.getAdapter();
        int top = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals("动漫", adapter.getCategory(top).getName());
        assertEquals("风景", adapter.getCategory(top - 1).getName());
        centre.destroy();
    }

    @Test
    public void scrollingTheListIntoACategoryMovesItsTab() throws Exception {
        ActivityController<SkinBackgroundActivity> centre = openCentre();
        View root = centre.get().getWindow().getDecorView();
        SwipeTabView tabs = tabs(root);
        RecyclerView list = root.findViewById(R.ViewIdResources.skin_main_recycle_view);
        SkinCenterAdapter adapter = (SkinCenterAdapter) list.getAdapter();
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();

        for (int i = 0; i < 200 && !"动漫".equals(adapter.getCategory(layout.findFirstVisibleItemPosition()).getName()); i++) {
            list.scrollBy(0, 20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.scrollBy(0, 20);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("动漫", adapter.getCategory(layout.findFirstVisibleItemPosition()).getName());
        assertEquals(2, tabs.getCurrentItem());
        centre.destroy();
    }

    @Test
    public void aFarTabTappedIsScrolledIntoView() throws Exception {
        JSONArray categories = new JSONArray();
        for (int c = 1; c <= 8; c++) {
            categories.put(new JSONObject().put("id", c).put("name", "分类" + c)
                    .put("themes", new JSONArray().put(theme(100 * c + 1, "主题" + c))));
        }
        ActivityController<SkinBackgroundActivity> centre = openCentre(categories);
        View root = centre.get().getWindow().getDecorView();
        SwipeTabView tabs = tabs(root);
        SwipeTabViewScrollContainer strip = root.findViewById(R.ViewIdResources.stc_tab_container);
        View last = tabs.getChildView(7);

        last.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        strip.computeScroll();

        int[] at = new int[2];
        int[] stripAt = new int[2];
        last.getLocationOnScreen(at);
        strip.getLocationOnScreen(stripAt);
        int left = at[0] - stripAt[0];
        assertTrue(left + " of " + strip.getWidth(), left >= 0 && left + last.getWidth() <= strip.getWidth());
        centre.destroy();
    }

    /** The centre opened offline with its kept theme list: the server's recommended themes and two categories. */
    private static ActivityController<SkinBackgroundActivity> openCentre() throws Exception {
        JSONArray first = new JSONArray();
        JSONArray second = new JSONArray();
        for (int id = 1; id <= 12; id++) {
            first.put(theme(100 + id, "风景" + id));
            second.put(theme(200 + id, "动漫" + id));
        }
        JSONArray recommended = new JSONArray().put(theme(301, "推荐1")).put(theme(302, "推荐2"));
        return openCentre(new JSONArray()
                .put(new JSONObject().put("id", 6).put("name", "推荐").put("themes", recommended))
                .put(new JSONObject().put("id", 7).put("name", "风景").put("themes", first))
                .put(new JSONObject().put("id", 8).put("name", "动漫").put("themes", second)));
    }

    private static ActivityController<SkinBackgroundActivity> openCentre(JSONArray categories) throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        JSONObject data = new JSONObject().put("info", categories);
        ACache.get(RuntimeEnvironment.getApplication()).put("_acache_key_theme_store_json_string",
                new JSONObject().put("status", 1).put("data", data.toString()).toString());
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinBackgroundActivity.class).putExtra("_arg_from_id", 2);
        return Robolectric.buildActivity(SkinBackgroundActivity.class, intent).setup();
    }

    private static SwipeTabView tabs(View root) throws InterruptedException {
        SwipeTabView tabs = null;
        for (int i = 0; i < 100 && (tabs == null || tabs.getChildView(2) == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            tabs = root.findViewById(R.ViewIdResources.tab_skin_category_names);
        }
        assertNotNull(tabs.getChildView(2));
        return tabs;
    }

    private static JSONObject theme(int id, String title) throws Exception {
        return new JSONObject().put("id", id).put("themeid", id).put("tversion", "1.0").put("title", title)
                .put("package", "https://cdn.example.test/" + id + ".zip").put("thumb", "https://cdn.example.test/" + id + ".jpg")
                .put("preview", new JSONArray().put("https://cdn.example.test/" + id + "p.jpg"));
    }
}
