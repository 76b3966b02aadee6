package com.zaltatro.android.app.flexowebview;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.download.stat.DownloadTraceModel;
import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.protocol.UserFollowHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistAdder;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.statistics.kpi.FunnelStatisticsListenPartUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import analytics.StatisticsManager;
import app.context2.AppState;
import bitrace.BiTraceBuilder;
import app.broadcast.BroadcastUtils;
import carrier.EntryBucket;
import carrier.SubscriptionInfo;
import de.greenrobot.event.EventBus;
import app.download.manager.FileManagerFacade;
import app.trace2.DownloadTraceParams;
import app.download6.FileHolderType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.realtime.ConfigManager2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import searchhistory.SearchHistoryManager;
import carrier.proxy.SimProxyManager;
import app.storage2.CachePaths;
import app.storage2.SdcardUtils;
import app.unicom3.UnicomProxyInfo;
import app.user.CommonEnvManager;
import webstate.WebStateHolder;

@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic implements CustomMultiPartEntity.ProgressListener,
        IKugouWebLogicCallbackEx, WebSegueListener {
    private static final String TAG;
    private boolean isCached;
    private TitleDelegate.OnBackClickCallback backClickCallback;
    private StatusBarTintHelper mWebCallback;
    private BroadcastReceiver receiver;
    private String unicomInfo;
    private IKGFlexoWebScreenShotEvent screenShotEvent;
    private String cachedUrl;
    private String currentUrl;
    private long startTime;
    private boolean isDownloading;
    private boolean isPaused;
    private boolean isLoadFinished;
    public int currentIndex = -1;
    public boolean enabled = false;
    protected boolean backEnabled2 = false;
    protected int errorCode = -3;
    private String lastUrl = "";
    private boolean fromSearchBanner = false;
    boolean pageResumed = false;
    private int requestCode;
    public DelegateFragment fragment;
    private Context mContext;
    private IKGFlexoWebEvent webEvent;
    private WebStateHolder webStateHolder;
    public final WebBridgeManager webBridgeManager;

    public void onJsMessage(String message) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(message, this, 71038760134155L).isSupported;
        }
    }

    public void reportShareStatus(Intent intent, String errCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(intent, errCode, this, 70781062092303L).isSupported) {
            return;
        }

        String type;
        if (intent != null) {
            type = intent.getStringExtra("type");
        } else {
            type = "06";
        }
        String data = this.buildStatusJson(errCode, type);
        this.webCallback.loadUrl("javascript:KgWebMobileCall.shareStatus(" + data + ")");
    }

    public void handleVoidCall(String string) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(string, this, 70029442804744L).isSupported;
        }
    }

    public String getWebViewInfo(String string) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(string, this, 70149701890572L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String info = "";
        try {
            String url = new JSONObject(string).optString("url");
            int isFirst = PreferenceUtils.getInt(this.mContext, url, 1);
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("isFirst", isFirst);
            jSONObject2.put("statusBarHeight", SystemUtils.getStatusBarHeight(this.mContext));
            jSONObject2.put("titleBarHeight",
                    (int) this.mContext.getResources().getDimension(com.zaltatro.common.R.dimen.common_title_bar_height));
            PreferenceUtils.putInt(this.mContext, url, 0);
            info = jSONObject2.toString();
            if (DebugLog.isDebug) {
                DebugLog.log("cwt log: " + info);
            }
        } catch (JSONException e2) {
            DebugLog.printException(e2);
        }
        return info;
    }

    public void setWebCallback(StatusBarTintHelper statusBarTintHelper) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(statusBarTintHelper, this, 69410967504904L).isSupported) {
            return;
        }
        this.mWebCallback = statusBarTintHelper;
    }

    public boolean followUser(long singerId, int technology, Map<String, String> params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(singerId, technology, params, this, 70897026211338L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!SystemUtils.checkNetwork(this.fragment.getApplicationContext())) {
            return false;
        }
        if (!CommonEnvManager.isLogin()) {
            KGSystemUtil.startLoginFragment(this.fragment.getContext(), this.fragment.getSourcePath(), "关注", new Bundle[0]);
            return false;
        }
        this.fragment.enableRxLifeDelegate();
        Observable.just(singerId).B0(Schedulers.io()).x(new Action0() {
            @Override
            public void call() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75999447434766L).isSupported) {
                    return;
                }

                KugouTingWebLogicOld.this.fragment.showProgressDialog();
            }
        }).B0(AndroidSchedulers.mainThread()).S(new Func1<Long, EntryBucket>() {
            @Override
            public EntryBucket call(Long userId) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(userId, this, 78211355625481L);
                    if (proxyResult.isSupported) {
                        return (EntryBucket) proxyResult.result;
                    }
                }
                UserFollowHelper followHelper = new UserFollowHelper();
                followHelper.setParams(params);
                FollowResult followResult = followHelper.follow(technology, userId);
                LongSparseArray array = new LongSparseArray<>();
                if (followResult != null && followResult.isSuccess()) {
                    array.put(userId, 1);
                    return new EntryBucket(1, array, 0);
                }
                array.put(userId, 0);
                return new EntryBucket(0, array, followResult.getErrorCode());
            }
        }).a0(AndroidSchedulers.mainThread()).z0(new Action1<EntryBucket>() {
            @Override
            public void call(EntryBucket entryBucket) {
                Bundle bundle;
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(entryBucket, this, 79143363542538L).isSupported) {
                    return;
                }

                if (entryBucket.getStatus() == 1) {
                    KugouTingWebLogicOld.this.fragment.showSuccessedToast("关注成功");
                } else if (entryBucket.getStatus() == 0 && entryBucket.getErrorCode() == 31702) {
                    KugouTingWebLogicOld.this.fragment.showToast("你已经关注ta了");
                } else {
                    KugouTingWebLogicOld.this.fragment.showFailToast("关注失败");
                    KugouTingWebLogicOld.dispatchEvent(KugouTingWebLogicOld.this, entryBucket);
                    KugouTingWebLogicOld.this.fragment.dismissProgressDialog();
                    return;
                }
                if ((bundle = KugouTingWebLogicOld.this.fragment.getArguments()) != null && bundle.getBoolean("need_trace_bi", false)) {
                    StatisticsManager.reportDefault(BiTraceBuilder.build(bundle.getString("bi_value_r"), bundle.getString("bi_value_fo"), String.valueOf(singerId)));
                }
                KugouTingWebLogicOld.dispatchEvent(KugouTingWebLogicOld.this, entryBucket);
                KugouTingWebLogicOld.this.fragment.dismissProgressDialog();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (KugouTingWebLogicOld.this.fragment.getActivity() != null
                        && !KugouTingWebLogicOld.this.fragment.getActivity().isFinishing()) {
                    KugouTingWebLogicOld.this.fragment.dismissProgressDialog();
                    KugouTingWebLogicOld.this.fragment.showFailToast("关注失败");
                }
                KugouTingWebLogicOld.resetWebState(KugouTingWebLogicOld.this);
            }
        });
        return true;
    }

    public void unregisterNetworkReceiver() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70768177190412L).isSupported) {
            return;
        }

        BroadcastUtils.unregisterReceiver(this.actionReceiver);
        synchronized (KugouTingWebLogicOld.class) {
            BroadcastReceiver globalReceiver = this.receiver;
            if (globalReceiver != null) {
                BroadcastUtils.unregisterGlobalReceiver(globalReceiver);
                this.receiver = null;
            }
        }
    }

    public String getSearchHistory() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 69561291362315L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        SearchHistoryManager.loadHistory();
        JSONArray jSONArray = new JSONArray(SearchHistoryManager.searchHistory);
        if (DebugLog.isDebug) {
            DebugLog.e("yyt", "search_history_read" + jSONArray.toString());
        }
        return jSONArray.toString();
    }

    public String onUnicomCallback(String jsonStr) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(jsonStr, this, 70424579801612L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (DebugLog.isDebug) {
            DebugLog.info("jalmerex_log", "收到回调jsonString:" + jsonStr);
        }
        if (DebugLog.isDebug) {
            DebugLog.e("hch-unicom-dialog", "收到回调jsonString:" + jsonStr);
        }
        SubscriptionInfo parse = SubscriptionInfo.parse(jsonStr);
        ProxyPrefs.getInstance().setAccessToken(parse.token);

        UnicomProxyInfo unicomProxyInfo = new UnicomProxyInfo();
        unicomProxyInfo.setCode("000000");
        unicomProxyInfo.setType(parse.status);
        unicomProxyInfo.setPhoneNumber(parse.phoneNum);

        String currentStandardSim = ProxyPrefs.getInstance().getCurrentStandardSim();
        int status = parse.status;
        if (status != 1 && status != 4 && status != 6) {
            if (status == 8) {
                unicomProxyInfo.setProduct(parse.productId);
                unicomProxyInfo.setStateTag(parse.stateTag);
            }
            UnicomProxyManager.handleUnicomQueryResult(currentStandardSim, unicomProxyInfo);
        } else {
            // these states need a fresh query of the proxy state
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!SimProxyManager.refreshSimProxyState(AppState.getContext(), currentStandardSim)) {
                        KugouTingWebLogicOld.this.fragment.showToast(AppState.getContext().getResources()
                                .getString(com.zaltatro.android.R.string.kg_query_traffic_monthly_fail_tip));
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(parse.source) && "from_dialog".equals(parse.source) && parse.status == 1) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(EasyTraceEvent.u00));
        }

        return null;
    }

    public void setBackClickCallback(TitleDelegate.OnBackClickCallback onBackClickCallback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(onBackClickCallback, this, 69428147374092L).isSupported) {
            return;
        }

        this.backClickCallback = onBackClickCallback;
    }

    public void onWebEvent(String json) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(json, this, 70158291825166L).isSupported;
        }
    }

    public void shareFromWeb(String shareJson) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(shareJson, this, 70574903659023L).isSupported) {
            return;
        }

        if (this.screenShotEvent == null) {
            this.screenShotEvent = new IKGFlexoWebScreenShotEvent() {
                @Override
                public void onScreenshotStatus(boolean openStatus) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(openStatus, this, 69282118483978L).isSupported) {
                        return;
                    }

                    JSONObject jSONObject;
                    if (KugouTingWebLogicOld.this.webCallback != null) {
                        jSONObject = new JSONObject();
                        try {
                            jSONObject.put("status", openStatus ? "1" : "0");
                        } catch (JSONException e) {
                            DebugLog.printException(e);
                        }
                        KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.shareScreenshot(" + jSONObject.toString() + ")");
                    }
                }
            };
        }
        ShareUtils.shareFromWeb(this.fragment.getActivity(), this.webCallback, this.fragment.getContext(), createInitiator(null), shareJson,
                this.fragment.getTitleDelegate().getTitleText(), this.webEvent,
                this.fragment.findViewById(com.zaltatro.android.R.ViewIdResources.play_page_id), this.screenShotEvent);
    }

    public void addSongsToPlaylist(String songsJson) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(songsJson, this, 70544838887944L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(songsJson)) {
            return;
        }
        List<KGMusic> songs = parseSongs(songsJson);
        if (songs != null && songs.size() > 0) {
            CloudPlaylistAdder.getInstance().addSongs(this.fragment.getContext(), createInitiator(null), songs, 2L, null, "");
        }
    }

    public void setCurrentIndexByListType(String listType) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listType, this, 70562018757132L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(listType)) {
            currentIndex = -1;
        }
        if ("single".equals(listType)) {
            currentIndex = -1;
        } else if ("album".equals(listType)) {
            currentIndex = 24;
        } else if ("special".equals(listType)) {
            currentIndex = 2;
        } else if ("rankList".equals(listType)) {
            currentIndex = 23;
        }
    }

    public void onJsReport(String params) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(params, this, 70862666472458L).isSupported;
        }
    }

    public String mapListTypeCode(String listType) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listType, this, 70557723789835L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(listType)) {
            return "3";
        }
        if ("single".equals(listType)) {
            return "3";
        }
        if ("album".equals(listType)) {
            return "4";
        }
        if ("special".equals(listType)) {
            return "1";
        }
        if ("rankList".equals(listType)) {
            return "5";
        }
        return "3";
    }

    // "type" picks the signing scheme: 2 signs the client fields only, 1 signs them with the
    // request's own keys, 3 signs the keys of the "data" object
    public String signRequest(String para) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(para, this, 70038032739338L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        String resultStr = "";
        if (DebugLog.isDebug) {
            DebugLog.e("david", para);
        }

        try {
            JSONObject jsonObject = new JSONObject(para);
            int type = jsonObject.optInt("type");

            String appid = ConfigManager2.getInstance().getValue(CommonConfigKeys.tunedAppId);

            if (TextUtils.isEmpty(appid)) {
                appid = String.valueOf(SystemUtils.appId);
            }

            String appkey = ConfigManager2.getInstance().getValue(CommonConfigKeys.tunedAppKey);
            String clientver = String.valueOf(SystemUtils.getVersionCode(this.mContext));
            String mid = SystemUtils.getMid(this.mContext);
            String clienttime = String.valueOf(System.currentTimeMillis() / 1000);

            String sign = "";

            if (type == 2) {
                sign = Md5Hasher.md5(appid + appkey + clientver + clienttime);
            } else if (type == 1) {
                List<String> keys = new ArrayList<String>();
                keys.add("appid");
                keys.add("clientver");
                keys.add("mid");
                keys.add("clienttime");

                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!key.equals("type")) {
                        keys.add(key);
                    }
                }

                Collections.sort(keys);

                StringBuilder builder = new StringBuilder();
                for (String key : keys) {
                    String value;
                    if (key.equals("appid")) {
                        value = appid;
                    } else if (key.equals("clientver")) {
                        value = clientver;
                    } else if (key.equals("mid")) {
                        value = mid;
                    } else if (key.equals("clienttime")) {
                        value = clienttime;
                    } else {
                        value = jsonObject.optString(key);
                    }

                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    builder.append(key).append("=").append(value).append("&");
                }

                if (builder.charAt(builder.length() - 1) == '&') {
                    builder.deleteCharAt(builder.length() - 1);
                }

                if (DebugLog.isDebug) {
                    DebugLog.e("david", "type 1: " + builder);
                }

                sign = Md5Hasher.md5(builder.toString() + appkey);
            } else if (type == 3) {

                List<String> keys = new ArrayList<String>();
                JSONObject dataObject = jsonObject.optJSONObject("data");

                Iterator<String> iterator = dataObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    keys.add(key);
                }

                Collections.sort(keys);

                StringBuilder builder = new StringBuilder();
                for (String key : keys) {
                    String value;
                    value = dataObject.optString(key);

                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    builder.append(key).append("=").append(value).append("&");
                }

                if (builder.charAt(builder.length() - 1) == '&') {
                    builder.deleteCharAt(builder.length() - 1);
                }

                if (DebugLog.isDebug) {
                    DebugLog.e("david", "type 1: " + builder);
                }

                sign = Md5Hasher.md5(builder.toString() + appkey);
            }

            JSONObject resJsonObject = new JSONObject();
            resJsonObject.put("sign", sign);
            resJsonObject.put("appid", appid);
            resJsonObject.put("clientver", clientver);
            resJsonObject.put("mid", mid);
            resJsonObject.put("clienttime", clienttime);

            resultStr = resJsonObject.toString();
        } catch (Exception ex) {
            DebugLog.printException(ex);
        }

        if (DebugLog.isDebug) {
            DebugLog.e("david", "resultStr: " + resultStr);
        }

        return resultStr;
    }

    public void downloadMusic(String songsDes) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(songsDes, this, 70514774116361L).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(songsDes)) {
            return;
        }

        List<KGMusic> dataList = this.parseSongListJson(songsDes, true);
        boolean showSelectDlg = true;
        boolean useDownloadCoupon = false;
        try {
            JSONObject jsonObject = new JSONObject(songsDes);
            showSelectDlg = jsonObject.has("showSelectDlg") ? jsonObject.optBoolean("showSelectDlg", true) : true;
            useDownloadCoupon = jsonObject.has("useDownloadCoupon") ? jsonObject.optBoolean("useDownloadCoupon", false) : false;
        } catch (Exception ex) {
            DebugLog.printException(ex);
        }

        if (dataList == null) {
            return;
        }
        for (KGMusic kgMusic : dataList) {
            kgMusic.setCharge(2730);
        }

        String dstPath = SdcardUtils.getSdcardPath(CachePaths.defaultDir);

        DownloadTraceModel downloadTraceModel = new DownloadTraceModel();
        downloadTraceModel.setSelectType(dataList.size() == 1 ? MusicActionTask.SelectMode.Single : MusicActionTask.SelectMode.Mutil);
        downloadTraceModel.setCategory("单曲");
        downloadTraceModel.setExtra3("下载弹窗");
        downloadTraceModel.setTypeId(dataList.size());

        int pid = -1;
        if (this.fragment != null) {
            pid = FunnelStatisticsListenPartUtil.getSpecialPageId(this.fragment.getPagePath());
        }
        if (pid > 0) {
            downloadTraceModel.setPosition(pid);
        }

        if (dataList.size() > 0) {
            downloadTraceModel.setSourceId(dataList.get(0).getSource());
        }

        if (dataList.size() > 0 && fragment != null) {
            if (useDownloadCoupon) {
                if (DebugLog.isDebug) {
                    DebugLog.info("zzm-log-download", "isUseDownloadCoupon");
                }
                if (dataList.size() == 1 && dataList.get(0) != null && !TextUtils.isEmpty(dataList.get(0).getDownloadCoupon())) {
                    EventBus.getDefault().post(new DownloadTraceParams(toMusicArray(dataList)[0], downloadTraceModel, (short) 1));
                }
            } else if (showSelectDlg) {
                fragment.downloadMusicWithSelector(toMusicArray(dataList), dstPath, downloadTraceModel, dataList.size() > 1);
            } else {
                KGFile kGFile = dataList.get(0).toKGFile(AudioQuality.QUALITY_LOW);
                FileHolder fileHolder = new FileHolder();
                FileHolderType fileHolderType = FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT;
                fileHolder.setPath(fileHolderType.getPath());
                fileHolder.setStatus(fileHolderType.getType());
                FileManagerFacade.startDownload(fileHolderType.getType(), new DownloadListener2(), true);
                KGDownloadJob downloadJob = FileManagerFacade.createDownloadJob(kGFile, fileHolder, true);

                if (DebugLog.isDebug) {
                    DebugLog.info(TAG, "job:" + downloadJob);
                }

            }
        }
    }
}
