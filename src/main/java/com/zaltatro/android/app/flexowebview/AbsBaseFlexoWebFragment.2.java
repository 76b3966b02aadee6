package com.zaltatro.android.app.flexowebview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.h5.H5PointTime;
import com.zaltatro.android.h5.WhiteScreenUtil;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.skinpro.widget.SkinCommonProgressBar;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.web.log.WebViewLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import apm.ApmReporter;
import params.RequestParams;
import app.broadcast.BroadcastUtils;
import app.realtime.ConfigManager2;
import app.h5.statistics.H5YellowStatistics;
import loadinfo.LoadInfo;
import loadinfo.LoadInfoReporter;
import app.pageinfo.ActivityUtils;
import app.picker.ChooserItem;
import app.device.WebViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for the flexo web pages: holds the web view, its presenters, load statistics,
 * white-screen detection and screen on/off notifications for the page.
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class AbsBaseFlexoWebFragment extends DelegateFragment implements IKugouTingWebCallback
                                                                                  , IKGEvleNiaFragment
                                                                                  , IFlexContract.IView {
    protected FlexoWebArgsParser.FlexoWebConfig evleNiaArgs;

    public WebViewLogger kgWebLog;

    /**
     * 进入URL
     */
    protected String mEnterURL;
    /**
     * 当前URL
     */
    protected String mActiveURL;

    protected JavaWebExternal mJavaWebExternal;

    protected SkinCommonProgressBar mProgressBar;

    private UIHandler mUIHandler;

    private int mVirtualProgress;

    /**
     * 黄页
     */
    protected H5YellowStatistics h5YellowStatisticsUtil;
    private boolean isPresenterInit;

    protected H5PointTime mH5PointTime;

    protected WhiteScreenUtil whiteScreenUtil;

    private ComponentCallbacks2 mComponentCallbacks2;

    protected IFlexContract.IEvleNiaLoadPresenter<IFlexContract.IView> flexLoadPresenter;
    protected IFlexContract.IPresenter<IFlexContract.IView> flexPresenter;
    protected WebView mWebView;
    protected boolean isReloadWeb;//是否是重新加载的webview
    private boolean isNeedH5RedStatistics;//是否需要开启新红点
    private LoadInfo loadInfo;
    private long fragmentInitTime;
    private long createTime;
    private boolean isNeedShowRefresh;//是否显示刷新黄点
    protected int isNeedRenderProcessGoneRetryVer;
    protected int isNeedRenderProcessGoneRetry;
    private boolean isNeedErrorHtmlSwitch;//是否需要元素和title检测
    private long fragmentInitTime1, fragmentInitTime2;

    private void initEvleNiaArgs() {
        // When the switch table is present and the proxy reports the call as supported, the body
        // is skipped. Methods that return a value take it from the proxy result instead. The same
        // guard opens every method and callback here.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78408924123663L).isSupported) {
            return;
        }
        // Guard so the views are attached and the lifecycle observer is added only once; a second
        // add would deliver lifecycle events twice.
        if (!isPresenterInit) {
            isPresenterInit = true;
            flexPresenter.attachView(this);
            flexLoadPresenter.attachView(this);
            getLifecycle().addObserver(flexPresenter);
        }
    }

    private void initEnterUrl() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78417514058761L).isSupported) {
            return;
        }
        String enterUrl = "";
        if (evleNiaArgs != null) {
            enterUrl = evleNiaArgs.getUrl();
            //未配置url时，用基础地址和path拼出入口地址
            if (TextUtils.isEmpty(evleNiaArgs.getUrl()) && evleNiaArgs.getRoute() != null && !TextUtils.isEmpty(evleNiaArgs.getRoute().getBaseUrl()) && !TextUtils.isEmpty(evleNiaArgs.getRoute().getPath())) {
                // Joined with '&', not '?', so the base URL is expected to already carry a query.
                // Base "B?x=1" and path "p" give "B?x=1&path=p".
                enterUrl = String.format("%s&path=%s", evleNiaArgs.getRoute().getBaseUrl(), evleNiaArgs.getRoute().getPath());
            }
        }
        mEnterURL = enterUrl;
        kgWebLog.setEnterUrl(mEnterURL);
        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair("H5YellowStatisticsUtil", "mEnterURL: " + mEnterURL);
    }

    private void initH5StatisticsUtil() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78421809026058L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair("H5YellowStatisticsUtil", "fragmentInitTime1: " + fragmentInitTime1);
        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair("H5YellowStatisticsUtil", "fragmentInitTime2: " + fragmentInitTime2);
        //从服务端获取配置
        int newYellow = 1, oldYellow = 1, red = 1;
        int needShowConfig = 0,isNeedErrorHtmlSwitch=0;
        // Fields assigned before a parse failure keep their parsed values; only the ones after it
        // keep their defaults.
        try {
            String listenOtherParamList = ConfigManager2.getInstance().getString(CommonConfigKeys.listenNeedShowConfig);
            if (DebugLog.getReportLogEnabled())
                DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "listen_otherparam_need_show_config: " + listenOtherParamList);
            newYellow = new JSONObject(listenOtherParamList).optInt("newYellow", 1);
            oldYellow = new JSONObject(listenOtherParamList).optInt("oldYellow", 1);
            red = new JSONObject(listenOtherParamList).optInt("red", 1);
            needShowConfig = new JSONObject(listenOtherParamList).optInt("needShowConfig", 0);
            isNeedErrorHtmlSwitch = new JSONObject(listenOtherParamList).optInt("needErrorHtmlSwitch", 0);
            isNeedErrorHtmlDelay= new JSONObject(listenOtherParamList).optInt("needErrorHtmlDelay", 1500);
            isNeedRenderProcessGoneRetryVer=new JSONObject(listenOtherParamList).optInt("needCrashRetryVer",29);
            isNeedRenderProcessGoneRetry=new JSONObject(listenOtherParamList).optInt("needCrashRetry",2);
            // Retry count is kept within 0..2; any value outside that range falls back to 2.
            if(isNeedRenderProcessGoneRetry<0||isNeedRenderProcessGoneRetry>2)
                isNeedRenderProcessGoneRetry=2;
        } catch (JSONException e) {
            // 解析失败时沿用默认值
        }

        int yellowPageInfo = (evleNiaArgs != null && evleNiaArgs.isYellowPage()) ? 1 : 0;
        // Old yellow statistics run only when the new ones are not needed, the config keeps
        // oldYellow at 1 and the page is not a yellow page.
        H5YellowStatistics.statisticsEnabled = !needH5NewYellowLoadInfo() && oldYellow == 1 && yellowPageInfo == 0;
        // By Java precedence this is (needH5NewYellowLoadInfo() && newYellow == 1) ||
        // yellowPageInfo == 1, so a yellow page always gets the new statistics object whatever the
        // config says.
        if (needH5NewYellowLoadInfo() && newYellow == 1 || yellowPageInfo == 1)
            h5YellowStatisticsUtil = new H5YellowStatistics(ActivityUtils.getPageKey(this));
        //红点
        isNeedH5RedStatistics = red == 1;
        // False when the fragment has no arguments or the key is absent.
        isReloadWeb = getArguments() != null && getArguments().getBoolean("key_reloadweb");//初始化是否是重新加载的webview
        if (needRedLoadInfo()){
            // Created only when red load info is needed and started here, so later timing is
            // measured from this point. A reloaded web view is tagged RELOADWEB.
            loadInfo = LoadInfoReporter.obtainDefaultSettings().setPageKey(ActivityUtils.getPageKey(this)).obtainFallbackSettings();
            loadInfo.markStart();
            if (isReloadWeb) {
                loadInfo.setReportDetail("RELOADWEB");
            }
        }
        isNeedShowRefresh = (needShowConfig == 1);
        this.isNeedErrorHtmlSwitch=isNeedErrorHtmlSwitch==1;
        if (kgWebLog != null && isReloadWeb) kgWebLog.addEvent("onRenderProcessGone", "isReloadWeb");
    }


    /**
     * 初始化统计数据
     */
    private void initH5YellowStatisticsData() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78426103993355L).isSupported) {
            return;
        }
        // Reads mEnterURL, so the entry URL is only passed on after initEnterUrl has run. Each
        // target may be absent and is filled only when present.
        if (h5YellowStatisticsUtil != null) {
            h5YellowStatisticsUtil.setClientInfo(getSourcePath());
            h5YellowStatisticsUtil.setFragmentInitTime1(fragmentInitTime1);
            h5YellowStatisticsUtil.setFragmentInitTime2(fragmentInitTime2);
            h5YellowStatisticsUtil.recordViewCreatedTime();
            h5YellowStatisticsUtil.setPageUrl(mEnterURL);
            if (isReloadWeb) {
                h5YellowStatisticsUtil.setReferPage("RELOADWEB");
            }
        }
        if (mProgressBar != null) {
            mProgressBar.setFo(getSourcePath());
            mProgressBar.setFragmentInitTime(fragmentInitTime1);
            mProgressBar.setFragmentInitTime2(fragmentInitTime2);
            mProgressBar.markViewCreatedTime();
            mProgressBar.setStartUrlForce(mEnterURL);
            if (isReloadWeb) {
                mProgressBar.setSvar2("RELOADWEB");
            }
        }
        if (mH5PointTime != null) {
            mH5PointTime.setFo(getSourcePath());
            mH5PointTime.setFragmentInitTime(fragmentInitTime);
            mH5PointTime.setCreateTime(createTime);
            mH5PointTime.setViewCreatedTime();
        }
    }


    private void initJavaWebExternal(WebView webView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(webView, this, 78700981904395L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "initJavaWebExternal");
        if (mJavaWebExternal != null && webView != null) {
            // Removed first so the name "external" is bound only to the current object.
            webView.removeJavascriptInterface("external");
            webView.addJavascriptInterface(mJavaWebExternal, "external");
        }
    }


    /**
     * 初始化白屏检测
     */
    private void initWhiteScreenUtil() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78447578830344L).isSupported) {
            return;
        }

        // Detection needs a web view and red load info; the low-memory hook is installed first so
        // a trim can release the detector.
        if (mWebView != null &&  needRedLoadInfo() &&WhiteScreenUtil.isNeedWhiteScreenTest()) {
            initLowMemoryCallback();
            whiteScreenUtil = new WhiteScreenUtil();
            whiteScreenUtil.bindWebView(mWebView);
            whiteScreenUtil.setCallback(new WhiteScreenUtil.onWhiteScreenTestCallback() {
                @Override
                public void onResult(final int status, final int scene, final String info, final String extra, final long time) {
                    if (SwordSwitches.switches1 != null
                            && SwordProxy.proxy5Arg(status, scene, info, extra, time, this, 79675939494926L).isSupported) {
                        return;
                    }

                    // The detector may already be cleared when the result arrives.
                    if (null == whiteScreenUtil) return;
                    // These values are read on the calling thread before the task is queued, so
                    // the report uses the URL current at result time. The active URL wins, and the
                    // entry URL is used only while no active URL is set.
                    final String finalUrl = TextUtils.isEmpty(mActiveURL) ? mEnterURL : mActiveURL;
                    // For scene 16 no tag is attached to the report.
                    final String errorInfo = scene == 16 ? "" : whiteScreenUtil.getTag();
                    final String pageUrl = getSourcePath();
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.logInfoWithStack("AbsBaseEvleNiaFragment", "whiteScreenUtil 开始上报APM");
                            try {
                                RequestParams requestParams = new RequestParams("111877", new HashMap<>(), new HashMap<>());
                                // state is "1" for any status other than 1 and "0" only for status
                                // 1; the raw status also goes into fs.
                                requestParams.getParams().put("state", status != 1 ? "1" : "0");
                                requestParams.getParams().put("para", String.valueOf(scene));
                                requestParams.getParams().put("fs", String.valueOf(status));
                                //耗时
                                requestParams.getParams().put("datetime", String.valueOf(time));
                                requestParams.getParams().put("offline1", extra);
                                requestParams.getParams().put("offline2", pageUrl);
                                requestParams.getParams().put("offline3", errorInfo);
                                if (!TextUtils.isEmpty(finalUrl)) {
                                    // split drops trailing empty strings, so "a/b?" gives one part
                                    // and reports "a/b", while "a/b?c=1?d=2" gives three parts and
                                    // reports "a/b,c=1"; anything after a second '?' is not
                                    // reported.
                                    String[] strs = finalUrl.split("\\?");
                                    if (strs.length == 1) {
                                        //被测URL
                                        requestParams.getParams().put("interfaceurl", strs[0]);
                                    } else if (strs.length >= 2) {
                                        requestParams.getParams().put("interfaceurl", strs[0] + "," + strs[1]);
                                    }
                                }
                                ApmReporter.getInstance().report("111877", requestParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "WhiteScreenUtil freeMemory2: " + Runtime.getRuntime().freeMemory());
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "WhiteScreenUtil totalMemory2: " + Runtime.getRuntime().totalMemory());
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "WhiteScreenUtil maxMemory2: " + Runtime.getRuntime().maxMemory());
                }
            });
        }
    }

    private void initLowMemoryCallback() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78413219091464L).isSupported) {
            return;
        }
        // Registered on the activity at most once per fragment; later calls reuse the existing
        // callbacks.
        if (mComponentCallbacks2 == null) {
            mComponentCallbacks2 = new ComponentCallbacks2() {
                @Override
                public void onTrimMemory(int level) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(level, this, 81557135198732L).isSupported) {
                        return;
                    }
                    if (whiteScreenUtil != null) {
                        // Every level at or above TRIM_MEMORY_UI_HIDDEN releases the detector,
                        // including the background levels.
                        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                            DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "onTrimMemory level: " + level + " whiteScreenUtil.release");
                            // Extra info is set before release so the trim level travels with
                            // whatever the detector reports.
                            whiteScreenUtil.setExtraInfo("onTrimMemory"+level);
                            whiteScreenUtil.release();
                        }
                    }
                }

                @Override
                public void onConfigurationChanged(@NonNull Configuration newConfig) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(newConfig, this, 81548545264138L).isSupported) {
                        return;
                    }
                }

                @Override
                public void onLowMemory() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81552840231435L).isSupported) {
                        return;
                    }
                }
            };
            getActivity().registerComponentCallbacks(mComponentCallbacks2);
        }
    }

    /**
     * 初始化红点加载信息
     */
    private void initLoadInfoData() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78443283862543L).isSupported) {
            return;
        }
        // Also needs mEnterURL to be set beforehand; loadInfo exists only when
        // initH5StatisticsUtil created it.
        if (needRedLoadInfo() && loadInfo != null) {
            loadInfo.setReportMessage(getSourcePath());
            loadInfo.recordInitTime();
            loadInfo.setPageUrl(mEnterURL);
        }
    }

    private List<ChooserItem> getKGImagePickerMimeTypes(List<String> ls) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ls, this, 78971564848138L);
            if (proxyResult.isSupported) {
                return (List<ChooserItem>) proxyResult.result;
            }
        }
        return ChooserItem.fromMimeTypes(ls);
    }

    //处理 accept
    private ArrayList<String> getMimeTypes(String[] acceptedMimeTypes) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(acceptedMimeTypes, this, 78962974913544L);
            if (proxyResult.isSupported) {
                return (ArrayList<String>) proxyResult.result;
            }
        }
        ArrayList<String> mimeTypes = new ArrayList<>();
        if (acceptedMimeTypes != null && acceptedMimeTypes.length > 0) {
            for (String acceptedMimeType : acceptedMimeTypes) {
                if (!TextUtils.isEmpty(acceptedMimeType)) {
                    String[] acceptedMimeTypeArray = acceptedMimeType.split(",");
                    if (acceptedMimeTypeArray.length > 0) {
                        for (int i = 0; i < acceptedMimeTypeArray.length; i++) {
                            if (!TextUtils.isEmpty(acceptedMimeTypeArray[i])) {
                                mimeTypes.add(acceptedMimeTypeArray[i]);
                            }
                        }
                    }
                }
            }
        }
        return mimeTypes;
    }

    /**
     * 检查页面是否为error html空体，是则上报并尝试重新加载
     */
    private void checkHtmlError() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78782586284046L).isSupported) {
            return;
        }

        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "checkHtmlError: " + isNeedErrorHtmlCheck);
        // Skipped when there is no web view, the check flag is off or the page arguments disable
        // the check.
        if (mWebView == null || !isNeedErrorHtmlCheck || evleNiaArgs.isErrorHtmlCheckDisabled())
            return;
        String url = mWebView.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.equals(lastCheckErrorHtmlUrl, url)) {
            if (DebugLog.getReportLogEnabled())
                DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "checkHtmlError 链接相同 跳过");
            return;
        }
        // The URL is recorded before the script runs, so a second call for the same URL is skipped
        // even while the first result is still pending.
        this.lastCheckErrorHtmlUrl = url;
        mWebView.evaluateJavascript(WebViewUtils.getPageCheckScript(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy1Arg(s, this, 81505595590664L).isSupported) {
                    return;
                }
                if (DebugLog.getReportLogEnabled())
                    DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "checkHtmlError res: " + s);
                if (TextUtils.isEmpty(s)) return;
                // Checked again because the callback arrives later and the flag may have changed
                // since the script was started.
                if (!isNeedErrorHtmlCheck) return;
                try {
                    JSONObject object = new JSONObject(s);
                    int htmlCount = object.optInt("meta", 1);
                    boolean isSpecialBody = object.optBoolean("isSpecialBody", false);
                    String title = object.optString("title", "");
                    // A page counts as an error page when it has no meta elements and no special
                    // body, or when its title is recognised as an unavailable page. A missing
                    // "meta" key defaults to 1, so only an explicit zero or negative count
                    // triggers it.
                    boolean isErrorHtml = !((htmlCount > 0 || isSpecialBody) && !WebViewUtils.isWebPageUnavailable(title));
                    String titleStr = "<title>" + title + "</title>";
                    if (mWebView == null) return;

                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "checkHtmlError isErrorHtml: " + isErrorHtml);
                    // Reports the error code taken from the title, then asks for one reload of the
                    // checked URL.
                    if (isErrorHtml) {
                        //报红
                        h5RedWarnUploadHtmlError(String.valueOf(WebViewUtils.getErrorCode(titleStr)), "checkHtmlError:" + s);
                        //尝试reload一次
                        jsCallbackReloadUrl(titleStr, lastCheckErrorHtmlUrl);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    class ScreenStatusReceiver extends BroadcastReceiver {

        /**
         * These match Intent.ACTION_SCREEN_ON and Intent.ACTION_SCREEN_OFF, the actions registered
         * in initScreenStatus.
         */
        String SCREEN_ON = "android.intent.action.SCREEN_ON";
        String SCREEN_OFF = "android.intent.action.SCREEN_OFF";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 71330817914383L).isSupported) {
                return;
            }

            if (SCREEN_ON.equals(intent.getAction())) {
                loadUrl("javascript:KgWebMobileCall.lockScreenStatus({status:false})");
            } else if (SCREEN_OFF.equals(intent.getAction())) {
                // The page is told status:true when the screen turns off and status:false when it
                // turns on.
                loadUrl("javascript:KgWebMobileCall.lockScreenStatus({status:true})");
            }
        }
    }

    private void initScreenStatus() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78580722818063L).isSupported) {
            return;
        }
        // The receiver object is reused; destroyScreenStatus clears it, so the next call creates a
        // fresh one.
        if (mScreenStatusReceiver == null) {
            mScreenStatusReceiver = new ScreenStatusReceiver();
        }
        IntentFilter filterSreen = new IntentFilter();
        filterSreen.addAction(Intent.ACTION_SCREEN_ON);
        filterSreen.addAction(Intent.ACTION_SCREEN_OFF);
        BroadcastUtils.registerGlobalReceiver(mScreenStatusReceiver, filterSreen);
    }

    private void destroyScreenStatus() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78585017785864L).isSupported) {
            return;
        }
            if (mScreenStatusReceiver != null) {
                BroadcastUtils.unregisterGlobalReceiver(mScreenStatusReceiver);
                mScreenStatusReceiver = null;
            }
    }

    ScreenStatusReceiver mScreenStatusReceiver;

    private String getSidebarStatus(@IntRange(from = 1, to = 2) int sidebarStatus, @IntRange(from = 1, to = 2) int pushSideStatus) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(sidebarStatus, pushSideStatus, this, 79014514521612L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // Sidebar 1 and position 2 give {"status":1,"position":2}.
        JSONObject json = new JSONObject();
        try {
            json.put("status", sidebarStatus);
            json.put("position", pushSideStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void hideProgressBar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78945795043852L).isSupported) {
            return;
        }
        if (mProgressBar != null) {
            // Progress restarts from zero the next time it is shown, and pending messages 2 and 3
            // are dropped so they cannot update the hidden bar.
            mVirtualProgress=0;
            mProgressBar.setVisibility(View.GONE);
            mUIHandler.removeMessages(2);
            mUIHandler.removeMessages(3);
        }
    }

    private String lastCheckErrorHtmlUrl;//最后一次检查error html空体url

    //error html空体检测
    private boolean isNeedErrorHtmlCheck;
    private long isNeedErrorHtmlDelay;

}
