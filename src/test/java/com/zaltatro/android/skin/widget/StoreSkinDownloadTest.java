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
import app.theme.ThemeDownTask;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.skin.base.SkinBgDownloader;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.common.base.TopFragmentProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import skinconfig.SkinPaths;
import ugc.ui.DownloadStatus;

/**
 * A theme of the skin store list, used from its detail web page, is downloaded into its own folder
 * under the skin root (where the skin update and the skin page look for it), and the downloaded
 * package is checked against the list's file size. The page is told how its theme is doing through
 * KgWebMobileCall.onThemeStatus (the status, the theme's id, type and kind). The device is offline
 * here, so the downloader stops right after it announces the task.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSkinDownloadTest {

    @Test
    public void aStoreThemeIsDownloadedIntoItsFolderAndItsPageHearsItsStatus() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // Offline: the downloader announces the task and stops before any request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bundle args = new Bundle();
        args.putString("web_url", "https://h5.skinhub.example/decocenter/skin.html?themeSeriesId=77");
        TopFragmentProvider.openFragment(KGFelxoWebFragment.class, args);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        KGFelxoWebFragment page = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof KGFelxoWebFragment) {
                page = (KGFelxoWebFragment) f;
            }
        }
        final List<ThemeDownTask> started = new ArrayList<>();
        SkinBgDownloader.ISkinBgDownloadProgress listener = new SkinBgDownloader.ISkinBgDownloadProgress() {
            @Override
            public void onDownloadStart(ThemeDownTask skin) {
                started.add(skin);
            }

            @Override
            public void refresh() {
            }

            @Override
            public void onDownloadSuccess(ThemeDownTask skin) {
            }

            @Override
            public void onDownloadError(ThemeDownTask skin, int code, int reason) {
            }
        };
        SkinBgDownloader.getInstance().addProgressListener(listener);
        ThemeItem theme = SkinThemeManager.parseTheme(new JSONObject("{\"id\":5,\"themeid\":77,\"tversion\":\"1.10.0\","
                + "\"title\":\"Sea\",\"package\":\"https://skins.example/store/77.ks\",\"filesize\":2048000,"
                + "\"thumb\":\"https://skins.example/store/77.jpg\",\"preview\":[],\"publish_time\":1700000000}"));
        // Not on the device yet: the store offers it for download.
        theme.setThemeState(DownloadStatus.DOWNLOAD);

        page.onUseSkinClicked(theme, "download", 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        SkinBgDownloader.getInstance().removeProgressListener(listener);
        assertEquals(1, started.size());
        ThemeDownTask task = started.get(0);
        assertEquals(SkinPaths.SKIN_DIR + "77/package/77.ks", task.getSavePath());
        assertEquals(2048000L, task.getFileSize());

        String script = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertNotNull("the page is told about its theme", script);
        String call = "KgWebMobileCall.onThemeStatus(";
        assertTrue(script, script.startsWith("javascript:") && script.contains(call) && script.endsWith(")"));
        int at = script.lastIndexOf(call) + call.length();
        JSONObject status = new JSONObject(script.substring(at, script.length() - 1));
        assertEquals("5", status.getString("themeId"));
        assertEquals("download", status.getString("type"));
        assertEquals(2, status.getInt("themeType"));
        controller.destroy();
    }
}
