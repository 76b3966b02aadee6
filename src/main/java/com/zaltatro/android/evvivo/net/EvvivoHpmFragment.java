/*
 * Loads a downloaded package into this fragment and removes the page again on a timer or on
 * request. onViewCreated arms a self-removal after autoKillTime and calls requestUrl, which asks a
 * fragment-scoped EvvivoPackageViewModel for mUrl and posts startLoadEvvivo for each emitted
 * entity that has an app path. startLoadEvvivo creates the command manager, scans the unpacked
 * directory for a bundle file, registers the zip path and attaches the web container into
 * evvivo_main_contianer. EventBus delivers EvvivoBiEvent for reporting and MasterFinishEvent for
 * removal, from registration in onCreate until unregistration in onDestroy. The engine context is
 * found by walking the container's view tree on demand.
 */
package com.zaltatro.android.evvivo.net;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zaltatro.android.R;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.evvivo.EvvivoCmdManagerImpl;
import com.zaltatro.android.evvivo.IEvvivoCmdManager;
import com.zaltatro.android.evvivo.IEvvivoEngineWrapper;
import com.zaltatro.android.evvivo.container.EvvivoGlobal;
import com.zaltatro.android.evvivo.event.EvvivoBiEvent;
import com.zaltatro.android.evvivo.model.EvvivoPackageViewModel;
import com.zaltatro.android.evvivo.util.EvvivoUtil;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.web.IKugouBaseWebCallbackListener;
import com.zaltatro.evvivo.EvvivoCmdPromiseManager;
import com.zaltatro.evvivo.IEvvivoPage;
import com.zaltatro.evvivo.event.MasterFinishEvent;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.lib_webcontain_base.bean.WebContainParams;
import com.lordaren.lib_webcontain_core.LibWebContain;

import de.greenrobot.event.EventBus;

import java.io.File;

import app.user.CommonEnvManager;

import kotlin.text.Regex;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that fetches a Evvivo package description for mUrl, attaches the unpacked bundle through
 * LibWebContain and reports progress as EvvivoBiEvent. Whether or not loading finishes, it removes
 * itself after autoKillTime.
 */
@PageInfoAnnotation(id = 939954335)
public class EvvivoHpmFragment extends DelegateFragment implements IEvvivoPage {
    private static final String TAG = "EvvivoWebFragment";
    /**
     * Fixed address used for the package request, the command manager setup,
     * EvvivoGlobal.evvivoInit and every BI report.
     */
    private final String mUrl = "https://miniapp.musicapp.example/node/v2?type=3&id=400";
    /**
     * Filled lazily by reloadEvvivoContext and left null until the expected view tree exists.
     */
    private HippyRootView evvivoRootView;
    private IEvvivoEngineWrapper evvivoEngineWrapper;
    /**
     * Set in onViewCreated. If reloadEvvivoContext runs before that, the null container throws
     * inside its try block, and the exception is caught and reported.
     */
    private EvvivoContainerView container;
    /**
     * Last entity passed to startLoadEvvivo. onEventMainThread falls back to it when an event
     * carries no entity of its own.
     */
    private AppRouteEntity appRouteEntity;
    /**
     * Recreated on each startLoadEvvivo call and null before the first one, so getCmdManager
     * callers and promiseCallBack must tolerate null.
     */
    protected EvvivoCmdManagerImpl evvivoCmdManager;
    /**
     * Milliseconds from SystemClock.elapsedRealtime, set in onViewCreated and passed as the start
     * point of every BI report.
     */
    private long evvivoStartTime = 0;
    /**
     * Matches word characters, an underscore, three dot-separated numbers, then _android.jsbundle.
     * Regex.matches needs the whole name to match, so "main_1.0.12_android.jsbundle" matches and
     * "main_1.0_android.jsbundle" does not.
     */
    private Regex jsBundleRegex = new Regex("[a-zA-Z_\\d]+_\\d+\\.\\d+\\.\\d+_android\\.jsbundle");
    /**
     * 20000 ms, so the page removes itself 20 seconds after onViewCreated unless it was removed
     * earlier.
     */
    private final long autoKillTime = 20000;
    // Removes this page once autoKillTime has passed after the view was created
    private final Runnable killSelfRunnable = new Runnable() {
        @Override
        public void run() {
            killSelf();
        }
    };

    /**
     * EventBus calls this on the main thread for each EvvivoBiEvent posted while this fragment is
     * registered. The event's own entity takes priority, and the fragment's appRouteEntity is the
     * fallback. With neither, version, versionId and stageName are reported as empty strings.
     */
    public void onEventMainThread(EvvivoBiEvent event) {
        // When SwordSwitches.switches2 is non-null and the proxy reports the call as supported,
        // the method returns before doing anything. The same guard opens almost every method
        // below.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 105321188065809L).isSupported) {
            return;
        }
        String version = "";
        String versionId = "";
        String stageName = "";

        if (event.appRouteEntity != null) {
            version = event.appRouteEntity.getVersion();
            // The entity's url is reported in the versionId field and its pid in the stageName
            // field.
            versionId = event.appRouteEntity.getUrl();
            stageName = event.appRouteEntity.getPid();
        } else {
            if (appRouteEntity != null) {
                version = appRouteEntity.getVersion();
                versionId = appRouteEntity.getUrl();
                stageName = appRouteEntity.getPid();
            }
        }

        // evvivoStartTime is still 0 if an event arrives before onViewCreated has run.
        EvvivoUtil.reprotBi(event.type, mUrl, event.msg, version, versionId, evvivoStartTime, stageName, getWebUrl());
    }

    /**
     * Removes this fragment when any MasterFinishEvent is posted. commitAllowingStateLoss lets the
     * removal proceed after the activity has saved its state, where commit would throw.
     */
    public void onEventMainThread(MasterFinishEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 105329778000403L).isSupported) {
            return;
        }
        // Without an activity the fragment is already detached, and there is nothing to remove.
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Shared by the timeout runnable and by a failed attach. The isAdded check skips the removal
     * when the fragment is no longer attached, for example when the timer fires after a
     * MasterFinishEvent already removed it.
     */
    private void killSelf() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105338367934997L).isSupported) {
            return;
        }
        if (getActivity() != null && isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * The command manager is created before the zip check. getCmdManager and promiseCallBack
     * therefore have a manager even when the package archive is missing and nothing else loads.
     */
    private void startLoadEvvivo(AppRouteEntity entity) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(entity, this, 105308303163414L).isSupported) {
            return;
        }
        this.appRouteEntity = entity;
        evvivoCmdManager = new EvvivoCmdManagerImpl(this);
        evvivoCmdManager.OnCreate(this, kugouBaseWebCallbackListener, mUrl);
        // Loading needs a non-null entity and an archive at appPath plus ".zip". appPath itself is
        // treated as the unpacked directory that is scanned next.
        if (appRouteEntity == null || !FileUtil.isFileExist(appRouteEntity.getAppPath() + ".zip")) {
            return;
        }

        boolean filterJs = false;

        File file = new File(appRouteEntity.getAppPath());
        // listFiles returns null when appPath is not a readable directory. filterJs then stays
        // false and the bad-package event is posted.
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                // Only the directory's direct entries are checked, and the loop keeps going after
                // the first match.
                if (jsBundleRegex.matches(file1.getName())) {
                    filterJs = true;
                }
            }
        }

        // A package with no file matching jsBundleRegex is only reported, with type 0. Loading
        // still continues. This fragment receives that event in onEventMainThread(EvvivoBiEvent),
        // because it is registered in onCreate.
        if (!filterJs) {
            EventBus.getDefault().post(new EvvivoBiEvent(0, "错误的Hippy包"));
        }

        EvvivoGlobal.evvivoInit(mUrl, null);
        // Registers "<appPath>.zip" under the pid. onDestroy calls EvvivoUtil.removeAll.
        EvvivoUtil.addToMap(appRouteEntity.getPid(), appRouteEntity.getAppPath() + ".zip");
        WebContainParams params = new WebContainParams();
        // The container URL carries pid and version as query parameters. For example, pid abc with
        // version 1.0.2 produces the query evvivo=abc&version=1.0.2.
        params.setUrl("https://karaoke.example?evvivo=" + appRouteEntity.getPid() + "&version=" + appRouteEntity.getVersion());
        params.setEngineType(2);
        // This runs from a posted task, so the fragment may have been detached since the data
        // arrived. Attaching happens only when both checks pass.
        if (isAdded() && isAlive()) {
            try {
                // If the attach throws IllegalStateException, the page ends at once through
                // killSelf instead of waiting for the timeout.
                LibWebContain.INSTANCE.attacheWeb(this, R.ViewIdResources.evvivo_main_contianer, "evvivo_main_contianer", params);
            } catch (IllegalStateException e) {
                killSelf();
            }
        }
    }

    @Override
    public IEvvivoCmdManager getCmdManager() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 105346957869591L);
            if (result.isSupported) {
                return (IEvvivoCmdManager) result.result;
            }
        }
        return evvivoCmdManager;
    }

    @Override
    public EvvivoCmdPromiseManager getCmdPromiseManager() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 105351252837392L);
            if (result.isSupported) {
                return (EvvivoCmdPromiseManager) result.result;
            }
        }
        // This is null until startLoadEvvivo has created the command manager.
        return evvivoCmdManager == null ? null : evvivoCmdManager.getEvvivoCmdPromiseManager();
    }

    @Override
    public HippyEngineContext getEvvivoEngineContext() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 105342662902294L);
            if (result.isSupported) {
                return (HippyEngineContext) result.result;
            }
        }
        // The root view is looked up lazily. While the Evvivo view tree is not built yet,
        // evvivoRootView stays null and this returns null; the next call tries again.
        if (evvivoRootView == null) {
            reloadEvvivoContext();
        }
        return evvivoRootView == null ? null : evvivoRootView.getEngineContext();
    }

    /**
     * Reads the fragment arguments, and the result fills the last field of every BI report.
     */
    public String getWebUrl() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 105325483033106L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Bundle.getString returns null when "evvivo_web_url" is absent. An empty string is
        // returned only when there are no arguments at all.
        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            return bundle.getString("evvivo_web_url");
        }
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 105299713228820L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 105295418261523L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        return inflater.inflate(R.layout.evvivo_main_layout, container, false);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105316893098512L).isSupported) {
            return;
        }
        super.onDestroy();
        EvvivoUtil.removeAll();
        if (evvivoEngineWrapper != null) {
            evvivoEngineWrapper.destroy();
        }
        if (evvivoCmdManager != null) {
            evvivoCmdManager.OnDestory();
        }
        clearIgnoredViews();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105312598130711L).isSupported) {
            return;
        }
        // The engine is stopped on pause, so it stops whenever the fragment leaves the foreground.
        super.onPause();
        if (evvivoEngineWrapper != null) {
            evvivoEngineWrapper.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (evvivoEngineWrapper != null) {
            // evvivoEngineWrapper is only null-checked here, so resume does nothing until the
            // wrapper is set.
            evvivoEngineWrapper.onResume(requireContext());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // container is set first so reloadEvvivoContext can walk it. The timeout is armed before
        // the request, so removal after autoKillTime happens even if the request never answers.
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.ViewIdResources.evvivo_main_contianer);
        TaskExecutor.postDelayed(killSelfRunnable, autoKillTime);
        requestUrl();
        // The start time is taken after requestUrl has been called. Durations reported in
        // EvvivoBiEvent therefore begin after the request has been issued.
        evvivoStartTime = SystemClock.elapsedRealtime();
        AutoApmStatsPrimary.getInstance().getStringValue("113496");
    }

    /**
     * Listener handed to the command manager in startLoadEvvivo. Apart from loadUrl and
     * getOverseas, each method only runs the proxy guard and otherwise does nothing or returns a
     * fixed default of null, false or an empty string.
     */
    IKugouBaseWebCallbackListener kugouBaseWebCallbackListener = new IKugouBaseWebCallbackListener() {
        @Override
        public void closeFullScreenMode() {
            if (SwordSwitches.switches2 != null) {
                SwordProxy.proxy0Arg(this, 104509439234580L);
            }
        }

        @Override
        public void loadUrl(String objectName) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(objectName, this, 104522324136471L).isSupported) {
                return;
            }
            promiseCallBack(objectName);
        }

        @Override
        public String getGyroscopInfo() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 104470784528403L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return null;
        }

        @Override
        public String getAccelerometerInfo() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 104475079495700L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return null;
        }

        @Override
        public void reFresh() {
            if (SwordSwitches.switches2 != null) {
                SwordProxy.proxy0Arg(this, 104496554332689L);
            }
        }

        @Override
        public void startFullScreenMode() {
            if (SwordSwitches.switches2 != null) {
                SwordProxy.proxy0Arg(this, 104505144267283L);
            }
        }

        @Override
        public void startMiniProxyActivity(int reqCode, Bundle params) {
            if (SwordSwitches.switches2 != null) {
                SwordProxy.proxy2Arg(reqCode, params, this, 104548093940757L);
            }
        }

        @Override
        public boolean webViewGoback() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 104500849299986L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return false;
        }

        @Override
        public void isShowPlayerBar(String inputParam) {
            if (SwordSwitches.switches2 != null) {
                SwordProxy.proxy1Arg(inputParam, this, 104479374462997L);
            }
        }

        @Override
        public void setPlayerBarLocation(final int x, final boolean isBall, final int lastX) {
            if (SwordSwitches.switches2 != null) {
                SwordProxy.proxy3Arg(x, isBall, lastX, this, 104483669430294L);
            }
        }

        @Override
        public void changeTitleBackgroundColor(int color) {
            if (SwordSwitches.switches2 != null) {
                SwordProxy.proxy1Arg(color, this, 104513734201877L);
            }
        }

        @Override
        public void changeBackIconColor(final int color) {
            if (SwordSwitches.switches2 != null) {
                SwordProxy.proxy1Arg(color, this, 104539504006163L);
            }
        }

        @Override
        public void changeTitleFontColor(final int color) {
            if (SwordSwitches.switches2 != null) {
                SwordProxy.proxy1Arg(color, this, 104518029169174L);
            }
        }

        @Override
        public String getOverseas() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 104492259365392L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Wraps the download token, parsed as a JSON object, under the key overseas. If the
            // token is not valid JSON, the exception is reported and the empty object {} is
            // returned.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("overseas", new JSONObject(CommonEnvManager.getDownloadToken()));
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
            return jsonObject.toString();
        }

        @Override
        public void setTitleBackgroundColor(int color) {
            if (SwordSwitches.switches2 != null) {
                SwordProxy.proxy1Arg(color, this, 104487964397591L);
            }
        }

        @Override
        public void changeStatusBarMode(boolean isLightMode) {
            if (SwordSwitches.switches2 != null) {
                SwordProxy.proxy1Arg(isLightMode, this, 104543798973460L);
            }
        }

        @Override
        public String superCalled(int width) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(width, this, 104530914071569L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return null;
        }

        @Override
        public String superCalled(int flag, String data) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(flag, data, this, 104526619104272L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Unlike the one-argument overload, this default is an empty string rather than null.
            return "";
        }

        @Override
        public boolean needPayVip() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 104552388908054L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return false;
        }

        @Override
        public String getCurrentUrl() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 104535209038866L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return null;
        }

    };

    /**
     * Returns false while no command manager or promise manager exists, so script callbacks that
     * arrive before startLoadEvvivo are not delivered anywhere.
     */
    public boolean promiseCallBack(String javaScriptString) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(javaScriptString, this, 105334072967700L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (evvivoCmdManager != null && evvivoCmdManager.getEvvivoCmdPromiseManager() != null) {
            return evvivoCmdManager.getEvvivoCmdPromiseManager().promiseCallBack(javaScriptString);
        }
        return false;
    }

    // Looks up the HippyRootView as the last child two levels below the container
    public void reloadEvvivoContext() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105355547804689L).isSupported) {
            return;
        }
        try {
            // Expected layout: container > first child > first child > last child is the
            // HippyRootView. Any other shape returns without changing evvivoRootView.
            View childAt = container.getChildAt(0);
            if (!(childAt instanceof ViewGroup)) {
                return;
            }
            childAt = ((ViewGroup) childAt).getChildAt(0);
            if (!(childAt instanceof ViewGroup)) {
                return;
            }
            ViewGroup group = (ViewGroup) childAt;
            // The count check prevents getChildAt(-1) on an empty group. The root view is taken
            // from the last position in child order.
            if (group.getChildCount() > 0) {
                childAt = group.getChildAt(group.getChildCount() - 1);
                if (childAt instanceof HippyRootView) {
                    evvivoRootView = (HippyRootView) childAt;
                }
            }
        } catch (Exception e) {
            // Reported exceptions leave evvivoRootView unchanged, so a later
            // getEvvivoEngineContext call tries the lookup again.
            DebugLog.reportException(e);
        }
    }

    /**
     * Called from onViewCreated. Each call issues a new request and adds another observer to
     * evvivoData.
     */
    public void requestUrl() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105304008196117L).isSupported) {
            return;
        }
        // The ViewModel is scoped to this fragment, so repeated calls share one instance and one
        // evvivoData.
        final EvvivoPackageViewModel evvivoPackageViewModel = new ViewModelProvider(this).get(EvvivoPackageViewModel.class);
        evvivoPackageViewModel.requestUrl(mUrl);

        // The fragment itself is the lifecycle owner. Updates arrive while the fragment is at
        // least started, and the observer is removed when the fragment is destroyed.
        evvivoPackageViewModel.evvivoData.observe(this, new Observer<AppRouteEntity>() {
            @Override
            public void onChanged(AppRouteEntity data) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(data, this, 104466489561106L).isSupported) {
                    return;
                }
                // Entities without an app path are ignored. No command manager is created then,
                // and the page waits for the timeout.
                if (data == null || TextUtils.isEmpty(data.getAppPath())) {
                    return;
                }
                // startLoadEvvivo runs in a task posted through TaskExecutor, not inside
                // onChanged. It can therefore run after the fragment has left, which is why it
                // checks isAdded and isAlive before attaching.
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        startLoadEvvivo(data);
                    }
                });
            }
        });
    }
}
