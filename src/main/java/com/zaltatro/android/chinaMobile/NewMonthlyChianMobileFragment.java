/*
 * Web page fragment for the China Mobile monthly-traffic detail screen, built on
 * KGFelxoWebFragment and hosted by NewMonthlyChinaMobileActivity. It hides most title-bar
 * controls. The title back button sends a synthetic BACK key event, which lands in onKeyDown and
 * closes the page. Its load callbacks write APM records under ApmDataEnum.MONTHLY_TRAFFIC: a
 * timestamp on first load, a flag, values, point and time on success or failure, and a duration on
 * each resume.
 */
package com.zaltatro.android.chinaMobile;

import android.app.Instrumentation;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;

/**
 * 中国移动详情页
 */
@PageInfoAnnotation(id = 862404017)
public class NewMonthlyChianMobileFragment extends KGFelxoWebFragment {
    /**
     * Set after the first success report, so repeated page-finished callbacks record the success
     * metrics only once per fragment instance.
     */
    private boolean apmReported = false;
    /**
     * Instead of finishing directly, the title back button injects a BACK key, so it goes through
     * the same canBackKeyCode check in onKeyDown as the hardware key.
     */
    private TitleDelegate.OnBackClickCallback backClickCallback = new TitleDelegate.OnBackClickCallback() {

        @Override
        public void onBackClick(View v) {
            simulateKeyPress(KeyEvent.KEYCODE_BACK);
        }
    };

    /**
     * Runs on the background executor because sendKeyDownUpSync waits for the event to be
     * processed, which the main thread could not do while blocked in that call; any exception is
     * only reported through DebugLog, leaving the page open.
     */
    public void simulateKeyPress(final int keyCode) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        });
    }

    @Override
    public void onFirstLoadWebView() {
        //执行web加载时
        ApmMgrDelegate.getInstance().recordTimestamp(ApmDataEnum.MONTHLY_TRAFFIC, -2L);
        super.onFirstLoadWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the base class disallows back, every key is consumed and nothing happens.
        if (!canBackKeyCode()) {
            return true;
        }
        switch (keyCode) {
            // BACK closes the fragment outright rather than stepping back through web history.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageFinishedSendApm() {
        if (!apmReported) {
            //页面请求成功
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.MONTHLY_TRAFFIC, true);
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.MONTHLY_TRAFFIC, "state_2", "３");
            ApmMgrDelegate.getInstance().recordPoint(ApmDataEnum.MONTHLY_TRAFFIC, -2L);
            ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.MONTHLY_TRAFFIC, -2L);
            apmReported = true;
        }
    }

    /**
     * Not guarded by apmReported and does not set it, so each error is recorded and a later
     * successful load still reports success.
     */
    @Override
    public void onReceivedErrorSendApm(int errorCode) {
        //页面请求失败
        ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.MONTHLY_TRAFFIC, false);
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.MONTHLY_TRAFFIC, "fs", String.valueOf(errorCode));
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.MONTHLY_TRAFFIC, "state_2", "３");
        ApmMgrDelegate.getInstance().recordPoint(ApmDataEnum.MONTHLY_TRAFFIC, -2L);
    }

    @Override
    public void onResume() {
        super.onResume();
        ApmMgrDelegate.getInstance().recordDuration(ApmDataEnum.MONTHLY_TRAFFIC, -2L);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setPlaceholderVisible(false);
        getTitleDelegate().setShadowVisible(false);
        getTitleDelegate().setBackClickCallback(backClickCallback);
        getTitleDelegate().setBackIconResource(R.drawable.comm_titlebar_back_selector);
        getTitleDelegate().setPrimaryColorEnabled(true);

    }
}
