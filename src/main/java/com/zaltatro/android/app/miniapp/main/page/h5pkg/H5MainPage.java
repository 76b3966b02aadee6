/*
 * Web fragment for an H5 package page that reports its lifecycle to a page-life object found by
 * pid and path. getMainPageLife builds the key from the URL info in evleNiaArgs and asks
 * H5PageLifeManager for it. onFragmentInit, onViewCreated and onDestroyView forward to that object
 * after their super calls. A RouteEvent handled on the main thread makes the page replace itself
 * with a fresh H5MainPage built from the same arguments. Most methods first try SwordProxy, and a
 * supported result replaces the method body.
 */
package com.zaltatro.android.app.miniapp.main.page.h5pkg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.utils.IH5MainPageLife;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import route.RouteEvent;

import app.device.H5PageLifeManager;

@PageInfoAnnotation(id = 314227975)
@AnimationAccelerate(viewType = 15)
public class H5MainPage extends KGFelxoWebFragment {

    /**
     * Returns null when the args, URL info, pid or path are missing or empty; for example, pid
     * "abc" and path "index" give the key "abc&path=index".
     */
    public IH5MainPageLife getMainPageLife() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90563681752589L);
            if (result.isSupported) {
                return (IH5MainPageLife) result.result;
            }
        }
        if (evleNiaArgs != null && evleNiaArgs.getUrlInfo() != null && !TextUtils.isEmpty(
                evleNiaArgs.getUrlInfo().getPid()) && !TextUtils.isEmpty(evleNiaArgs.getUrlInfo().getPath())) {
            return H5PageLifeManager.getInstance().getPageLife(String.format("%s&path=%s",
                    evleNiaArgs.getUrlInfo().getPid(), evleNiaArgs.getUrlInfo().getPath()));
        }
        return null;
    }

    @Override
    public boolean canShowLoading() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90576566654984L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public View createRootView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this,
                    90542206916104L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return super.createRootView(inflater, container, savedInstanceState);
    }

    @Override
    public String getPidForOfflinePkgMode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90567976719886L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Falls back to an empty string when the args or URL info are absent, so this fallback
        // never yields null.
        if (evleNiaArgs != null && evleNiaArgs.getUrlInfo() != null) {
            return evleNiaArgs.getUrlInfo().getPid();
        }
        return "";
    }

    @Override
    public int getStatusBarActionType(){
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90572271687183L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 3;
    }

    @Override
    public boolean isAdaptedRenderProcessGoneRetry() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90585156589578L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Uses an exact class test, so a subclass of H5MainPage gets false here unless it
        // overrides the method.
        return getClass().equals(H5MainPage.class);
    }

    @Override
    public boolean isUseNewLoadingRule() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90580861622281L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Same exact class test: only a plain H5MainPage instance opts into the new loading rule.
        return getClass().equals(H5MainPage.class);
    }

    @Override
    public void onDestroyView() {
        // When the proxy handles the call, neither super nor the page-life callback runs.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 90555091817995L).isSupported) {
            return;
        }
        super.onDestroyView();
        // Looked up again on each call rather than cached, so a null result simply skips the
        // notification.
        IH5MainPageLife pageLife = getMainPageLife();
        if (pageLife != null) {
            pageLife.onPageDestroyView(this);
        }
    }

    public void onEventMainThread(RouteEvent routeEvent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(routeEvent, this, 90559386785292L).isSupported) {
            return;
        }
        // getArguments is used without a null check, so the page must already hold arguments when
        // a RouteEvent arrives.
        Bundle bundle = getArguments();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("kg_miniapp", "reload H5: " + bundle);
        }
        // Both flags are written into the same Bundle object that then goes to the replacement
        // page.
        bundle.putBoolean("iscontious", true);
        bundle.putBoolean("viewpager_framework_delegate_open_two_fragment", true);
        // Replaces this page with a new H5MainPage itself, not the runtime subclass, even when
        // this instance is a subclass.
        replaceFragment(H5MainPage.class, bundle);
    }

    @Override
    public void onFragmentInit() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 90546501883401L).isSupported) {
            return;
        }
        // Super runs first, and only then is the page life told that the page was initialised.
        super.onFragmentInit();
        IH5MainPageLife pageLife = getMainPageLife();
        if (pageLife != null) {
            pageLife.onPageInit(this);
        }
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 90550796850698L).isSupported) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setInvokeFragmentFirstStartBySelf is called before the page life sees the created view.
        setInvokeFragmentFirstStartBySelf();
        IH5MainPageLife pageLife = getMainPageLife();
        if (pageLife != null) {
            pageLife.onPageViewCreated(this);
        }
    }
}
