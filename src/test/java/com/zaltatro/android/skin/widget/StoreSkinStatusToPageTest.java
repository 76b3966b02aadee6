package com.zaltatro.android.skin.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;
import app.skin.SkinThemeManager;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.common.base.TopFragmentProvider;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import ugc.ui.DownloadStatus;

/**
 * A theme of the skin store used from its detail web page: the page is told how its theme is
 * doing through KgWebMobileCall.onThemeStatus (the status, the theme's id, type and kind). The
 * script was built and then dropped (an empty runnable), so the page never heard of the download
 * it had asked for. The device is offline here, so the download stops right after it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSkinStatusToPageTest {

    @Test
    public void theDetailPageHearsTheStatusOfItsTheme() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bundle args = new Bundle();
        args.putString("web_url", "https://h5.skinhub.example/decocenter/skin.html?themeSeriesId=78");
        TopFragmentProvider.openFragment(KGFelxoWebFragment.class, args);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        KGFelxoWebFragment page = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof KGFelxoWebFragment) {
                page = (KGFelxoWebFragment) f;
            }
        }
        ThemeItem theme = SkinThemeManager.parseTheme(new JSONObject("{\"id\":6,\"themeid\":78,\"tversion\":\"1.10.0\","
                + "\"title\":\"Lake\",\"package\":\"https://skins.example/store/78.ks\",\"filesize\":1024000,"
                + "\"thumb\":\"https://skins.example/store/78.jpg\",\"preview\":[],\"publish_time\":1700000000}"));
        theme.setThemeState(DownloadStatus.DOWNLOAD);

        page.onUseSkinClicked(theme, "download", 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String script = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertNotNull("the page is told about its theme", script);
        String call = "KgWebMobileCall.onThemeStatus(";
        assertTrue(script, script.startsWith("javascript:") && script.contains(call) && script.endsWith(")"));
        int at = script.lastIndexOf(call) + call.length();
        JSONObject status = new JSONObject(script.substring(at, script.length() - 1));
        assertEquals("6", status.getString("themeId"));
        assertEquals("download", status.getString("type"));
        assertEquals(2, status.getInt("themeType"));
        controller.destroy();
    }
}
