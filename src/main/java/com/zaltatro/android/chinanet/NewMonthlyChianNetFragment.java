/*
 * Web page fragment for the China Telecom monthly-traffic detail screen, hosted by
 * NewMonthlyChinaNetActivity and built on KGFelxoWebFragment. It hides most title-bar controls and
 * sends the title back button through a synthetic BACK key into onKeyDown. It records APM data
 * under ApmDataEnum.MONTHLY_TRAFFIC on first load, on success, on error and on each resume. It
 * also opts into the new loading rule and, on its first pause only, turns on
 * setDisablePauseWebview.
 */
package com.zaltatro.android.chinanet;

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
 * 中国电信详情页
 */
@PageInfoAnnotation(id = 834170377)
public class NewMonthlyChianNetFragment extends KGFelxoWebFragment {
    /**
     * Set after the first success report, so success metrics are recorded once per fragment
     * instance.
     */
    private boolean apmReported = false;

    /**
     * Returns true only when the runtime class is exactly this one; a subclass gets false unless
     * it overrides this method.
     */
    @Override
    public boolean isUseNewLoadingRule() {
        return getClass().equals(NewMonthlyChianNetFragment.class);
    }

    @Override
    public void onFirstLoadWebView() {
        //执行web加载时
        ApmMgrDelegate.getInstance().recordTimestamp(ApmDataEnum.MONTHLY_TRAFFIC, -2L);
        super.onFirstLoadWebView();
    }

    /**
     * The title back button injects a BACK key rather than finishing, so it passes the same
     * canBackKeyCode check as the hardware key.
     */
    private TitleDelegate.OnBackClickCallback backClickCallback = new TitleDelegate.OnBackClickCallback() {

        @Override
        public void onBackClick(View v) {
            simulateKeyPress(KeyEvent.KEYCODE_BACK);
        }
    };

    /**
     * Runs on the background executor because sendKeyDownUpSync waits for the event to be
     * processed; exceptions are only reported through DebugLog.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the base class disallows back, every key is consumed and nothing happens.
        if (!canBackKeyCode()) {
            return true;
        }
        switch (keyCode) {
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

    private boolean firstPause = true;

    /**
     * Only the first pause calls setDisablePauseWebview(true), and it does so before super.onPause
     * so the base class already sees the setting during that pause; nothing here clears it
     * afterwards.
     */
    @Override
    public void onPause() {
        if (firstPause) {
            firstPause = false;
            setDisablePauseWebview(true);
        }
        super.onPause();
    }

    /**
     * Not guarded by apmReported and does not set it, so each error is recorded and a later
     * success still reports.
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
