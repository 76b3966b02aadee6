/*
 * Hosts a web container inside a Fragment and forwards its lifecycle, back-key, configuration and
 * permission events to a WebContainWrapper that owns the actual web content. In onViewCreated it
 * reads WebContainParams from the arguments, combines them with the user agent and cookies from
 * LibWebContainEnv into a WebContainContext, and asks the wrapper to create the contain. Closing
 * depends on the params: full-screen containers end the WebContainActivity or remove themselves
 * through the stored FragmentManager, while half containers remove themselves through
 * getFragmentManager(). Key callbacks track the back key so only a completed, uncancelled press
 * reaches onBackPressed.
 */
package com.lordaren.lib_webcontain_core.contain;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData;
import com.lordaren.lib_webcontain_base.base.Global;
import com.lordaren.lib_webcontain_base.base.ui.BaseFragment;
import com.lordaren.lib_webcontain_base.bean.WebContainParams;
import com.lordaren.lib_webcontain_base.bean.WebEngineLifeData;
import com.lordaren.lib_webcontain_base.util.WLog;
import com.lordaren.lib_webcontain_core.LibWebContainEnv;
import com.lordaren.lib_webcontain_core.R;
import com.lordaren.lib_webcontain_core.engine.IWebEngineLifecycle;
import com.lordaren.lib_webcontain_core.engine.WebContainContext;
import com.lordaren.lib_webcontain_core.engine.WebInitParams;

import java.util.List;

public class WebContainFragment extends BaseFragment implements IWebContainRoot, KeyEvent.Callback {
    /**
     * Not final because the no-argument constructor appends the instance hash code, which keeps
     * log lines from different fragments apart.
     */
    private String TAG = "WebContainFragment";
    private View mRootView;
    /**
     * 容器参数
     */
    private WebContainParams mWebContainParams;
    /**
     * 容器包裹类
     */
    private WebContainWrapper mWebContainWrapper = new WebContainWrapper(this);
    /**
     * web引擎监听器
     */
    private IWebEngineLifecycle mIWebEngineLifeListener;
    /**
     * Manager used to remove a full-screen fragment that is not hosted by WebContainActivity; only
     * the one-argument constructor sets it, and finish and onDestroy clear it.
     */
    private FragmentManager mFragmentManager;

    public WebContainFragment(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    /**
     * Half-height and transparent-background containers both get a transparent wrapper background;
     * otherwise the wrapper's colour is left alone. It needs params, so it runs only after
     * onViewCreated has read them.
     */
    private void initBackGround() {
        if (getWebContainParams().isHalf() || getWebContainParams().isTransparentBg()) {
            mWebContainWrapper.setBackGroundColor(Color.TRANSPARENT);
        }
    }

    public static WebContainFragment newInstance() {
        return new WebContainFragment();
    }

    /**
     * Only this constructor suffixes TAG; the FragmentManager constructor keeps the plain tag.
     */
    public WebContainFragment() {
        int hashCode = hashCode();
        WLog.i(TAG, "WebContainFragment new " + hashCode);
        TAG = TAG + "_" + hashCode;
    }

    public void tryCloseWebView(String reason) {
        WLog.i(TAG, "#web tryCloseWebView: " + reason);
        mWebContainWrapper.tryCloseWebView(reason);
    }

    public void dealWebHide() {
        mWebContainWrapper.onContainPause();
    }

    /**
     * Unlike dealWebHide, which always pauses, this resumes the wrapper only while the fragment is
     * in the resumed state, so a hidden or stopped fragment is not woken early.
     */
    public void dealWebResume() {
        WLog.i(TAG, "#web dealWebResume: isHidden=" + isHidden() + ",isAdded=" + isAdded() + ",isDetached=" + isDetached() + ",isResumed=" + isResumed());
        if (isResumed()) {
            mWebContainWrapper.onContainResume();
        }
    }

    /**
     * Params are read from the arguments in onViewCreated; before that this only logs and returns.
     */
    @Override
    protected void finish() {
        if (mWebContainParams == null) {
            WLog.e(TAG, "finish");
            return;
        }
        if (!mWebContainParams.isHalf()) {
            Activity activity = getActivity();
            if (activity instanceof WebContainActivity) {
                activity.finish();
            } else {
                // Removal through the stored manager happens at most once, because the manager is
                // nulled after the commit; commitNow applies it synchronously and tolerates a
                // saved state.
                if (isAdded()) {
                    if (mFragmentManager != null) {
                        FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
                        beginTransaction.remove(WebContainFragment.this);
                        beginTransaction.commitNowAllowingStateLoss();
                        mFragmentManager = null;
                    }
                }
            }
        } else {
            // Half containers are removed from whichever manager currently holds the fragment; a
            // failure, for example when it is no longer attached, is logged instead of thrown.
            try {
                FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                beginTransaction.remove(WebContainFragment.this);
                beginTransaction.commitNowAllowingStateLoss();
            } catch (Exception e) {
                WLog.e(TAG, "remove fragment error: " + e.getMessage());
            }
        }
    }

    @Override
    public void finishFragment() {
        finish();
    }

    @Override
    public WebContainParams getWebContainParams() {
        return mWebContainParams;
    }

    @Override
    public Activity getRootActivity() {
        return getActivity();
    }

    @Override
    public WebContainFragment getRootFragment() {
        return this;
    }

    /**
     * Created lazily as a listener whose callbacks do nothing, so callers never get null; after
     * setWebEngineListener(null) the next call creates a fresh no-op listener.
     */
    @Override
    public IWebEngineLifecycle getWebEngineListener() {
        if (mIWebEngineLifeListener == null) {
            mIWebEngineLifeListener = new IWebEngineLifecycle() {
                @Override
                public void onPageStarted(WebEngineLifeData engineLifeData) {
                }

                @Override
                public void onPageFinished(WebEngineLifeData engineLifeData) {
                }

                @Override
                public void onProgressChanged(WebEngineLifeData engineLifeData) {
                }

                @Override
                public void onReceivedError(WebEngineLifeData engineLifeData) {
                }
            };
        }
        return mIWebEngineLifeListener;
    }

    @Override
    public void setWebEngineListener(IWebEngineLifecycle lifeListener) {
        mIWebEngineLifeListener = lifeListener;
    }

    public IWebContainWrapper getWebContainWrapper() {
        return mWebContainWrapper == null ? WebContainWrapperManager.INSTANCE.getIWebContainWrapperDefault() : mWebContainWrapper;
    }

    /**
     * The requested orientation and size are ignored by this container.
     */
    @Override
    public void setWindow(String orientation, String width, String height) {
        WLog.i(TAG, "#web setWindow do nothing");
    }

    /**
     * Alive only while the host activity exists, is neither finishing nor destroyed, and the
     * fragment is added and not detached.
     */
    @Override
    public boolean isContainAlive() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed() && isAdded() && !isDetached();
    }

    /**
     * Returning false when back handling is forbidden leaves the event unconsumed for the host.
     * Otherwise the web content gets the first chance, and only if it declines does the base
     * fragment handle it.
     */
    @Override
    public boolean onBackPressed() {
        if (mWebContainParams != null && mWebContainParams.isForbidReactBackEvent()) {
            return false;
        }
        if (mWebContainWrapper != null) {
            //web自己处理返回事件后，不传递，否则传递。
            if (mWebContainWrapper.onContainBackPressed()) {
                return true;
            } else {
                return super.onBackPressed();
            }
        } else {
            return super.onBackPressed();
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mWebContainWrapper.dispatchConfigurationChanged(newConfig);
    }

    /**
     * The create time is reported before super.onCreate so the measurement starts as early as
     * possible. If Global is not initialised, the container asks to close.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mWebContainWrapper.reportFragmentOnCreateTime();
        super.onCreate(savedInstanceState);
        boolean init = Global.isInit();
        if (!init) {
            WLog.i(TAG, "onCreate,context is null, finish !!!");
            finish();
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.web_fragment_contain, container, false);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        WLog.e(TAG, "fragment onDestroy");
        mWebContainWrapper.onContainDestroy();
        mFragmentManager = null;
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        WLog.i(TAG, "onHiddenChanged");
        super.onHiddenChanged(hidden);
    }

    /**
     * Back is tracked on key down but not consumed, so onKeyUp can tell a full press from one that
     * was cancelled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.startTracking();
            return false;
        }
        // other keys are not intercepted
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a tracked, uncancelled back release counts as a back press; its result says whether
        // the container consumed it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            return onBackPressed();
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {
        WLog.i(TAG, "onPause");
        super.onPause();
        mWebContainWrapper.onContainPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        WLog.i(TAG, "onRequestPermissionsResult permission,requestCode=" + requestCode);
        mWebContainWrapper.dispatchPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * The root view's measured size is sent before resuming the web content; on the first resume
     * no layout pass may have run yet, so both values can be 0.
     */
    @Override
    public void onResume() {
        WLog.i(TAG, "onResume");
        super.onResume();
        mWebContainWrapper.dispatchWindowResize(mRootView.getMeasuredWidth(), mRootView.getMeasuredHeight());
        mWebContainWrapper.onContainResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Wall-clock start used only for the total cost logged at the end of this method.
        long beginTime = System.currentTimeMillis();
        mWebContainWrapper.reportFragmentOnViewCreateTime();
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            WLog.e(TAG, "onViewCreated: bundle is null!!!");
            return;
        }
        // Arguments must carry the container params under the key "WebContainParams".
        mWebContainParams = arguments.getParcelable("WebContainParams");
        String url = mWebContainParams.getUrl();
        WLog.i(TAG, "onViewCreated: url=" + url);

        LibWebContainEnv instance = LibWebContainEnv.INSTANCE;
        String userAgent = instance.getUserAgent();
        List<WebCookieData> cookieDataList = instance.getCookieDataList();
        long containBeginTime = mWebContainParams.getContainBeginTime();
        // The cost is meaningful only if containBeginTime was recorded with the same
        // elapsedRealtime clock, for example 1500 now minus a begin time of 1200 logs 300 ms.
        long cost = SystemClock.elapsedRealtime() - containBeginTime;
        WLog.i(TAG, "onViewCreated: #webcontainreport beginTime" + containBeginTime + " ,cost=" + cost);
        WebInitParams webInitParams = new WebInitParams(mWebContainParams.getEngineType(), getContext(), url, userAgent, cookieDataList, containBeginTime);

        //根布局和内容布局
        ViewGroup rootView = mRootView.findViewById(R.id.content);
        // The inflated root and its content child are handed over together, so the wrapper can
        // attach the web view under the content area.
        WebContainContext webContainContext = new WebContainContext(mRootView, rootView, getActivity(), false, webInitParams, null);
        mWebContainWrapper.createWebContain(webContainContext);
        // The contain is created first and then told it was created; the background is applied
        // last, once params and contain are both in place.
        mWebContainWrapper.onContainCreate();
        initBackGround();
        String msg = "onViewCreated all cost time" + (System.currentTimeMillis() - beginTime);
        WLog.i(TAG, msg);
    }


}
