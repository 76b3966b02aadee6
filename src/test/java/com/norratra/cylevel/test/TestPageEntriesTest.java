package com.norratra.cylevel.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.splash.record.SplashRecordFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SpUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The test page (TTTestFragment, opened by a long press on a bottom tab of a debug build) and the
 * pages its buttons open: the ad test page switches the TME ad SDK to its test environment, and the
 * TDE page's saved id and token go with the qq.com pages the app opens.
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
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        reportLog = DebugLog.reportLogEnabled;
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        TopFragmentProvider.openFragment(TTTestFragment.class, new Bundle());
        idle();
        TopFragmentProvider.getCurrentDelegate().getCurrentFragment().getView().findViewById(button).performClick();
        idle();
        return TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
    }

    @After
    public void restore() {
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
}
