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
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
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

/**
 * The skin centre, opened offline with its kept theme list, shows the hot skins in their own
 * horizontal row, one cell a theme. The row's cell layout had its main layout as a child, not as
 * the cell itself, so binding a cell (which sets the cell's list margins) failed.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinCentreHotRowTest {

    @After
    public void forgetTheThemes() {
        SkinThemeManager.clearAll();
    }

    @Test
    public void theHotSkinsShowInTheirRow() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        JSONObject data = new JSONObject().put("info", new JSONArray().put(new JSONObject().put("id", 7).put("name", "风景")
                .put("themes", new JSONArray().put(theme(101, "蓝天")).put(theme(102, "白云")))));
        ACache.get(RuntimeEnvironment.getApplication()).put("_acache_key_theme_store_json_string",
                new JSONObject().put("status", 1).put("data", data.toString()).toString());

        // Offline: the skin centre takes its kept theme list.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinBackgroundActivity.class).putExtra("_arg_from_id", 2);
        ActivityController<SkinBackgroundActivity> centre = Robolectric.buildActivity(SkinBackgroundActivity.class, intent).setup();
        RecyclerView row = null;
        for (int i = 0; i < 100 && (row == null || row.getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            row = (RecyclerView) find(centre.get().getWindow().getDecorView(), R.ViewIdResources.skin_center_horizontal_recycle_view);
        }
        assertNotNull(row);
        assertEquals(2, row.getAdapter().getItemCount());
        // A bound cell is named after its theme (and its use count).
        String cell = String.valueOf(row.getChildAt(0).getContentDescription());
        assertTrue(cell, cell.startsWith("蓝天") || cell.startsWith("白云"));
        centre.destroy();
    }

    private static JSONObject theme(int id, String title) throws Exception {
        return new JSONObject().put("id", id).put("themeid", id).put("tversion", "1.0").put("title", title)
                .put("package", "https://cdn.example.test/" + id + ".zip").put("thumb", "https://cdn.example.test/" + id + ".jpg")
                .put("preview", new JSONArray().put("https://cdn.example.test/" + id + "p.jpg"));
    }

    /** The horizontal list that holds the hot skins (other rows' layouts carry the same id). */
    private static View find(View view, int id) {
        if (view.getId() == id && ((RecyclerView) view).getAdapter() instanceof SkinThemeAdapter) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
