package com.norratra.cylevel.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;
import com.norratra.cylevel.offlinecache.data.SongCacheExtDao;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.splash.record.SplashRecordFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.service.entity.KGTalleRel;
import devops.env.DevOpsEnvironment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The test page (TTTestFragment, opened by a long press on a bottom tab of a debug build) and the
 * pages its buttons open: the ad test page switches the TME ad SDK to its test environment, the
 * TDE page's saved id and token go with the qq.com pages the app opens, the DevOps page saves and
 * switches on a test environment, the cached-songs page lists the song cache and the upload-log
 * page shows the device's mid and starts the upload.
 */
@RunWith(RobolectricTestRunner.class)
public class TestPageEntriesTest {

    private ActivityController<MediaActivity> controller;
    private boolean reportLog;

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    private AbsFrameworkFragment openFromTestPage(int button) {
        startMainScreen();
        return tapOnTestPage(button);
    }

    private void startMainScreen() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        reportLog = DebugLog.reportLogEnabled;
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
    }

    private AbsFrameworkFragment tapOnTestPage(int button) {
        TopFragmentProvider.openFragment(TTTestFragment.class, new Bundle());
        idle();
        TopFragmentProvider.getCurrentDelegate().getCurrentFragment().getView().findViewById(button).performClick();
        idle();
        return TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
    }

    @After
    public void restore() throws Exception {
        DevOpsEnvironment.clearEnvironment();
        ReflectionHelpers.setStaticField(DevOpsEnvironment.class, "initialized", false);
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        ReflectionHelpers.setStaticField(DatabaseHelperV7.class, "sInstance", null);
        SharedPreferencesForeProcess.setTmeDebugEnv(false);
        SpUtils.getDefault().putString("_ted_id", "");
        SpUtils.getDefault().putString("_tde_token", "");
        DebugLog.setReportLogEnabled(reportLog);
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void theAdTestPageSwitchesTheTmeSdkToItsTestEnvironment() {
        AbsFrameworkFragment page = openFromTestPage(R.ViewIdResources.tt_test_splash_record_btn);
        assertTrue(String.valueOf(page), page instanceof SplashRecordFragment);

        page.getView().findViewById(R.ViewIdResources.tme_debug_eniv).performClick();

        assertTrue(SharedPreferencesForeProcess.isTmeDebugEnv());
    }

    @Test
    public void theSavedTdeIdAndTokenGoWithAQqPage() throws InterruptedException {
        AbsFrameworkFragment page = openFromTestPage(R.ViewIdResources.tt_test_tde_btn);
        assertTrue(String.valueOf(page), page instanceof TestSetTdeDataFragment);
        ((EditText) page.getView().findViewById(R.ViewIdResources.tt_et_ted_id)).setText("ted7");
        ((EditText) page.getView().findViewById(R.ViewIdResources.tt_et_tde_token)).setText("tok9");
        page.getView().findViewById(R.ViewIdResources.tt_btn_save).performClick();

        DebugLog.setReportLogEnabled(true);
        Bundle args = new Bundle();
        args.putString("web_url", "https://y.qq.com/n/page.html");
        TopFragmentProvider.openFragment(KGFelxoWebFragment.class, args);
        idle();
        AbsFrameworkFragment web = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        WebView webView = web.getView().findViewById(R.ViewIdResources.web_view);
        String url = "https://y.qq.com/n/page.html?ted_id=ted7&tde_token=tok9";
        // The page waits on a worker for its first start, then posts its load to the main thread (a later
        // message may push the playing bar's state, so the messages run one at a time).
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && !url.equals(shadowOf(webView).getLastLoadedUrl()); i++) {
            while (!main.isIdle() && !url.equals(shadowOf(webView).getLastLoadedUrl())) {
                main.runOneTask();
            }
            Thread.sleep(20);
        }

        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theDevopsPageSavesAndSwitchesOnTheTestEnvironment() throws Exception {
        AbsFrameworkFragment page = openFromTestPage(R.ViewIdResources.devops_environment);
        assertTrue(String.valueOf(page), page instanceof DevopsEnvironmentFragment);
        LinearLayout form = (LinearLayout) ((ViewGroup) page.getView()).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("{\"status\":1,\"data\":{\"web\":{},\"backend\":{}}}");
        ((EditText) form.getChildAt(1)).setText("1");
        ((EditText) form.getChildAt(2)).setText("42");
        ((CheckBox) form.getChildAt(3)).setChecked(true);

        form.getChildAt(4).performClick();

        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"baseEnvironment\":\"shenzhen_test\",\"requirementId\":\"42\",\"laneId\":\"test-mtp-42\"}",
                DevOpsEnvironment.getEnvironmentJson());
    }

    @Test
    public void theCachedSongsPageListsASongCachedWhileItPlayed() throws Exception {
        startMainScreen();
        KGMusic music = new KGMusic("/home/daily");
        music.setMixId(5501);
        music.setHashValue("ABCDEF0123456789ABCDEF0123456789");
        assertTrue(SongCacheExtDao.saveWrapper(new KGTalleRel(music, "/home/daily"), 9001L, 3));

        AbsFrameworkFragment page = tapOnTestPage(R.ViewIdResources.tt_test_cached_song_btn);
        assertTrue(String.valueOf(page), page instanceof CachedSongDebugFragment);
        RecyclerView list = (RecyclerView) page.getView();
        // The page reads the cache table on a thread of its own and posts the rows back.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        assertEquals(1, list.getChildCount());
        TextView info = list.getChildAt(0).findViewById(R.ViewIdResources.cached_song_debug_item_song_info);
        assertEquals("mixId: 5501    fileId: 9001", info.getText().toString());
    }

    @Test
    public void theUploadLogPageShowsTheMidAndStartsTheUpload() {
        AbsFrameworkFragment page = openFromTestPage(R.ViewIdResources.tt_test_upload_log_btn);
        assertTrue(String.valueOf(page), page instanceof UploadLogDebugFragment);
        TextView info = page.getView().findViewById(R.ViewIdResources.tt_upload_log_info);
        assertTrue(info.getText().toString(), info.getText().toString().contains("mid: " + SystemUtils.getAppUuid()));

        page.getView().findViewById(R.ViewIdResources.tt_upload_log_btn).performClick();

        assertEquals("已触发上传日志", ShadowToast.getTextOfLatestToast());
    }
}
