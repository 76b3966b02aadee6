/*
 * Runs Evvivo commands through a chain of interceptors and then a KugouLogicWebLogicProxy, tied to
 * a page's lifecycle. OnCreate must run first: it builds the web callback, the proxy, the promise
 * manager and the interceptor list, and registers this manager with EvvivoUtil. Until then, and
 * for any interceptor added before then, both superCall overloads skip the chain. OnDestory tears
 * down the proxy and unregisters, after which commands answered by no interceptor return null.
 * Each public method except onActivityResult first gives the SwordProxy hook a chance to
 * short-circuit it whenever SwordSwitches.switches2 is non-null.
 */
package com.zaltatro.android.evvivo;

import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.android.app.ForegroundHelper;
import com.zaltatro.android.app.flexowebview.KugouLogicWebLogicProxy;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.evvivo.comm.ICmdInterceptor;
import com.zaltatro.android.evvivo.util.EvvivoUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallbackListener;
import com.zaltatro.evvivo.EvvivoCmdPromiseManager;
import com.zaltatro.evvivo.IEvvivoPage;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

/**
 * Handles a Evvivo command by asking each interceptor in order. If none answers, it falls back to
 * the web logic proxy.
 */
public class EvvivoCmdManagerImpl extends IEvvivoCmdManager {

    private static final String TAG = "EvvivoCmdManagerImpl";
    /**
     * Handed to every interceptor on each command; null before OnCreate and after OnDestory.
     */
    protected EvvivoKugouBaseWebCallback mWebCallback;
    /**
     * Fallback handler for commands no interceptor answers; set to null by OnDestory, so later
     * commands fall through to a null result.
     */
    protected KugouLogicWebLogicProxy mProxy;
    /**
     * Copy-on-write, so a superCall loop iterates a snapshot and an interceptor added mid-dispatch
     * is neither seen by that loop nor causes a concurrent-modification error.
     */
    private List<ICmdInterceptor> cmdInterceptors;
    /**
     * Created per OnCreate from mEvvivoPage and registered and unregistered with EvvivoUtil
     * together with this manager.
     */
    protected EvvivoCmdPromiseManager evvivoCmdPromiseManager;
    private IEvvivoPage mEvvivoPage;


    /**
     * Only stores the page; the manager cannot dispatch anything until OnCreate runs.
     */
    public EvvivoCmdManagerImpl(IEvvivoPage mEvvivoPage) {
        this.mEvvivoPage = mEvvivoPage;
    }

    @Override
    public void OnCreate(Object contextObj, Object callbackListenerObj, String explorerName) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(contextObj, callbackListenerObj, explorerName, this, 104234561323540L).isSupported) {
            return;
        }
        // contextObj must be a DelegateFragment and callbackListenerObj an
        // IKugouBaseWebCallbackListener, otherwise these casts throw ClassCastException.
        DelegateFragment delegateFragment = (DelegateFragment) contextObj;
        mWebCallback = new EvvivoKugouBaseWebCallback(delegateFragment,
                (IKugouBaseWebCallbackListener) callbackListenerObj, explorerName);
        // The activity is read from ForegroundHelper once, at creation, and kept by the proxy.
        mProxy = new KugouLogicWebLogicProxy(explorerName, ForegroundHelper.getInstance().getForegroundActivity(), mWebCallback,
                delegateFragment);
        evvivoCmdPromiseManager = new EvvivoCmdPromiseManager(mEvvivoPage);
        // The proxy is initialised before this manager and its promise manager are registered with
        // EvvivoUtil.
        mProxy.onStart();
        EvvivoUtil.setEvvivoCmdManagerImpl(this, evvivoCmdPromiseManager);
        // Created last, so addCmdInterceptor calls made before OnCreate see a null list and are
        // dropped.
        cmdInterceptors = new CopyOnWriteArrayList<>();
    }

    @Override
    public void OnDestory() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104247446225431L).isSupported) {
            return;
        }
        // The null check means a second OnDestory skips the proxy teardown.
        if (mProxy != null) {
            mProxy.onDestroy();
            mProxy = null;
        }
        EvvivoUtil.removeEvvivoCmdManager(this, evvivoCmdPromiseManager);
        // The interceptor list is kept, so a later superCall still asks interceptors but passes
        // them a null callback.
        mWebCallback = null;
    }

    /**
     * Asks interceptors in the order they were added and returns the first non-empty reply; for
     * example, if the first returns "" and the second "ok", the result is "ok" and the proxy is
     * never called.
     */
    @Override
    public String superCall(int cmd) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cmd, this, 104230266356243L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(TAG, "evvivo superCall:" + cmd);
        }
        if (cmdInterceptors != null) {
            for (ICmdInterceptor interceptor : cmdInterceptors) {
                String str = interceptor.superCall(cmd, mWebCallback);
                // A null or empty reply counts as unanswered and moves on to the next interceptor.
                if (str != null && !TextUtils.equals(str, "")) {
                    return str;
                }
            }
        }
        // Reached only when no interceptor answered; with no proxy the command yields null.
        if (mProxy != null) {
            return mProxy.superCall(cmd);
        }
        return null;
    }

    /**
     * Same chain as the single-argument overload with the JSON payload passed through; a
     * JSONException is not caught here and reaches the caller.
     */
    @Override
    public String superCall(int cmd, String jsonStr) throws JSONException {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(cmd, jsonStr, this, 104225971388946L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(TAG, "evvivo superCall:" + cmd + ", json -> " + jsonStr);
        }
        if (cmdInterceptors != null) {
            for (ICmdInterceptor interceptor : cmdInterceptors) {
                String cmdJson = interceptor.superCall(cmd, jsonStr, mWebCallback);
                if (cmdJson != null && !TextUtils.equals(cmdJson, "")) {
                    return cmdJson;
                }
            }
        }
        if (mProxy != null) {
            return mProxy.superCall(cmd, jsonStr);
        }
        return null;
    }

    /**
     * Duplicates, judged by contains, are ignored, and the addition order sets the order in which
     * interceptors are asked.
     */
    public void addCmdInterceptor(ICmdInterceptor cmdInterceptor) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(cmdInterceptor, this, 104251741193232L).isSupported) {
            return;
        }
        if (cmdInterceptors != null) {
            if (!cmdInterceptors.contains(cmdInterceptor)) {
                cmdInterceptors.add(cmdInterceptor);
            }
        }
    }

    public EvvivoCmdPromiseManager getEvvivoCmdPromiseManager() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 104238856290837L);
            if (proxyResult.isSupported) {
                return (EvvivoCmdPromiseManager) proxyResult.result;
            }
        }
        return evvivoCmdPromiseManager;
    }

    public EvvivoKugouBaseWebCallback getEvvivoKugouBaseWebCallback() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 104243151258134L);
            if (proxyResult.isSupported) {
                return (EvvivoKugouBaseWebCallback) proxyResult.result;
            }
        }
        return mWebCallback;
    }

    /**
     * Forwarded without the hook check and dropped once the proxy is gone.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mProxy != null) {
            mProxy.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
