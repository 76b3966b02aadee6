package nightmode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;
import app.theme2.ThemeCategoryResult;
import app.theme2.ThemeStoreRepository;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.skin.SkinSearchActivity;
import com.zaltatro.android.skin.SkinThemeHolder;
import com.zaltatro.android.skin.SkinThemeManager;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.utils.SkinUpdateManager;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.skinpro.engine.SkinLoader;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import ugc.ui.DownloadStatus;

/**
 * A skin applied from its detail page is kept as its path under the skin root; the skin lists
 * mark the skin in use by it. The lists read the skin in use from another setting that nothing
 * writes (always empty, which every path ends with), so every skin was marked "in use".
 */
@RunWith(RobolectricTestRunner.class)
public class SkinInUseMarkTest {

    @After
    public void forgetTheThemes() {
        SkinThemeManager.clearAll();
    }

    @Test
    public void onlyTheAppliedSkinIsMarkedInUse() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The skin centre's theme list, as the server sent it and the cache kept it.
        JSONObject data = new JSONObject().put("info", new JSONArray().put(new JSONObject().put("id", 7).put("name", "风景")
                .put("themes", new JSONArray().put(theme(101, "蓝天")).put(theme(102, "蓝海")))));
        ACache cache = ACache.get(app);
        cache.put("_acache_key_theme_store_json_string", new JSONObject().put("status", 1).put("data", data.toString()).toString());
        ThemeCategoryResult loaded = new ThemeStoreRepository().loadCachedThemes(cache);
        ThemeItem sky = loaded.themes.get(101);

        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        // "蓝天" was downloaded; the user uses it from its detail page.
        File ks = new File(sky.getThemeFilePath());
        ks.getParentFile().mkdirs();
        FileUtil.writeBytes(ks.getAbsolutePath(), new byte[]{1, 2, 3});
        Bundle args = new Bundle();
        args.putString("web_url", "https://h5.skinhub.example/decocenter/skin.html?themeSeriesId=101");
        TopFragmentProvider.openFragment(KGFelxoWebFragment.class, args);
        idle();
        sky.setThemeState(DownloadStatus.USE);
        find(controller, KGFelxoWebFragment.class).onUseSkinClicked(sky, "use", 2);
        for (int i = 0; i < 200 && SkinLoader.isLoading; i++) {
            Thread.sleep(25);
        }
        idle();

        // The skin centre arranges its themes; the search page searches them.
        SkinThemeHolder holder = new SkinThemeHolder();
        holder.themeItemsById = loaded.themes;
        holder.themeGroups = loaded.categories;
        SkinUpdateManager.arrangeThemeList(holder, loaded.themes, new HashMap<>(), new ArrayList<>(), new SparseArray<>(), SkinThemeManager.getInstance());
        Bundle searchArgs = new Bundle();
        searchArgs.putInt("_arg_from_id", 2);
        TopFragmentProvider.openFragment(SkinSearchActivity.class, searchArgs);
        idle();
        SkinSearchActivity page = find(controller, SkinSearchActivity.class);
        EditText box = page.getView().findViewById(R.ViewIdResources.kg_skin_search_edit_text);
        box.setText("lan");
        KGRecyclerView results = page.getView().findViewById(android.R.id.list);
        for (int i = 0; i < 100 && results.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle();
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        Map<String, Integer> tips = new HashMap<>();
        for (int c = 0; c < results.getChildCount(); c++) {
            View item = results.getChildAt(c);
            TextView title = item.findViewById(R.ViewIdResources.skin_tx_title);
            View tip = item.findViewById(R.ViewIdResources.selected_bg_tip);
            if (title != null && tip != null) {
                tips.put(title.getText().toString(), tip.getVisibility());
            }
        }
        assertEquals(2, tips.size());
        assertEquals("the skin in use is marked", View.VISIBLE, (int) tips.get("蓝天"));
        assertEquals("the other skin is not", View.GONE, (int) tips.get("蓝海"));
        controller.destroy();
    }

    private static JSONObject theme(int id, String title) throws Exception {
        return new JSONObject().put("id", id).put("themeid", id).put("tversion", "1.0").put("title", title)
                .put("package", "https://cdn.example.test/" + id + ".ks").put("thumb", "https://cdn.example.test/" + id + ".jpg")
                .put("preview", new JSONArray().put("https://cdn.example.test/" + id + "p.jpg"));
    }

    private static <T extends Fragment> T find(ActivityController<MediaActivity> controller, Class<T> type) {
        T found = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found = type.cast(f);
            }
        }
        return found;
    }

    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
