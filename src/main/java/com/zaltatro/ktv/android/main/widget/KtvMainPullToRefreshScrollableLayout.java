/*
 * Extends the pull-to-refresh layout so that a separate FrameLoadingLayout, if one is attached,
 * follows the same pull, release, refreshing and reset states as the built-in header. While
 * pulling or refreshing, the text and image views inside that frame are made visible, and on reset
 * they are hidden again. The built-in header's text is hidden once, when the frame is attached.
 * With no frame attached, each override only runs the parent's behaviour after its SwordProxy
 * check.
 */
package com.zaltatro.ktv.android.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.listview.extra.FrameLoadingLayout;
import com.zaltatro.common.widget.listview.extra.LoadingLayout;
import com.zaltatro.ktv.android.common.widget.PullToRefreshScrollableLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 主页下拉刷新布局，可同步驱动一个 FrameLoadingLayout
 */
public class KtvMainPullToRefreshScrollableLayout extends PullToRefreshScrollableLayout {
    /**
     * Optional second loading view; while null, the state hooks only call super.
     */
    private FrameLoadingLayout frameLoadingLayout;

    public KtvMainPullToRefreshScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the loading layout keeps its size while the text and
     * image are hidden. A null layout or a missing child view is skipped.
     */
    private void hideRefreshText(LoadingLayout loadingLayout){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(loadingLayout, this, 211106232606239L).isSupported) {
            return;
        }
        if (loadingLayout != null) {
            if(loadingLayout.findViewById(R.id.pull_to_refresh_text)!=null){
                loadingLayout.findViewById(R.id.pull_to_refresh_text).setVisibility(View.INVISIBLE);
            }
            if(loadingLayout.findViewById(R.id.img_layout)!=null){
                loadingLayout.findViewById(R.id.img_layout).setVisibility(View.INVISIBLE);
            }
        }
    }

    public void hideHeaderText(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211097642671645L).isSupported) {
            return;
        }
        hideRefreshText(getHeaderLayout());
    }

    /**
     * Counterpart of hideRefreshText, used when pulling or refreshing starts.
     */
    public void showRefreshText(LoadingLayout loadingLayout){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(loadingLayout, this, 211110527574040L).isSupported) {
            return;
        }
        if (loadingLayout != null) {
            if(loadingLayout.findViewById(R.id.pull_to_refresh_text)!=null){
                loadingLayout.findViewById(R.id.pull_to_refresh_text).setVisibility(View.VISIBLE);
            }
            if(loadingLayout.findViewById(R.id.img_layout)!=null){
                loadingLayout.findViewById(R.id.img_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPullToRefresh() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211084757769754L).isSupported) {
            return;
        }
        // The parent changes its own header state first, and only then does the attached frame
        // copy it.
        super.onPullToRefresh();
        if (frameLoadingLayout != null) {
            showRefreshText(frameLoadingLayout);
            frameLoadingLayout.pullToRefresh();
        }
    }

    @Override
    public void onRefreshing(boolean doScroll) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(doScroll, this, 211093347704348L).isSupported) {
            return;
        }
        super.onRefreshing(doScroll);
        if (frameLoadingLayout != null) {
            showRefreshText(frameLoadingLayout);
            frameLoadingLayout.refreshing();
        }
    }

    @Override
    public void onReleaseToRefresh() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211089052737051L).isSupported) {
            return;
        }
        // Release only changes the frame's state; its text stays visible as onPullToRefresh left
        // it.
        super.onReleaseToRefresh();
        if (frameLoadingLayout != null) {
            frameLoadingLayout.releaseToRefresh();
        }
    }

    @Override
    public void onReset() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211080462802457L).isSupported) {
            return;
        }
        super.onReset();
        if (frameLoadingLayout != null) {
            // The text is hidden before the frame resets, which matches the hidden state set when
            // the frame was attached.
            hideRefreshText(frameLoadingLayout);
            frameLoadingLayout.reset();
        }
    }

    /**
     * Passing null detaches the frame; the built-in header's text is hidden in either case.
     */
    @Deprecated
    public void setFrameLoadingLayout(FrameLoadingLayout frameLoadingLayout) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(frameLoadingLayout, this, 211076167835160L).isSupported) {
            return;
        }
        this.frameLoadingLayout = frameLoadingLayout;
        hideRefreshText(frameLoadingLayout);
        hideHeaderText();

        //调整位置
        if (frameLoadingLayout != null && frameLoadingLayout.findViewById(R.id.fl_inner) != null) {
            // The 8dp top and bottom padding is converted with the frame's own context, for
            // example 16px at a density of 2.0.
            Context context = frameLoadingLayout.getContext();
            int padding = DeviceInfoUtils.dpToPx(context, 8.0F);
            frameLoadingLayout.findViewById(R.id.fl_inner).setPadding(0, padding, 0, padding);
        }
    }
}
