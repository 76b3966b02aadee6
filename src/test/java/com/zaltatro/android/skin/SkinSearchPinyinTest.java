package com.zaltatro.android.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.process3.ProcessType;
import app.theme2.ThemeCategoryResult;
import app.theme2.ThemeStoreRepository;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.utils.SkinUpdateManager;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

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
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The skin search page finds the skin centre's themes by the pinyin of their titles and by its
 * initials, and colours the characters the typed letters stand for. The themes' pinyin fields held
 * the title's Chinese characters (and its other characters), so no pinyin ever matched.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinSearchPinyinTest {

    private static JSONObject theme(int id, String title) throws Exception {
        return new JSONObject().put("id", id).put("themeid", id).put("tversion", "1.0").put("title", title)
                .put("package", "https://cdn.example.test/" + id + ".zip").put("thumb", "https://cdn.example.test/" + id + ".jpg")
                .put("preview", new JSONArray().put("https://cdn.example.test/" + id + "p.jpg"));
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Types the text and waits for the matching (on a worker thread) to show its results. */
    private static KGRecyclerView search(SkinSearchActivity page, String text) throws Exception {
        EditText box = page.getView().findViewById(R.ViewIdResources.kg_skin_search_edit_text);
        box.setText(text);
        KGRecyclerView results = page.getView().findViewById(android.R.id.list);
        for (int i = 0; i < 100 && results.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle();
        return results;
    }

    private static ArrayList<String> titles(KGRecyclerView results) {
        ArrayList<String> titles = new ArrayList<>();
        for (ThemeItem item : ((SkinGridAdapter) results.getAdapter()).getThemeItems()) {
            titles.add(item.getThemeTitle());
        }
        return titles;
    }

    private static String coloured(KGRecyclerView results) {
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        TextView title = results.findViewById(R.ViewIdResources.skin_tx_title);
        assertNotNull(title);
        CharSequence text = title.getText();
        StringBuilder sb = new StringBuilder();
        if (text instanceof Spanned) {
            for (ForegroundColorSpan span : ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)) {
                sb.append(text.subSequence(((Spanned) text).getSpanStart(span), ((Spanned) text).getSpanEnd(span)));
            }
        }
        return sb.toString();
    }

    @After
    public void forgetTheThemes() {
        // As the skin centre does when it closes: the shared theme lists outlive a test otherwise.
        SkinThemeManager.clearAll();
    }

    @Test
    public void themesAreFoundByThePinyinAndTheInitialsOfTheirTitles() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // The skin centre's theme list as the server sent it and the cache kept it.
        JSONObject data = new JSONObject().put("info", new JSONArray().put(new JSONObject().put("id", 7).put("name", "风景")
                .put("themes", new JSONArray().put(theme(101, "蓝天")).put(theme(102, "白云")))));
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("_acache_key_theme_store_json_string", new JSONObject().put("status", 1).put("data", data.toString()).toString());
        // The skin centre arranges the loaded themes; the search page searches them.
        ThemeCategoryResult loaded = new ThemeStoreRepository().loadCachedThemes(cache);
        SkinThemeHolder holder = new SkinThemeHolder();
        holder.themeItemsById = loaded.themes;
        holder.themeGroups = loaded.categories;
        SkinUpdateManager.arrangeThemeList(holder, loaded.themes, new HashMap<>(), new ArrayList<>(), new SparseArray<>(), SkinThemeManager.getInstance());

        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        Bundle args = new Bundle();
        args.putInt("_arg_from_id", 2);
        TopFragmentProvider.openFragment(SkinSearchActivity.class, args);
        idle();
        SkinSearchActivity page = (SkinSearchActivity) TopFragmentProvider.getCurrentDelegate().getCurrentFragment();

        KGRecyclerView results = search(page, "tian");
        assertEquals("[蓝天]", titles(results).toString());
        assertEquals("天", coloured(results));

        // The clear button empties the box and hides the results; the next search shows its own.
        page.getView().findViewById(R.ViewIdResources.kg_skin_search_image_clear).performClick();
        results = search(page, "by");
        assertEquals("[白云]", titles(results).toString());
        assertEquals("白云", coloured(results));
        controller.destroy();
    }
}
