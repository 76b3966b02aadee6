/*
 * Base fragment that splits setup into abstract hooks and drives them from the lifecycle.
 * onViewPrepare parses arguments, and the first start calls onFirstStartSync directly, then hands
 * six hooks to ThreadUtils2.runOnBackgroundThread as separate Runnables. Visible resumes deliver
 * onFragmentResume once, guarded by the resumed flag, and pauseFragment clears that flag so the
 * next visible resume delivers it again. Visibility hints feed into the same path by calling
 * onResume.
 */
package com.zaltatro.android.common.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.lyric.LyricRequestState;

    /**
     * Defers loading until the first start. onFirstStartSync runs on the calling thread, and the
     * other hooks are posted to the main thread.
     */
    public abstract class KGLazyFragment extends BaseLazyFragment {

    /**
     * True from a visible onResume that ran onFragmentResume until the next pauseFragment; this
     * keeps repeated onResume calls from delivering onFragmentResume twice.
     */
    public boolean resumed;
    /**
     * Set only inside the refreshData Runnable started at first start; no code in this class reads
     * it.
     */
    public boolean dataLoaded = false;

    /**
     * Starts true, is cleared in onStart and set again in onStop; this class never reads it.
     */
    protected boolean stopped = true;

    protected abstract void loadData();

    /**
     * ui初始化相关放这里并使用 @see runOnBackgroundThread 执行
     * 该方法在fragment生命周期内只会调用一次, 注意变量复用
     */
    protected abstract void initViewsAsync();

    protected abstract void onFirstStartSync();

    protected abstract void initListenersAsync();

    protected abstract void onVisibleResume();

    protected abstract void onParseArguments(Bundle savedInstanceState);

    protected abstract void refreshOnResume();

    protected abstract void refreshData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGLazyFragment", "onActivityCreated");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGLazyFragment", "onStart");
        }
        stopped = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGLazyFragment", "setUserVisibleHint:" + isVisibleToUser);
        }
        // Only a visible hint on a fragment that already has a view triggers onResume; before the
        // view exists the call just records the hint.
        if (isVisibleToUser && getView() != null) {
            onResume();
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // Runs before any of the Runnables are handed off, so state it prepares is in place before
        // they are queued.
        onFirstStartSync();
        // Each hook is queued in its own Runnable, and nothing here orders them against each
        // other; refreshOnResume and refreshData run here once and are then called directly on
        // later resumes.
        ThreadUtils2.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });

        ThreadUtils2.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                refreshOnResume();
            }
        });

        ThreadUtils2.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                refreshData();
                // Set only after refreshData returns normally. It is written from a main-thread
                // post.
                dataLoaded = true;
            }
        });

        ThreadUtils2.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                initListenersAsync();
            }
        });

        ThreadUtils2.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                initViewsAsync();
            }
        });

        ThreadUtils2.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                onVisibleResume();
            }
        });

    }

    @Deprecated
    @Override
    protected final void onViewPrepare(Bundle savedInstanceState) {
        super.onViewPrepare(savedInstanceState);
        // Arguments are parsed only after the superclass has prepared the view state.
        onParseArguments(savedInstanceState);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGLazyFragment", "onCreateView");
        }
    }


    @Override
    public void onFragmentResume() {
        // Setting the hint to true re-enters onResume when a view exists, which can deliver a
        // resume before the rest of this method runs.
        if (!getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGLazyFragment", "onFragmentResume");
        }
        super.onFragmentResume();
        // Before the first start these hooks are skipped, because onFragmentFirstStart queues them
        // itself.
        if (isFragmentFirstStartInvoked()) {
            refreshData();
            onVisibleResume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGLazyFragment", "onPause");
        }
        // Cleared on every pause; onResume sets it back to true only on a visible resume that was
        // not already delivered.
        LyricRequestState.getInstance().setFlag(false);
        // The name is used only in the debug log, but getTopTaskInfo is called even when logging
        // is off.
        String topActivityName = KGSystemUtil.getTopTaskInfo(true).name;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGLazyFragment", "onPause: topActivityName=" + topActivityName + " getCurrentFragment()=" + getCurrentFragment());
        }
        // The pause is passed on only when a resume was delivered, so onFragmentPause pairs with
        // an earlier onFragmentResume.
        if (isFragmentFirstStartInvoked() && resumed && getUserVisibleHint()) {
            pauseFragment();
        }
    }

    @Override
    @Deprecated
    public final void onStop() {
        // Unlike onPause, this path calls pauseFragment with no checks, so onFragmentPause runs
        // even if resumed is already false.
        stopped = true;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGLazyFragment", "onStop");
        }
        super.onPause();
        pauseFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGLazyFragment", "onViewCreated");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @Deprecated
    public void onResume() {
        super.onResume();

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGLazyFragment",
                    "onResume:" + " isFragmentFirstStartInvoked()=" + isFragmentFirstStartInvoked() + " isResume()=" + this.resumed + " getUserVisibleHint=" + this.getUserVisibleHint());
            DebugLog.logDebugPair("KGLazyFragment", "onResume");
        }

        // Runs on every resume after the first start, even when the fragment is hidden or already
        // resumed.
        if (isFragmentFirstStartInvoked()) {
            refreshOnResume();
        }
        // Example: with the hint true and resumed false, this sets the flag, calls
        // onFragmentResume and sets resumed to true; a second onResume skips this block until
        // pauseFragment clears resumed.
        if (!this.resumed && this.getUserVisibleHint()) {
            LyricRequestState.getInstance().setFlag(true);
            onFragmentResume();
            this.resumed = true;
        }
    }

    /**
     * Clears resumed after notifying the subclass, so the next visible onResume delivers
     * onFragmentResume again.
     */
    private void pauseFragment() {
        onFragmentPause();
        resumed = false;
    }

}
