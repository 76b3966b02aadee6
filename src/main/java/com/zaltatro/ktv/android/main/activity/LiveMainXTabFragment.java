/*
 * Shows a loading view, reads a come-from flag from the fragment arguments, then loads content on
 * a worker thread and settles the view on the main thread. With flag 3 it asks CommonModuleFactory
 * for the priribex delegate, reads its upload config and a target manager on the io scheduler, and
 * then on the main thread shows the error view, hands the delegate's fragment to loadFragment at
 * containerId, or falls back to the live path. The live path loads a target manager on the
 * TaskExecutor and posts TargetManagerRunnable to the main thread. errorView and loadingView are
 * shared by every path and must be assigned by initView before any of them runs. Most methods
 * first offer the call to SwordProxy when SwordSwitches.switches3 is non-null, and skip their own
 * body when the proxy reports isSupported.
 */
package com.zaltatro.ktv.android.main.activity;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.router.CommonModuleFactory;
import app.state3.StateFlags;
import com.zaltatro.android.priribex.IPriribexModuleUtilsDele;
import com.zaltatro.android.priribex.main.IPriribexMainTabAbsFragment;
import com.zaltatro.android.priribex.main.IPriribexMergeUtilsDel;
import com.zaltatro.android.mymusic.playlist.ILoadFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.router.OnPluginSucceed;
import com.zaltatro.ktv.android.common.util.MainThreadHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.host.KtvModule;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Tab page that shows a loading view, then either loads the priribex module (comeFromFlag 3) or the
 * live target manager. Every failure ends on the error view, and tapping that view retries the
 * same path.
 */
@PageInfoAnnotation(id = 393818542)
public class LiveMainXTabFragment extends KtvSwipeBaseFragment {
    /**
     * Receives the fragment built by the priribex path. It is set only through setLoadFragment and
     * is not null-checked where it is used.
     */
    protected ILoadFragment loadFragment;
    /**
     * Target container passed to loadFragment. It stays 0 unless setContainerId is called.
     */
    protected int containerId;
    /**
     * Holds the chain started by loadMergeFragment so that onDestroyView can unsubscribe it. Each
     * new call to loadMergeFragment replaces it.
     */
    private Subscription loadSubscription;
    /**
     * Assigned in initView. showLoadingView and showErrorView dereference both views, so initView
     * must run before either is called.
     */
    private View errorView;
    private View loadingView;
    /**
     * Stays 0 when there are no arguments, because Bundle.getInt defaults to 0. Only the value 3
     * selects the priribex path.
     */
    private int comeFromFlag;

    /**
     * Has no behaviour of its own: the call only reaches the proxy, and nothing happens when the
     * switch is null or the proxy declines.
     */
    @Override
    public void onPageSelected(boolean absFragment) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(absFragment, this, 208924389187611L);
        }
    }

    /**
     * The field is written only when the switch is null or the proxy reports the call unsupported.
     * The same guard wraps most void methods below.
     */
    public void setLoadFragment(ILoadFragment fragment) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(fragment, this, 208842784807960L).isSupported) {
            this.loadFragment = fragment;
        }
    }

    @Override
    public void scrollToTop() {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy0Arg(this, 208920094220314L);
        }
    }

    public void setContainerId(int containerId) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(containerId, this, 208847079775257L).isSupported) {
            this.containerId = containerId;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * When the proxy handles the call, its result is cast to View and returned. Otherwise the
     * layout is inflated with attachToRoot false, because the fragment framework attaches the
     * returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 208851374742554L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return inflater.inflate(R.layout.kg_follow_k_circle_adapter, container, false);
    }

    /**
     * The subscription is unsubscribed only if it exists and is still live. A config result still
     * in flight is then dropped instead of reaching the views or loadFragment after teardown.
     */
    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 208928684154908L).isSupported) {
            super.onDestroyView();
            if (this.loadSubscription != null && !this.loadSubscription.isUnsubscribed()) {
                this.loadSubscription.unsubscribe();
            }

        }
    }

    @Override
    public void onFragmentFirstStart() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 208868554611742L).isSupported) {
            super.onFragmentFirstStart();
        }
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 208859964677148L).isSupported) {
            super.onFragmentPause();
        }
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 208855669709851L).isSupported) {
            super.onFragmentResume();
        }
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 208864259644445L).isSupported) {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSkinAllChanged() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 208872849579039L).isSupported) {
            super.onSkinAllChanged();
        }
    }

    /**
     * Nothing here is guarded by the proxy, so the flag, the views and the first load are always
     * set up when the view is created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            // Read before the branch below. The retry listener built in initView reads the same
            // field when it is tapped.
            this.comeFromFlag = args.getInt("flag_live_come_from");
        }

        this.initView(view);
        // Example: arguments holding flag_live_come_from = 3 take the priribex path. No arguments,
        // or any other value such as 1, go to loadLiveFragment.
        if (this.comeFromFlag == 3) {
            // When offline, the priribex module is never requested and the error view shows at once.
            if (!NetworkUtils.isNetworkAvailable(this.getContext())) {
                this.showErrorView();
            } else {
                this.loadPriribexModule();
            }
        } else {
            this.loadLiveFragment();
        }

    }

    /**
     * Starts in the loading state, so the error view is hidden until some path fails.
     */
    private void initView(View view) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(view, this, 208877144546840L).isSupported) {
            this.errorView = view.findViewById(R.id.kg_k_circle_error_layout);
            this.loadingView = view.findViewById(R.id.loading_bar);
            this.showLoadingView();
            this.errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while offline does nothing, and the error view stays visible.
                    // Otherwise the loading view returns, and the flag chooses the same path as in
                    // onViewCreated.
                    if (NetworkUtils.isNetworkAvailable(LiveMainXTabFragment.this.getContext())) {
                        LiveMainXTabFragment.this.showLoadingView();
                        if (LiveMainXTabFragment.this.comeFromFlag == 3) {
                            if (!NetworkUtils.isNetworkAvailable(LiveMainXTabFragment.this.getContext())) {
                                LiveMainXTabFragment.this.showErrorView();
                            } else {
                                LiveMainXTabFragment.this.loadPriribexModule();
                            }
                        } else {
                            LiveMainXTabFragment.this.loadLiveFragment();
                        }

                    }
                }
            });
        }
    }

    /**
     * Overridden by MineMainXTabFragment, and also called from the fallback branch in
     * loadMergeFragment. loadManager runs on a TaskExecutor thread. Its result, which may be null,
     * is posted to the main thread with zero delay because TargetManagerRunnable changes view
     * visibility.
     */
    public void loadLiveFragment() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 208911504285720L).isSupported) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    IKtvTargetManager manager = KtvModule.loadManager("LiveMainXTabFragment");
                    MainThreadHelper.postDelayedOnMain(new LiveMainXTabFragment.TargetManagerRunnable(manager), 0L);
                }
            });
        }
    }

    /**
     * The delegate is requested from a TaskExecutor thread. onFailed and a null delegate both
     * switch to the UI thread before showing the error view. A non-null delegate goes straight to
     * loadMergeFragment, whose Rx chain does its own thread switching.
     */
    private void loadPriribexModule() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 208890029448731L).isSupported) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    CommonModuleFactory.getInstance().getAsyncImpl(IPriribexModuleUtilsDele.class, new OnPluginSucceed<IPriribexModuleUtilsDele>() {
                        @Override
                        public void onFailed(Object o) {
                            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(o, this, 208610856570394L).isSupported) {
                                LiveMainXTabFragment.this.runOnUITread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LiveMainXTabFragment.this.showErrorView();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSucceed(IPriribexModuleUtilsDele dele) {
                            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(dele, this, 208606561603097L).isSupported) {
                                if (dele != null) {
                                    LiveMainXTabFragment.this.loadMergeFragment(dele);
                                } else {
                                    LiveMainXTabFragment.this.runOnUITread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LiveMainXTabFragment.this.showErrorView();
                                        }
                                    });
                                }

                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the priribex page from the delegate's upload config. Disabled config shows the error
     * view. Enabled and pending config loads the delegate's fragment. Enabled but not pending
     * config falls back to loadLiveFragment. Any error signalled through the chain also ends on
     * the error view.
     */
    private void loadMergeFragment(@NonNull final IPriribexModuleUtilsDele dele) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(dele, this, 208902914350622L).isSupported) {
            // Observable.just emits one empty string only to start the chain. subscribeOn puts the
            // first two maps on the io scheduler, so getUploadConfig and loadManager run off the
            // main thread. observeOn then moves the last map and both subscriber callbacks to the
            // main thread.
            this.loadSubscription = Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, StateFlags>() {
                @Override
                public StateFlags call(String s) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 208812720036377L);
                        if (result.isSupported) {
                            return (StateFlags) result.result;
                        }
                    }
                    return dele.getUploadConfig();
                }
            }).map(new Func1<StateFlags, Pair<StateFlags, IKtvTargetManager>>() {
                @Override
                public Pair<StateFlags, IKtvTargetManager> call(StateFlags configStateFlags) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(configStateFlags, this, 208366043430937L);
                        if (result.isSupported) {
                            return (Pair) result.result;
                        }
                    }
                    // The config and the manager travel together in one Pair. Either of them may
                    // be null and is passed along unchanged.
                    return new Pair<>(configStateFlags, KtvModule.loadManager("LiveMainXTabFragment#checkAndLoadMergeFragment"));
                }
            }).observeOn(AndroidSchedulers.mainThread()).map(new Func1<Pair<StateFlags, IKtvTargetManager>, Pair<StateFlags, IPriribexMainTabAbsFragment>>() {
                @Override
                public Pair<StateFlags, IPriribexMainTabAbsFragment> call(Pair<StateFlags, IKtvTargetManager> rawPair) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(rawPair, this, 208563611929119L);
                        if (result.isSupported) {
                            return (Pair) result.result;
                        }
                    }
                    // Outside the proxy, the map returns the config with a null second element.
                    // The guarded block runs only when both values are non-null, the config is
                    // enabled and pending, and isMergeDisabled returns true. Any throwable inside
                    // it is reported and never passed down the chain.
                    StateFlags configStateFlags = rawPair.first;
                    if (configStateFlags != null && rawPair.second != null && configStateFlags.enabled && configStateFlags.pending && LiveMainXTabFragment.this.isMergeDisabled()) {
                        try {
                            rawPair.second.getRecommendHelper();
                            throw null;
                        } catch (Throwable t) {
                            DebugLog.reportException(t);
                        }
                    }

                    return new Pair<>(rawPair.first, null);
                }
            }).subscribe(new Action1<Pair<StateFlags, IPriribexMainTabAbsFragment>>() {
                @Override
                public void call(Pair<StateFlags, IPriribexMainTabAbsFragment> config) {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(config, this, 209276576511005L).isSupported) {
                        // The two flags choose one of three outcomes. Enabled false shows the
                        // error view, enabled and pending loads the delegate's fragment, and
                        // enabled without pending falls back to loadLiveFragment.
                        StateFlags configStateFlags = config.first;
                        if (!configStateFlags.enabled) {
                            if (DebugLog.isLoggable()) {
                                DebugLog.logDebugPair("LiveMainXTabFragment", "无网络或者config/base接口失败，展示网络地图");
                            }

                            LiveMainXTabFragment.this.showErrorView();
                        } else {
                            if (configStateFlags.pending) {
                                if (DebugLog.isLoggable()) {
                                    DebugLog.logDebugPair("LiveMainXTabFragment", "有网络且config/base接口返回要展示酷群页");
                                }

                                try {
                                    // The source string is written into the same arguments Bundle
                                    // that createKtvFragment receives on the next step, so the new
                                    // fragment sees it. With no arguments, nothing is written.
                                    Bundle argumentsBundle = LiveMainXTabFragment.this.getArguments();
                                    if (argumentsBundle != null) {
                                        if (LiveMainXTabFragment.this.isIndependentHost()) {
                                            argumentsBundle.putString("source", LiveMainXTabFragment.this.getSourcePath());
                                        } else {
                                            argumentsBundle.putString("source", "底部唱tab/聊天tab");
                                        }
                                    }

                                    KtvSwipeBaseFragment fragment = dele.createKtvFragment(LiveMainXTabFragment.this.getArguments());
                                    fragment.setFragmentFirstStartInvoked();
                                    IPriribexMainTabAbsFragment recommendFragment = config.second;
                                    // The merge happens only when the pair carries a fragment and
                                    // the created fragment implements IPriribexMergeUtilsDel.
                                    // Otherwise the fragment is loaded as it is.
                                    if (recommendFragment != null && fragment instanceof IPriribexMergeUtilsDel) {
                                        ((IPriribexMergeUtilsDel) fragment).merge("直播", recommendFragment);
                                    }

                                    // Any exception here, for example a NullPointerException from
                                    // a loadFragment that was never set, is caught below and ends
                                    // on the error view.
                                    LiveMainXTabFragment.this.loadFragment.loadFragment(fragment, LiveMainXTabFragment.this.containerId, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LiveMainXTabFragment.this.showErrorView();
                                }
                            } else {
                                if (DebugLog.isLoggable()) {
                                    DebugLog.logDebugPair("LiveMainXTabFragment", "网络成功，明确屏蔽酷群首页，只展示原来唱的直播页");
                                }

                                // Not pending means the priribex page is explicitly off, so the plain
                                // live path is used instead.
                                LiveMainXTabFragment.this.loadLiveFragment();
                            }

                        }
                    }
                }
            }, new Action1<Throwable>() {
                // Receives errors from every stage of the chain, such as an exception thrown by
                // getUploadConfig or loadManager on the io thread. observeOn delivers it on the
                // main thread, so showErrorView can touch the views. The log line appears only
                // when debug logging is on and the throwable is non-null.
                @Override
                public void call(Throwable throwable) {
                    if (DebugLog.isLoggable() && throwable != null) {
                        DebugLog.logDebugPair("LoadMergeFragment", throwable.toString());
                    }

                    LiveMainXTabFragment.this.showErrorView();
                }
            });
        }
    }

    /**
     * Returns false unless the proxy supplies a value, so the guarded block in loadMergeFragment
     * runs only when the proxy returns true.
     */
    private boolean isMergeDisabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 208907209317919L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * True only when the hosting framework fragment is a KtvXMainIndependentFragment. A null host
     * gives false, because instanceof is false for null.
     */
    private boolean isIndependentHost() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 208894324416028L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.getFrameworkFragment() instanceof KtvXMainIndependentFragment ? true : false;
    }

    /**
     * For an independent host, the host's "source" argument is returned with a fixed suffix. A
     * missing argument counts as an empty string, so the suffix alone comes back. A null host or
     * null host arguments fall through to the parent's path, as does a host that is not
     * independent.
     */
    @Override
    public String getSourcePath() {
        Bundle bundle;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 208898619383325L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (this.isIndependentHost()) {
            if (this.getFrameworkFragment() != null) {
                bundle = this.getFrameworkFragment().getArguments();
            } else {
                bundle = null;
            }

            if (bundle != null) {
                return bundle.getString("source", "") + "/中间页唱聊tab";
            }
        }

        return super.getSourcePath();
    }

    /**
     * Both views are toggled together, so exactly one of them is visible after either call.
     */
    private void showLoadingView() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 208881439514137L).isSupported) {
            this.errorView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every caller in this class and its subclass reaches it on the main thread, through
     * runOnUITread, observeOn or a main-thread post.
     */
    public void showErrorView() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 208885734481434L).isSupported) {
            this.errorView.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false unless the proxy supplies a value.
     */
    @Override
    public boolean shouldRegisterReceivers() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 208915799253017L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Runs on the main thread after loadManager finishes on a worker. A null manager shows the
     * error view directly.
     */
    private class TargetManagerRunnable implements Runnable {
        private IKtvTargetManager manager;

        TargetManagerRunnable(IKtvTargetManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            if (this.manager == null) {
                LiveMainXTabFragment.this.showErrorView();
            } else {
                // Every outcome of the probe falls back to the error view.
                try {
                    this.manager.getRecommendHelper();
                    throw null;
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveMainXTabFragment.this.showErrorView();
                } catch (Error e) {
                    e.printStackTrace();
                    LiveMainXTabFragment.this.showErrorView();
                }

            }
        }
    }
}
