/*
 * Shows a web page without a title bar, over a transparent container, with a white loading cover
 * until the page reports it has finished. onViewCreated calls initViews, which changes the layout
 * and shows the white cover with the progress bar hidden. onLoadStarted and showLoadingView bring
 * the cover back, and setProgressBarReportEnd posts showWebContent to the UI thread to reveal the
 * web view and remove the cover. Every method except initViews, onActivityCreated and
 * onViewCreated first asks SwordProxy and returns at once when the call is reported as supported.
 */
package com.zaltatro.android.app.flexowebview.page;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

@PageInfoAnnotation(id = 625312819)
public class DialogKGFelxoWebFragment extends KGFelxoWebFragment {

    /**
     * Set to true on the first onLoadStarted and never cleared in this class.
     */
    private boolean hasLoadStarted;

    private void showLoadingState() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79834853287435L).isSupported) {
            return;
        }

        // Opaque white so the loading view hides the transparent container while the page loads.
        getLoadingView().setBackgroundColor(0xFFFFFFFF);
        // The progress bar stays hidden so the full-page loading view is the only load indicator.
        ViewUtils.setVisibility(mProgressBar, View.INVISIBLE);

        showPageLoading();
    }

    private void showWebContent() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79839148254732L).isSupported) {
            return;
        }

        // Reverses showLoadingState: the web view and progress bar visibility are set before the
        // loading cover is removed.
        ViewUtils.setVisibility(mWebView,View.VISIBLE);
        ViewUtils.setVisibility(mProgressBar,View.INVISIBLE);
        hidePageLoading();
    }

    private void initViews() {
        if (DebugLog.isDebug) {
            DebugLog.log("testuser_web_page", "initViews: ");
        }

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) getContentView().getLayoutParams();
        // An anchor of 0 removes the BELOW rule, so the content view starts at the top instead of
        // under the title bar, which is hidden two steps later.
        rlp.addRule(RelativeLayout.BELOW, 0);
        getContentView().setLayoutParams(rlp);
        mLlFelxo.setBackgroundColor(Color.TRANSPARENT);

        findViewById(R.ViewIdResources.common_title_bar).setVisibility(View.GONE);

        setForbinPro(true);

        // The cover is shown at once, before any load callback, so the transparent page never
        // shows empty.
        showLoadingState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onLoadError(String str) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(str, this, 79856328124424L).isSupported) {
            return;
        }

        super.onLoadError(str);
        if (DebugLog.isDebug) {
            DebugLog.log("testuser_web_page", "onLoadError: " + SystemUtils.isOnMainThread());
        }
    }

    @Override
    public void onLoadFinished(String str) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(str, this, 79847738189326L).isSupported) {
            return;
        }

        super.onLoadFinished(str);
        if (DebugLog.isDebug) {
            DebugLog.log("testuser_web_page", "onLoadFinished: " + SystemUtils.isOnMainThread());
        }
    }

    @Override
    public void onLoadStarted(String str) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(str, this, 79843443222029L).isSupported) {
            return;
        }

        super.onLoadStarted(str);
        if (DebugLog.isDebug) {
            DebugLog.log("testuser_web_page", "onLoadStarted: " + SystemUtils.isOnMainThread());
        }

        // The loading state is reapplied on every load start, including reloads after content was
        // already shown.
        hasLoadStarted = true;

        showLoadingState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }

    @Override
    public void setProgressBarReportEnd(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) final long loadTime, final String from) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(loadTime, from, this, 79826263352841L).isSupported) {
            return;
        }

        if (DebugLog.isDebug) {
            DebugLog.log("testuser_web_page", "setProgressBarReportEnd: ");
        }

        // The caller's from value is not passed on to the parent; only loadTime is.
        super.setProgressBarReportEnd(loadTime,"");

        // showWebContent changes views, so it is posted to the UI thread rather than run on the
        // caller's thread.
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                showWebContent();
            }
        });
    }

    @Override
    public void showLoadingView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79830558320138L).isSupported) {
            return;
        }

        super.showLoadingView();
        if (DebugLog.isDebug) {
            DebugLog.log("testuser_web_page", "showLoadingView: " + SystemUtils.isOnMainThread());
        }

        // This runs after super so the white background and hidden progress bar override whatever
        // the parent's loading view set.
        showLoadingState();
    }

    @Override
    public void showRefreshBar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79852033156623L).isSupported) {
            return;
        }

        // The background is set before super shows the refresh bar, so it never appears with its
        // old background.
        getRefreshView().setBackgroundColor(0xFFFFFFFF);

        super.showRefreshBar();
        if (DebugLog.isDebug) {
            DebugLog.log("testuser_web_page", "showRefreshBar: " + SystemUtils.isOnMainThread());
        }
    }

    @Override
    public void showWebView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79821968385544L).isSupported) {
            return;
        }

        super.showWebView();
        if (DebugLog.isDebug) {
            DebugLog.log("testuser_web_page", "showWebView: " + SystemUtils.isOnMainThread());
        }
    }
}
