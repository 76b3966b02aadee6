/*
 * Shows a paid-song prompt bar in a fragment's title bar. initFinishView must run first: it
 * returns early when the prompt switch is off, finds the title bar, and builds the finish view
 * with that bar as its container. The other methods forward destroy, pause and resume to the
 * finish view and do nothing while it is null.
 */
package com.zaltatro.android.common.delegate;

import android.content.Context;
import android.view.ViewGroup;

import com.zaltatro.android.common.delegate.downfeesong.DownFeeSongFinishViewDelegate;
import com.zaltatro.android.common.delegate.downfeesong.DownFeeSongFinishViewInterface;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;

import download.prompt.DownFeeSongPromptMgr;

/**
 * 付费提示条
 */
public class DownFeeSongPromptDelegate extends BaseDelegate {
    public DownFeeSongPromptDelegate(DelegateFragment fragment) {
        super(fragment);
    }

    private DownFeeSongFinishViewInterface finishView;
    private ViewGroup titleBar;

    /**
     * 应显示在 特定的标题栏
     * 标题栏最好尽量用id指定
     */
    public void initFinishView() {
        if (!DownFeeSongPromptMgr.isPromptEnabled()) {
            DebugLog.logInfoWithStack("DownFeeSongPromptMgr",
                    "提示条开关没有开启，乐库或歌单 不初始 DownFeeSongFinishViewInterface");
            return;
        }
        // The title bar is found first by id and then by the "KGToolBar" tag under the fragment's
        // root view. The tag lookup is skipped when the fragment has no view.
        if ((titleBar = (ViewGroup) fragment.findViewById(R.id.common_title_bar)) == null) {
            if (fragment.getView() != null) {
                titleBar = (ViewGroup) fragment.getView().findViewWithTag("KGToolBar");
            }
        }
        // With debug logging on, a missing bar throws at once. Otherwise the finish view is still
        // built, with a null container.
        if (titleBar == null && DebugLog.anyLogEnabled) {
            throw new RuntimeException("没有找到标题 view");
        }

        finishView = new DownFeeSongFinishViewDelegate(new DownFeeSongFinishViewDelegate.DownFeeSongFinishViewCallback() {
            @Override
            public ViewGroup getContainer() {
                // The callback reads titleBar each time it is asked, so it returns the field's
                // current value rather than a value fixed when the callback was created.
                return titleBar;
            }

            @Override
            public Context getContext() {
                return fragment.getContext();
            }
        });
    }

    /**
     * Clearing the field after onDestroy turns the later pause and resume forwards into no-ops
     * until initFinishView runs again.
     */
    public void destroyView() {
        if (finishView != null) {
            finishView.onDestroy();
            finishView = null;
        }
    }

    public void pauseFragmentView() {
        if (finishView != null) {
            finishView.onFragmentPause();
        }
    }

    public void resumeFragmentView() {
        if (finishView != null) {
            finishView.onFragmentResume();
        }
    }

    public void pauseView() {
        if (finishView != null) {
            finishView.onPause();
        }
    }

    public void resumeView() {
        if (finishView != null) {
            finishView.onResume();
        }
    }
}
