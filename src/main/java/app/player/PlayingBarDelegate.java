/*
 * Connects the activity's bottom playing bar to the playback service and to the screen lifecycle.
 * initPlayingBar builds a BottomBarController with the environment and callback objects declared
 * at the end. It attaches the controller and keeps it and its PlayingBar in fields that the
 * getters and lifecycle methods read; those stay null until it runs. The lifecycle overrides
 * forward to the tab view and the bar's lifecycle helper. onPause also marks the bar ready and
 * runs tasks queued by addPendingTask. Playback state is read off the main thread in refreshAvatar
 * and refreshPlayingBarState, and the bar is updated back on the main thread.
 */
package app.player;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.additionalui.AdditionalLayout;
import com.zaltatro.android.app.additionalui.playingbar.PlayingBar;
import com.zaltatro.android.app.playbar.PlayingBarBackgroundEvent;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.app.tabting.msgstate.mine.manager.MessageStateChangeUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.vo.BaseEvent2;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.zaltatro.framework.unifydialog.OverlayFrameSyncHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.data3.TabSwitchEvent;
import app.playingbar.BottomBarController;
import app.radio.RadioUtils;
import app.radio.playback.PlaybackFacade;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import prediction.PredictionMonitor2;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PlayingBarDelegate extends BasePlayerController {

    /**
     * Set by initPlayingBar and null until then, which is why several lifecycle methods check it
     * first.
     */
    public BottomBarController barController;
    public PlayingBar playingBar;
    /**
     * Created lazily by addPendingTask, so it is null until the first task is queued; emptied by
     * flushPendingTasks.
     */
    private List<Runnable> pendingTasks;

    public PlayingBarDelegate(@NonNull MediaActivity a) {
        super(a);
    }

    /**
     * Runs queued tasks in the order added, then clears the list so each runs once. A task that
     * calls addPendingTask while the loop runs changes the ArrayList under its iterator, which
     * throws ConcurrentModificationException.
     */
    private void flushPendingTasks() {
        // Most methods here open with this check: when the proxy reports support, the body is
        // skipped or its result returned instead.
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg( this, 81651624480778L).isSupported;
            if (isSupported) return;
        }

        if (CollectionUtils.isEmpty(pendingTasks)) {
            return;
        }

        for (Runnable runnable : pendingTasks) {
            runnable.run();
        }
        pendingTasks.clear();
    }



    private boolean isBottomViewVisible() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg( this, 81703164088846L);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }

        // Reads the navigator's bottom view state; onKey uses it to decide whether back may
        // dismiss an overlay.
        return getActivity().getMainController().getFragmentNavigator().isBottomViewVisible();
    }

    /**
     * 更新头像
     */
    private void refreshAvatar() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg( this, 81660214415372L).isSupported;
            if (isSupported) return;
        }
        // The service is queried on an io thread and the result applied on the main thread; a
        // thrown error is only logged.
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(aBoolean, this, 81900732587532L);
                            if (proxyResult.isSupported) return (Boolean) proxyResult.result;
                        }
                        // An unbound service yields false, which skips the main-thread work.
                        // Otherwise any one of a playing wrapper, a playing id above 0, or active
                        // playback is enough, e.g. id 0 while playing still yields true.
                        if (!PlaybackServiceUtil.isServiceBound()) {
                            return false;
                        }
                        return PlaybackServiceUtil.getPlayingWrapper() != null ||
                                PlaybackServiceUtil.getPlayingId() > 0 ||
                                PlaybackServiceUtil.isPlayingNow();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (SwordSwitches.switches1 != null) {
                            boolean isSupported = SwordProxy.proxy1Arg(aBoolean, this, 81896437620235L).isSupported;
                            if (isSupported) return;
                        }
                        // Only a true result updates the play button, refreshes the avatar client
                        // and broadcasts the change_avatar command.
                        if (aBoolean) {
                            playingBar.updatePlayButton();
                            LyrAvatarOperatorClient.refreshAvatar();
                            BroadcastUtils.sendBroadcast(
                                    new KGIntent("com.zaltatro.android.music.musicservicecommand" + ".change_avatar")
                            );
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DebugLog.logThrowable(throwable);
                    }
                });
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg( this, 81655919448075L).isSupported;
            if (isSupported) return;
        }

        super.onPause();

        if (barController != null) {
            barController.tabView.setIsOnResume(false);
        }
        if (playingBar != null) {
            playingBar.getLifecycleHelper().onPause();
        }

        // The main controller is marked ready before queued tasks run, so every task queued up to
        // this point runs now.
        getActivity().getMainController().playingBarReady = true;
        flushPendingTasks();
        refreshAvatar();
        // The cover is reset on each pause and refreshed only when playback reports ready.
        barController.resetCover();
        if (PlaybackServiceUtil.isPlaybackReady()) {
            barController.refreshCover();
        }

    }

    @Override
    public void onResume() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg( this, 81720343958538L).isSupported;
            if (isSupported) return;
        }

        super.onResume();

        if (barController != null) {
            barController.onDestroy();
        }
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg( this, 81698869121549L).isSupported;
            if (isSupported) return;
        }

        super.onStop();

        if (playingBar != null) {
            playingBar.getLifecycleHelper().onStop();
        }


        // Both steps need a showing FM bar and an app that is not exiting: the show-FM setting is
        // stored, then the radio index as playback state minus one, e.g. state 3 stores index 2.
        if (playingBar != null && playingBar.isShowingFmBar() && !getActivity().isAppExiting()) {
            SettingPrefs.getInstance().setShowFmBar(true);
        }
        if (playingBar != null && playingBar.isShowingFmBar() && !getActivity().isAppExiting()) {
            RadioUtils.setRadioIndex(PlaybackFacade.getPlaybackState() - 1);
        }
    }

    @Override
    public void onStart() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg( this, 81664509382669L).isSupported;
            if (isSupported) return;
        }

        super.onStart();

        // The child controller gets its parent-start call before the delayed message-state setup
        // is queued.
        getActivity().getDelegate().getChildController().onParentStart();

        scheduleMessageStateUpdate();
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg( this, 81677394285064L).isSupported;
            if (isSupported) return;
        }

        super.onDestroy();

        // This hook runs when the screen resumes (see MediaActivityController.onResumeMain).
        // The tabs show their pending tip (the mine tab's playlist-sync bubble) only while resumed.
        if (barController != null) {
            barController.tabView.setIsOnResume(true);
        }
        // The bar's own resume work: cover, progress ring (restarts its updates), placeholder.
        if (playingBar != null) {
            playingBar.getLifecycleHelper().onResume();
        }

        // Skipped while radio is active; otherwise posted to the main controller's handler so it
        // runs after the current message, and playingBar is checked again at that time.
        if (!PlaybackFacade.isRadioActive()) {
            getActivity().getMainController().handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playingBar != null) {
                        // onResumeState is skipped when shouldSkipResumeState is true, but
                        // refreshPlayingBarState runs either way.
                        if (!SystemUtils.shouldSkipResumeState()) {
                            playingBar.onResumeState();
                        }
                        refreshPlayingBarState();
                    }

                }
            });
        }
    }

    /**
     * Queues a task for the next flushPendingTasks run in onPause; duplicates are kept, so the
     * same Runnable added twice runs twice. The list has no locking, and the annotation marks this
     * for the main thread.
     */
    @MainThread
    public void addPendingTask(Runnable runnable) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(runnable, this, 81647329513481L).isSupported;
            if (isSupported) return;
        }

        if (pendingTasks == null) {
            pendingTasks = new ArrayList<>();
        }
        pendingTasks.add(runnable);
    }

    public void scheduleUpdate() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg( this, 81685984219658L).isSupported;
            if (isSupported) return;
        }

        // No update when the bar is missing or hidden, nothing is playing now, or there is no
        // current song.
        if (getPlayingBar() == null) {
            return;
        }
        // 没显示不需要更新
        if (!getPlayingBar().isVisible()) {
            return;
        }
        if (PlaybackServiceUtil.isPlayingNow()) {
            if (PlaybackServiceUtil.getCurrentSong() != null) {

                // Removing message 120 before sending it again keeps at most one queued, so calls
                // at 0 s and 1 s end in a single message at 4 s rather than two.
                getActivity().getMainController().handler.removeMessages(120);
                getActivity().getMainController().handler.sendEmptyMessageDelayed(120, 3000);

            }
        }
    }

    /**
     * Posts the message-state setup 2000 ms later on the main controller's handler. Without a
     * controller or handler nothing is queued, and any throwable is reported rather than thrown to
     * the caller, such as onStart.
     */
    void scheduleMessageStateUpdate() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg( this, 81668804349966L).isSupported;
            if (isSupported) return;
        }

        try {
            if (getActivity().getMainController() == null || getActivity().getMainController().handler == null) {
                return;
            }
            getActivity().getMainController().handler.postDelayed(new Runnable() {
                                                               @Override
                                                               public void run() {
                                                                   MessageStateChangeUtil.Companion.getInstance().setup(AppState.getContext());
                                                               }
                                                           },
                    2000);
        } catch (Throwable throwable) {
            DebugLog.reportException(throwable);
        }
    }

    public BottomBarController getBarController() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg( this, 81711754023944L);
            if (proxyResult.isSupported) return (BottomBarController) proxyResult.result;
        }

        return barController;
    }

    public AdditionalLayout getAdditionalLayout() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg( this, 81716048991241L);
            if (proxyResult.isSupported) return (AdditionalLayout) proxyResult.result;
        }

        // Null before initPlayingBar has run.
        return barController == null ? null : barController.additionalLayout;
    }

    public PlayingBar getPlayingBar() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg( this, 81707459056143L);
            if (proxyResult.isSupported) return (PlayingBar) proxyResult.result;
        }

        return playingBar;
    }

    public void initPlayingBar(ViewGroup viewGroup) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(viewGroup, this, 81643034546184L).isSupported;
            if (isSupported) return;
        }

        // The controller is attached before being stored, and playingBar is read from it only
        // after attach and onSkinChanged.
        BottomBarController barController = new BottomBarController(getActivity(), playBarEnvironment, playBarCallback);
        barController.attach(getActivity(), viewGroup);

        this.barController = barController;

        PredictionMonitor2.startAdditionalPrediction(this.barController.getAdditionalLayout());

        this.barController.onSkinChanged();
        this.playingBar = this.barController.getPlayingBar();

        // The layout follows the current top fragment: whether it has a playing bar and a main
        // bottom view. With no top fragment, neither showLayout nor applyPlayingBarState is
        // called.
        AbsFrameworkFragment topFragment = getActivity().getMainController().getFragmentNavigator().getCurrentFragment();

        if (topFragment != null) {
            this.barController.showLayout(topFragment.hasPlayingBar(), topFragment.hasMainBottomView());
            if (getActivity().getDelegate() != null) {
                getActivity().getDelegate().applyPlayingBarState(topFragment);
            }
        }
    }

    public boolean onKey(int keyCode, KeyEvent event) {
        // Unlike the other methods, onKey has no proxy check.
        DebugLog.logDebugPair("keytrace", "keyCode2:" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                DataCollector.getForegroundCollector().onKeyPress(BaseEvent2.KeyPress.HomePress);
                break;
            case KeyEvent.KEYCODE_BACK:
                DataCollector.getForegroundCollector().onKeyPress(BaseEvent2.KeyPress.BackPress);
                break;
            default:
                break;
        }
        // Back with the bottom view hidden first tries to dismiss the current overlay frame, and a
        // true result consumes the key. Every other path returns false, leaving the key to the
        // caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && !this.isBottomViewVisible()) {
            if (OverlayFrameSyncHelper.getInstance().dismissCurrent()) {
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && !getActivity().getMainController().getFragmentNavigator().canGoBack()){
            this.isBottomViewVisible();
        }
        return false;
    }

    public void notifyBackgroundChanged(boolean isHomePage, boolean retry) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy2Arg(isHomePage, retry, this, 81690279186955L).isSupported;
            if (isSupported) return;
        }
        // Only a first attempt (retry false) while playing or with shuffle on posts the event; it
        // waits 200 ms on the content view and is not posted when the content view is null.
        if (!retry && (PlaybackServiceUtil.isPlayingNow() || PlaybackFacade.isShuffleOn())) {
            if (getActivity().getMainController().getContentView() != null) {
                getActivity().getMainController().getContentView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new PlayingBarBackgroundEvent(306, null));
                    }
                }, 200);
            }
        }
    }

    public void onEnterBackground() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg( this, 81681689252361L).isSupported;
            if (isSupported) return;
        }
    }

    public void onExitBackground() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg( this, 81694574154252L).isSupported;
            if (isSupported) return;
        }
    }

    /**
     * 在后台线程调度后回到主线程刷新播放栏状态
     */
    public void refreshPlayingBarState() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg( this, 81673099317263L).isSupported;
            if (isSupported) return;
        }

        // The executor's task only posts to the UI thread, so every check and bar update below
        // happens on the main thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (playingBar == null) {
                            return;
                        }
                        // Same has-something-to-play test as refreshAvatar but without the
                        // bound-service check; when it fails, the player view is still refreshed
                        // and the bar still made visible.
                        if (PlaybackServiceUtil.getPlayingWrapper() != null ||
                                PlaybackServiceUtil.getPlayingId() > 0 ||
                                PlaybackServiceUtil.isPlayingNow()) {
                            playingBar.showPlayingInfo(true, PlaybackServiceUtil.isPlaying());
                            playingBar.updatePlayButton();
                            BroadcastUtils.sendBroadcast(
                                    new KGIntent("com.zaltatro.android.music.musicservicecommand" + ".change_avatar")
                            );
                        }
                        playingBar.refreshPlayerView();
                        playingBar.setVisible(true);
                    }
                });
            }
        });
    }




    /**
     * 底栏环境
     */
    private final PlayingBar.Enviroment playBarEnvironment = new PlayingBar.Enviroment() {
        @Override
        public boolean isProgressEnabled() {

            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 81789063436298L);
                if (proxyResult.isSupported) return (boolean) proxyResult.result;
            }

            // Progress is enabled only when the activity lifecycle state's ordinal is 3, 4 or 5;
            // any lower ordinal, e.g. 2, returns false.
            int state = getActivity().getLifecycle().getCurrentState().ordinal();
            return state == 3 || state == 4 ||
                    state == 5;
        }

        @Override
        public boolean isCoverVisible() {

            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 81793358403595L);
                if (proxyResult.isSupported) return (boolean) proxyResult.result;
            }

            // The cover is reported hidden unless the proxy supplies another result.
            return false;
        }
    };

    /**
     * Field initializers run after super(a) returns, so this object and playBarEnvironment both
     * exist before any later initPlayingBar call hands them to BottomBarController.
     */
    private final PlayingBar.Callback playBarCallback = new PlayingBar.Callback() {

        @Override
        public void onRefreshed() {

            if (SwordSwitches.switches1 != null) {
                boolean isSupported = SwordProxy.proxy0Arg( this, 81827718142475L).isSupported;
                if (isSupported) return;
            }

            // Ends the navigator's refreshing state once the bar reports it has refreshed.
            getActivity().getMainController().getFragmentNavigator().setRefreshing(false);

        }

        @Override
        public void onPlayed() {

            if (SwordSwitches.switches1 != null) {
                boolean isSupported = SwordProxy.proxy0Arg( this, 81823423175178L).isSupported;
            }
        }

        @Override
        public void onTabAction(View v, int action, String tabType) {

            if (SwordSwitches.switches1 != null) {
                boolean isSupported = SwordProxy.proxy3Arg(v, action, tabType, this, 81836308077069L).isSupported;
                if (isSupported) return;
            }

            // In loading mode the player page is not opened: a tip toast is shown and a
            // TabSwitchEvent for "main" is posted.
            if (PlaybackServiceUtil.isLoadingMode()) {
                ToastUtil.showTipsToast(AppState.getContext(), AppState.getContext().getString(R.string
                        .show_tips_on_loading_mode));
                EventBus.getDefault().post(new TabSwitchEvent("main", false));
            } else {
                // With the queue-size check enabled, an empty queue shows a toast, reports
                // actualNoQueue and returns without opening the player page.
                if (PlayerUtils.isCheckQueueSizeEnabled() && PlaybackServiceUtil.getQueueSize() == 0) {
                    ToastUtil.showToast(AppState.getContext(), "暂无播放歌曲");
                    PlayTraceReporter.INSTANCE.reportQueueFileSize("actualNoQueue");
                    return;
                }
                getActivity().getMainController().showPlayerPage();
            }
        }
    };

}
