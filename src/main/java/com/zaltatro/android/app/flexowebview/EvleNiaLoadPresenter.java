/*
 * A presenter that preloads a page into the attached view's WebView. attachView must run first,
 * because restoreState and bindWebView both use the view. restoreState keeps the bundle, parses it
 * into args set on the view, starts WebLoadUtils.preload and records crash info. bindWebView
 * configures the WebView and then loads the prepared URL only if a chain of checks all pass.
 * pageLoaded turns true only after loadUrl, and isReady reports that flag.
 */
package com.zaltatro.android.app.flexowebview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.CrashBean;

import java.io.IOException;
import java.io.InputStream;

import app.alarm.store.AdConfig;
import app.context2.AppState;
import app.miniapp.H5PackageResolver;

class EvleNiaLoadPresenter<T> implements IFlexContract.IEvleNiaLoadPresenter<IFlexContract.IView> {
    IFlexContract.IView view;
    /**
     * Set by restoreState; bindWebView reads the URL and package id from it.
     */
    private Bundle evleNiaBundle;

    private boolean pageLoaded = false;

    @Override
    public boolean isReady() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult res = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 78164110984206L);
            if (res.isSupported) {
                return ((Boolean) res.result).booleanValue();
            }
        }
        return pageLoaded;
    }

    /**
     * Returns true only if the content resolver opens a stream and available() reports more than
     * zero bytes. An IOException yields false, and the stream is closed in every case.
     */
    private boolean hasContent(String url) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult res = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(url, this, 78176995886601L);
            if (res.isSupported) {
                return ((Boolean) res.result).booleanValue();
            }
        }
        boolean ret = false;
        InputStream inputStream = null;
        try {
            inputStream = AppState.getContext().getContentResolver().openInputStream(Uri.parse(url));
            if (null != inputStream && inputStream.available() > 0) {
                ret = true;
            }
        } catch (IOException e) {
            DebugLog.logException(e);
            return false;
        } finally {
            IoCloseUtils.closeStream(inputStream);
        }
        return ret;
    }

    @Override
    public void onCreate() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 78168405951503L).isSupported) {
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 78172700919304L).isSupported) {
                return;
            }
        }
    }

    @Override
    public void attachView(@NonNull IFlexContract.IView view) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(view, this, 78146931115018L).isSupported) {
                return;
            }
        }
        this.view = view;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(savedInstanceState, this, 78151226082315L).isSupported) {
                return;
            }
        }
        evleNiaBundle = savedInstanceState;

        // Args are set on the view first, because the crash-info check below reads them back from
        // the view.
        view.setEvleNiaArgs(FlexoWebArgsParser.fromBundle(savedInstanceState));
        WebLoadUtils.preload(view.getEvleNiaFragment(),savedInstanceState);

        // The static CrashBean field is overwritten only by non-empty crash info; otherwise any
        // earlier value remains.
        if (!TextUtils.isEmpty(view.getEvleNiaArgs().getCrashInfo())) {
            CrashBean.evleNiaInfo = view.getEvleNiaArgs().getCrashInfo();
        }
    }

    @Override
    public void bindWebView(WebView webView) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(webView, this, 78155521049612L).isSupported) {
                return;
            }
        }
        // A null WebView logs and returns, leaving pageLoaded false.
        if (webView == null) {
            DebugLog.logError("webView is NULL while createView() finished");
            return;
        }
        WebCookieHelper.configureWebSettings(webView);

        // Any Throwable from applying the layer type is printed and ignored; with no bundle this
        // step is skipped.
        try {
            if(evleNiaBundle!=null) {
                WebCookieHelper.applyLayerType(webView, evleNiaBundle.getString("web_url", ""));
            }
        } catch (Throwable e){
            e.printStackTrace();
        }

        view.initWebViewClient(webView);
        view.getEvleNiaFragment().setWebViewListener();

        DebugLog.logDebug("xyz prepareLoad");

        // Unless the proxy answers, isPkgUpdating returns false and loading continues. A true
        // result stops here without loading.
        boolean isWillUpdate=isPkgUpdating(evleNiaBundle.getString("kg_flex_web_h5_pkg_pid"),evleNiaBundle.getString("web_url"));
        if(isWillUpdate){
            DebugLog.logDebug("xyz isWillUpdate "+isWillUpdate);
            return;
        }
        boolean isLowMemory=SystemUtils.isLowMemory(view.getEvleNiaFragment().getContext());
        boolean skipVideo=view.getEvleNiaArgs().isSkipVideo();
        // Stops when memory is not low and video is skipped, or when AdConfig is inactive and web
        // audio is skipped. For example, low memory with skipVideo true passes the first clause.
        if((!isLowMemory&&skipVideo)||(!AdConfig.isActive()&&view.getEvleNiaArgs().isSkipWebAudio())){
            return;
        }
        String url = WebLoadUtils.getPreparedUrl(evleNiaBundle);
        if(TextUtils.isEmpty(url)) {
            return;
        }
        // Loading needs either readable content at the URL or a cached H5 package for it.
        if(!(hasContent(url) || H5PackageResolver.isCached(url))){
            return;
        }
        DebugLog.logDebug("xyz prepareLoad " + url);
        String pid = H5PackageResolver.getPackageId(url);

        // An empty package id skips this check; a package disabled in settings stops the load.
        if(!TextUtils.isEmpty(pid)&& CommonSettingPrefs.getInstance().isH5PkgDisabled(pid)){
           return;
        }

        // The local page is submitted and the navigation reported before loadUrl, and pageLoaded
        // is set only after loading starts.
        view.getEvleNiaFragment().offlinePage.submitLocalPage(url);
        view.getEvleNiaFragment().onWebNavigationRequested(url);
        webView.loadUrl(url);
        pageLoaded = true;
    }


    private boolean isPkgUpdating(String pid, String url) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult res = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(pid, url, this, 78159816016909L);
            if (res.isSupported) {
                return ((Boolean) res.result).booleanValue();
            }
        }
        return false;
    }
}
