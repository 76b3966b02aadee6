package com.zaltatro.android.app.about.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.shortvideo.SvFragmentContainerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ui.SoftKeyboard;

/**
 * The config page, opened in the container activity as the test page opens it, finds a config
 * entry by search; a tap on its row and a new value in the edit dialog change the value the app
 * reads. The keyboard's search key searches too.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigFragmentEditTest {

    private static final String KEY = "listen.test.config_page_edit";

    private static ActivityController<SvFragmentContainerActivity> open() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ConfigManager2.getInstance().applyJson(new JSONObject().put(KEY, "old"));
        Bundle extras = new Bundle();
        extras.putString("SV_EXTRA_CLASS", ConfigFragment.class.getName());
        extras.putBoolean("EXTRA_FROM_ACTIVITY", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SvFragmentContainerActivity.class).putExtras(extras);
        ActivityController<SvFragmentContainerActivity> controller = Robolectric.buildActivity(SvFragmentContainerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    @Test
    public void anEditedEntryIsTheValueTheAppReads() throws Exception {
        ActivityController<SvFragmentContainerActivity> controller = open();
        SvFragmentContainerActivity page = controller.get();
        ((EditText) page.findViewById(R.ViewIdResources.config_search_edit)).setText(KEY);
        page.findViewById(R.ViewIdResources.config_search_btn).performClick();
        RecyclerView list = page.findViewById(R.ViewIdResources.config_view);
        View row = null;
        for (int tries = 0; tries < 50 && row == null; tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.ViewIdResources.config_str);
                if (text != null && text.getText().toString().startsWith(KEY + " = ")) {
                    row = list.getChildAt(i);
                }
            }
        }
        assertNotNull("the searched entry has no row", row);
        row.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.ViewIdResources.edit_text)).setText("new");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("new", ConfigManager2.getInstance().getString(new ConfigKey(KEY)));
        controller.destroy();
    }

    @Test
    public void theKeyboardsSearchKeySearchesTheTrimmedKey() throws Exception {
        ActivityController<SvFragmentContainerActivity> controller = open();
        EditText box = controller.get().findViewById(R.ViewIdResources.config_search_edit);
        box.setText(" " + KEY + " ");
        SoftKeyboard.pressAction(box);
        shadowOf(Looper.getMainLooper()).idle();

        // A search keeps its key in the page's search history ("key/").
        assertEquals(KEY + "/", RuntimeEnvironment.getApplication().getSharedPreferences("search_history", Context.MODE_PRIVATE)
                .getString("configList", ""));
        controller.destroy();
    }

    @After
    public void tearDown() {
        ConfigManager2.getInstance().clearCache();
        RuntimeEnvironment.getApplication().getSharedPreferences("search_history", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
