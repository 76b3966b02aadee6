/*
 * Shows a prompt bar for the current DownFeeSongPromptMgr batch: it slides the bar into the
 * callback's container and hides it after three seconds or when closed. EventBus delivers change
 * events on the main thread, and they show the bar only while the page and the fragment are both
 * resumed; onFragmentResume also tries to show it. showPrompt takes and resets the manager's
 * batch, adds the view and starts a Timer whose task posts hidePrompt back to the main thread.
 * hidePrompt slides the bar out and removes it when the animation ends. onDestroy cancels the
 * timer, detaches the view and unregisters from EventBus.
 */
package com.zaltatro.android.common.delegate.downfeesong;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Timer;
import java.util.TimerTask;

import downloadevent.DownloadManagerEvent;

import download.prompt.DownFeeSongChangedEvent;
import download.prompt.DownFeeSongPromptMgr;

public class DownFeeSongFinishViewDelegate implements DownFeeSongFinishViewInterface {

    private DownFeeSongFinishViewCallback callback;              // 视图回调接口
    /**
     * Set by onResume and cleared by onPause; this and fragmentResumed must both be true for an
     * event to show the bar.
     */
    private boolean resumed;               // 是否处于onResume状态
    private boolean fragmentResumed;                // 是否处于onFragmentResume状态
    /**
     * True from the start of showPrompt until the hide animation ends, so a show during the
     * slide-out is refused.
     */
    private boolean promptShowing;                  // 提示条是否正在显示
    /**
     * Created once and reused; detached from any previous parent before each show.
     */
    private DownFeeSongFinishView promptView;       // 提示条显示UI
    /**
     * Timer tasks run on the Timer's own thread, so they post through this main-looper handler
     * before touching views.
     */
    private Handler mainHandler;                    // 主线程Handler
    /**
     * A new Timer for each show; cancelled when hiding and in onDestroy.
     */
    private Timer hideTimer;                        // 3秒后隐藏的Timer

    public DownFeeSongFinishViewDelegate(DownFeeSongFinishViewCallback callback) {
        this.callback = callback;
        // Every show needs the callback for the context and the container, so a null one is
        // rejected at construction.
        if (this.callback == null) {
            throw new RuntimeException("DownFeeSongFinishViewCallback is not null");
        }
        mainHandler = new Handler(Looper.getMainLooper());

        // The registration lasts until onDestroy; until that call, the bus keeps a reference to
        // this delegate.
        EventBus.getDefault().register(this);
    }


    // 提示条隐藏的平移动画
    private Animation createHideAnimation(Animation.AnimationListener listener) {
        //fromXType,fromXValue,tpXType,toXValue, fromYType, fromYValue,toYType,toYValue
        TranslateAnimation animation = new TranslateAnimation((int) Animation.RELATIVE_TO_SELF, 0, (int) Animation.RELATIVE_TO_SELF, 0, (int) Animation.RELATIVE_TO_SELF, 0, (int) Animation.RELATIVE_TO_SELF, -1);
        // Moves from its own position to minus one of its own heights on Y, i.e. up by its full
        // height, over 500 ms; the listener removes the bar at the end.
        animation.setAnimationListener(listener);
        animation.setDuration(500);
        return animation;
    }

    // 提示条显示的平移动画
    private Animation createShowAnimation() {
        //fromXType,fromXValue,tpXType,toXValue, fromYType, fromYValue,toYType,toYValue
        TranslateAnimation animation = new TranslateAnimation((int) Animation.RELATIVE_TO_SELF, 0, (int) Animation.RELATIVE_TO_SELF, 0, (int) Animation.RELATIVE_TO_SELF, -1, (int) Animation.RELATIVE_TO_SELF, 0);

        // Reverse of the hide slide: starts one of its own heights above and ends at the laid-out
        // position over 500 ms, with no listener.
        animation.setDuration(500);

        return animation;
    }

    // 隐藏提示条
    private void hidePrompt() {
        // promptShowing is set only in showPrompt, which creates hideTimer in the same call, so
        // hideTimer is non-null past this check.
        if (!promptShowing) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfo("DownFeeSongPromptMgr", "隐藏失败， 提示条没有显示");
            }
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfo("DownFeeSongPromptMgr", "准备隐藏提示条");
        }
        promptView.clearAnimation();
        Animation animation = createHideAnimation(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar is detached and promptShowing is cleared only when the slide ends, about
                // 500 ms after hidePrompt was called.
                if (promptView != null && promptView.getParent() != null) {
                    ((ViewGroup) promptView.getParent()).removeView(promptView);
                }
                promptShowing = false;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfo("DownFeeSongPromptMgr", "动画结束，隐藏提示条成功");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        promptView.getAnimationLayout().startAnimation(animation);
        // Cancels the pending auto-hide, so closing by hand does not schedule another hide.
        hideTimer.cancel();
    }

    // 显示提示条，3秒后会自动隐藏
    private void showPrompt() {

        DownFeeSongPromptMgr.FeeSongBatch playlist = DownFeeSongPromptMgr.getInstance().getCurrentPlaylist();
        if (playlist == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfo("DownFeeSongPromptMgr", "没有需要显示的内容");
            }
            return;
        }
        // The manager is reset before the promptShowing check, so a batch that arrives while the
        // bar is visible is taken without being shown.
        DownFeeSongPromptMgr.getInstance().reset();

        if (promptShowing) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfo("DownFeeSongPromptMgr", "提示条已经显示");
            }
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfo("DownFeeSongPromptMgr", "开始显示提示条");
        }

        promptShowing = true;

        // Fires once after 3000 ms on the Timer thread and only posts hidePrompt to the main
        // thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfo("DownFeeSongPromptMgr", "提示条显示有3秒了， 开始隐藏");
                        }
                        hidePrompt();
                    }
                });
            }
        };

        hideTimer = new Timer();
        hideTimer.schedule(timerTask, 3000);

        if (promptView == null) {
            promptView = new DownFeeSongFinishView(callback.getContext());
        } else {
            if (promptView.getParent() != null) {
                ((ViewGroup) promptView.getParent()).removeView(promptView);
            }
        }
        // The bar text is the batch's playlist id.
        promptView.setDownFinishPrompt(playlist.getPlaylistId());
        promptView.setClickListeners(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfo("DownFeeSongPromptMgr", "点击提示条，跳转到下载管理");
                        }
                        EventBus.getDefault().post(new DownloadManagerEvent());

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfo("DownFeeSongPromptMgr", "点击关闭，隐藏提示条");
                        }
                        hidePrompt();
                    }
                });
        ViewGroup container = callback.getContainer();
        ViewGroup.LayoutParams lp;
        // The height is the common title bar height. RelativeLayout and FrameLayout containers pin
        // the bar to their bottom, and any other container gets plain width and height params.
        if (container instanceof RelativeLayout) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, promptView.getResources()
                    .getDimensionPixelOffset(R.dimen.common_title_bar_height));
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else if (container instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, promptView.getResources()
                    .getDimensionPixelOffset(R.dimen.common_title_bar_height));
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.BOTTOM;
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, promptView.getResources()
                    .getDimensionPixelOffset(R.dimen.common_title_bar_height));
        }
        // getContainer is called again here, so the callback must return the same ViewGroup as
        // above for the params to fit.
        callback.getContainer().addView(promptView, lp);
        Animation animation = createShowAnimation();
        promptView.getAnimationLayout().startAnimation(animation);

    }

    @Override
    public void onDestroy() {
        // Undoes showPrompt and the constructor: stops the auto-hide timer, detaches the bar
        // without animation, unregisters from EventBus and drops any hide already posted to
        // mainHandler.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (promptView != null) {
            if (promptView.getParent() != null) {
                ((ViewGroup) promptView.getParent()).removeView(promptView);
            }
        }
        EventBus.getDefault().unregister(this);
        mainHandler.removeCallbacksAndMessages(null);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfo("DownFeeSongPromptMgr", "页面关闭");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownFeeSongChangedEvent event) {

        // 收到下载完成的消息，根据当前页面的状态决定是否显示提示条，
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfo("DownFeeSongPromptMgr", "onEventMainThread isOnResume:" + resumed + ", isOnFragmentResume:" + fragmentResumed);
        }
        // Both flags must be true; this path does not replay events that arrived while paused.
        if (resumed && fragmentResumed) {
            showPrompt();
        }
    }

    @Override
    public void onFragmentPause() {
        fragmentResumed = false;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfo("DownFeeSongPromptMgr", "onFragmentPause");
        }
    }

    @Override
    public void onFragmentResume() {
        fragmentResumed = true;
        // Unlike the event path, this does not check resumed; showPrompt returns at once when the
        // manager has no current batch.
        showPrompt();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfo("DownFeeSongPromptMgr", "onFragmentResume");
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfo("DownFeeSongPromptMgr", "onPause");
        }

    }

    @Override
    public void onResume() {
       resumed = true;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfo("DownFeeSongPromptMgr", "onResume");
        }
    }

    /**
     * Supplies the context used to create the bar and the container it is added to on each show.
     */
    public interface DownFeeSongFinishViewCallback{

        ViewGroup getContainer();

        Context getContext();
    }
}
