/*
 * Shows a web page full-screen with no title bar and a see-through content area, and closes the
 * page with a toast when loading fails. onViewCreated runs the setup steps in a fixed order:
 * background, title delegate, content layout, then hiding the title bar. Both the page-error
 * callback and the refresh-bar request end in showLoadErrorAndClose, where the loadFailed flag
 * limits the toast and close requests to the first failure. In every guarded method, when the
 * switch table is set and the proxy reports the call as supported, the method returns without
 * running its body.
 */
package com.zaltatro.android.app.flexowebview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

@PageInfoAnnotation(id = 321081216)
@AnimationAccelerate(viewType = 31)
public class VmTransparentWebFragment extends KGEvleNiaFragment {

    /**
     * Set on the first failure and never cleared in this class, so later failures only hide the
     * web view again.
     */
    private boolean loadFailed;

    private void resetContentLayout(View contentView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(contentView, this, 79757543875081L).isSupported) {
            return;
        }
        // This uses getContentView(), not the parameter, and casts its layout params, so the
        // content view must sit in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getContentView().getLayoutParams();
        // An anchor of 0 clears the BELOW rule, so the content no longer sits under the title bar
        // and can fill the page from the top.
        params.addRule(RelativeLayout.BELOW, 0);
        getContentView().setLayoutParams(params);
        if (contentView != null) {
            ViewGroup layout = contentView.findViewById(R.ViewIdResources.ll_felxo_webview);
            // The second child, at index 1, is made transparent only when the layout has at least
            // two children; with one child or none, nothing changes.
            if (layout != null && layout.getChildCount() > 1) {
                View view = layout.getChildAt(1);
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    private void showLoadErrorAndClose() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79770428776972L).isSupported) {
            return;
        }
        // The web view is hidden on every call, including repeated failures that skip the toast.
        mWebView.setVisibility(View.GONE);
        if (!loadFailed) {
            loadFailed = true;
            ToastUtil.showText(getContext(), "加载失败，请稍后重试");
            // Closing is requested twice: once posted to the UI thread and once on the IO thread
            // after 500 ms. Each request first checks isAlive() and skips the close if the page is
            // no longer alive.
            runOnUITread(new Runnable() {
                @Override
                public void run() {
                    if (!isAlive()) {
                        return;
                    }
                    closeEvleNiaPage();
                }
            });
            ThreadUtils2.runOnIoAfterDelay(new Runnable() {
                @Override
                public void run() {
                    if (!isAlive()) {
                        return;
                    }
                    closeEvleNiaPage();
                }
            }, 500L);
        }
    }

    private void hideTitleBar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79748953939983L).isSupported) {
            return;
        }
        // A colour of 0 is fully transparent. It also replaces the bg_player drawable that
        // initViews set earlier in onViewCreated, so the final background is clear.
        mLlFelxo.setBackgroundColor(0);
        getTitleDelegate().setTitleVisibility(View.GONE);
        getTitleDelegate().setBackVisibility(View.GONE);
        getTitleDelegate().setDefaultBackgroundColor();
        getTitleDelegate().hideTitleBar();
    }

    private void initTitleDelegate() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79753248907784L).isSupported) {
            return;
        }
        // The delegate is enabled and the delegates initialised before getTitleDelegate() is used
        // on the following lines.
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitleVisibility(View.GONE);
        getTitleDelegate().setBackVisibility(View.GONE);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setCustomVisible(false);
        getTitleDelegate().setDefaultBackgroundColor();
    }

    private void initViews() {
        mLlFelxo.setBackgroundResource(R.drawable.bg_player);
    }

    @Override
    public void onPageFinishWithError() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79766133809675L).isSupported) {
            return;
        }
        // The base class handles the error first; only then is the page hidden and closed.
        super.onPageFinishWithError();
        showLoadErrorAndClose();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initTitleDelegate();
        resetContentLayout(view);
        hideTitleBar();
    }

    @Override
    public void showRefreshBar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79761838842378L).isSupported) {
            return;
        }
        // The base refresh bar is not shown; a request for it is treated as a failed load and
        // closes the page.
        showLoadErrorAndClose();
    }
}
