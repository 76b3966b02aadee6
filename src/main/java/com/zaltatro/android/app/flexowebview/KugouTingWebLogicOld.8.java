package com.zaltatro.android.app.flexowebview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.LongSparseArray;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.setting.activity.ClearCachedFileActivity;
import com.zaltatro.android.useraccount.utils.VipRedPackUtil;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.useraccount.AccountBindHelper;
import com.zaltatro.common.useraccount.IMobileQuickClickManager;
import com.zaltatro.common.useraccount.IMobileQuickLoginListener;
import com.zaltatro.common.useraccount.QuickClickManagerFactory;
import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.payload.NameHolder;
import app.music.favorite.CloudMusicReceiver;
import app.music.favorite.LocalAudioReceiver;
import app.stats.EasyTraceReporter;
import app.brividor.MeetByAccidentLogic;
import app.user.CommonEnvManager;
import app.context2.AppState;
import app.network5.ForbiddenTipsHelper;
import account.OperatorInfo2;
import carrier.EntryBucket;
import com.zaltatro.android.app.eq.EqManager;
import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Deprecated web-page logic that answers page bridge calls; replies reach the page by loading
 * "javascript:KgWebMobileCall.<name>(<json>)" URLs through webCallback. In every method the body
 * runs unless the SwordProxy switch table exists and the proxy reports the call as supported;
 * value-returning methods then return the proxy's result instead.
 */
@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic
        implements CustomMultiPartEntity.ProgressListener, IKugouWebLogicCallbackEx, WebSegueListener {

    public int currentIndex = -1;
    public boolean enabled = false;
    public final WebBridgeManager bridgeManager;
    protected boolean backEnabled2 = false;
    protected int errorCode = -3;
    private LocalAudioReceiver downloadCallback;
    private String lastUrl = "";
    private boolean fromSearchBanner = false;
    private boolean downloadFlag = false;
    boolean flag = false;
    boolean closed = false;
    private String jsCallbackName;
    public DelegateFragment fragment;
    private Context context;
    private IKGFlexoWebEvent flexoWebEvent;
    private CloudMusicReceiver bridgeHelper;
    private MeetByAccidentLogic bridgeHandler;
    private int pageState;
    int pageFlag;
    IMobileQuickClickManager quickClickManager;
    private int displayMode;
    private BroadcastReceiver receiver;
    private IKGFlexoWebScreenShotEvent screenShotEvent;

    private void notifyFriendStatus(EntryBucket bucket) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(bucket, this, 70905616145932L).isSupported) {
            JSONObject object = new JSONObject();

            try {
                object.put("status", bucket.getType());
                JSONArray array = new JSONArray();
                // Null entries give an empty "data" array. Each pair becomes its own one-key
                // object, so key 5 with value 2 gives [{"5":"2"}].
                if (bucket.getEntries() != null) {
                    for (int i = 0, size = bucket.getEntries().size(); i < size; i++) {
                        JSONObject item = new JSONObject();
                        item.put(String.valueOf(bucket.getEntries().keyAt(i)),
                                String.valueOf(bucket.getEntries().valueAt(i)));
                        array.put(item);
                    }
                }

                // If a put throws, the partly filled object is still sent to the page below.
                object.put("data", array);
            } catch (JSONException ex) {
                DebugLog.reportException(ex);
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("jdoe", object.toString());
            }

            // The JSON text is inserted as a literal argument of the page function, so it must
            // stay valid JavaScript.
            this.webCallback.loadUrl("javascript:KgWebMobileCall.focusFriendStatus(" + object.toString() + ")");
        }
    }

    private void logEqValues(int[] values) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(values, this, 70686572810761L).isSupported) {
            String message = "";

            // Builds a trailing-comma list, e.g. {3,0,-2} logs "3,0,-2,"; an empty array logs "".
            for (int i = 0, length = values.length; i < length; ++i) {
                message += values[i] + ",";
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("asmith", "currentEQValue值:" + message);
            }

        }
    }

    private void showSecurityKeyboard(String json) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(json, this, 69505456786446L).isSupported) {
            try {
                JSONObject object = new JSONObject(json);
                String text = object.optString("str");
                // Only an IKugouTingWebCallback can show the keyboard; for any other callback the
                // request is dropped. The text is captured before the Runnable is posted to the
                // fragment's UI thread.
                if (this.webCallback instanceof IKugouTingWebCallback) {
                    final IKugouTingWebCallback tingCallback = (IKugouTingWebCallback) this.webCallback;
                    this.fragment.runOnUITread(new Runnable() {
                        @Override
                        public void run() {
                            tingCallback.onShowSecurityKeyboard(text);
                        }
                    });
                }
            } catch (JSONException ex) {
                DebugLog.logThrowable(ex);
            }

        }
    }

    /**
     * Type 1 checks the red-pack entry asynchronously and answers through vipRed with status "1"
     * or "0" as strings. Type 2 only prefetches, and any other type or bad JSON does nothing. The
     * synchronous return is always "".
     */
    private String handleVipRedPack(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 69690140383241L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        try {
            JSONObject object = new JSONObject(json);
            int type = object.optInt("type");
            if (type == 1) {
                VipRedPackUtil.checkRedPkgEntry(new VipRedPackUtil.RedPkgEntryCallBack() {
                    @Override
                    public void onResult(boolean success) {
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(success, this, 79147658509835L).isSupported) {
                            JSONObject object = new JSONObject();

                            try {
                                object.put("status", success ? "1" : "0");
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }

                            KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.vipRed(" + object.toString() + ")");
                        }
                    }
                });
            } else if (type == 2) {
                VipRedPackUtil.prefetchSwordSwitch();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Unlike vipRed, status here is the number 1 or 0. callbackName is pasted into the script
     * unchanged as the function to call.
     */
    private void invokeJsCallback(String callbackName, boolean success, int type) throws JSONException {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(callbackName, success, type, this, 69707320252429L).isSupported) {
            JSONObject object = new JSONObject();
            object.put("status", success ? 1 : 0);
            object.put("type", type);
            this.webCallback.loadUrl("javascript:" + callbackName + "(" + object.toString() + ")");
            DebugLog.logError("callback " + callbackName);
        }
    }

    private void sendEmptyFriendStatus() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 70901321178635L).isSupported) {
            // Sends a bucket with no entries, so the page receives an empty "data" array.
            notifyFriendStatus(new EntryBucket(0, null));
        }
    }

    private void onVoiceRecordDenied(List list) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(list, this, 71073119873035L).isSupported) {
            callJsWithStatus("KgWebMobileCall.onVoiceRecord", -1, "没有权限");
        }
    }

    private void showToastMessage(String json) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(json, this, 69711615219726L).isSupported) {
            try {
                JSONObject object = new JSONObject(json);
                String msg = object.optString("msg");
                int type = object.optInt("type");
                // Only type 1 gives a long toast; a missing type reads as 0 and gives a short one.
                boolean longToast = type == 1;
                // An empty message or a detached fragment shows nothing. Any exception, not only
                // JSON errors, is swallowed below.
                if (!StringUtils2.isEmpty(msg) && this.fragment != null) {
                    this.fragment.runOnUITread(new Runnable() {
                        @Override
                        public void run() {
                            if (longToast) {
                                KugouTingWebLogicOld.this.fragment.showToastLong(msg);
                            } else {
                                KugouTingWebLogicOld.this.fragment.showToast(msg);
                            }

                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    private void notifySysAccess(int status) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(status, this, 69630010840075L).isSupported) {
            JSONObject object = new JSONObject();

            try {
                object.put("status", status);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            this.webCallback.loadUrl("javascript:KgWebMobileCall.haveSysAccess(" + object.toString() + ")");
        }
    }

    private void loadFriendStatus() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 70918501047823L).isSupported) {
            this.fragment.enableRxLifeDelegate();
            // The sparse array is read on the io scheduler and delivered on the main thread. A
            // failure resets the web state instead of notifying the page.
            Observable.just(0).subscribeOn(Schedulers.io()).map(new Func1<Integer, EntryBucket>() {
                @Override
                public EntryBucket call(Integer integer) {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(integer, this, 71335112882184L);
                        if (result.isSupported) {
                            return (EntryBucket) result.result;
                        }
                    }

                    LongSparseArray array = KugouTingWebLogicOld.getSparseArray(KugouTingWebLogicOld.this);
                    return new EntryBucket(1, array);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<EntryBucket>() {
                @Override
                public void call(EntryBucket bucket) {
                    if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(bucket, this, 79877802960909L).isSupported) {
                        KugouTingWebLogicOld.dispatchEvent(KugouTingWebLogicOld.this, bucket);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable ex) {
                    ex.printStackTrace();
                    KugouTingWebLogicOld.resetWebState(KugouTingWebLogicOld.this);
                }
            });
        }
    }

    private String getLayoutConfig() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70222716335629L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        JSONObject object = new JSONObject();

        try {
            // Both heights are fixed at 45; the page receives
            // {"swipeTabHeight":45,"inputBarHeight":45}.
            object.put("swipeTabHeight", 45);
            object.put("inputBarHeight", 45);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return object.toString();
    }

    private void onPermissionResult(String permission, String other, List list) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(permission, other, list, this, 71068824905738L).isSupported) {
            this.recordVoice(permission);
        }
    }

    private void initQuickLogin() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 69591356133898L).isSupported) {
            // Quick-login state: flag becomes true once an operator result arrives while still
            // open, and closed becomes true when the flow finishes without such a result. A result
            // that arrives after closed is set is reported as a timeout.
            this.quickClickManager = QuickClickManagerFactory.createQuickClickManager(this.fragment, "其他");
            if (this.quickClickManager != null) {
                this.quickClickManager.setQuickLoginListener(new IMobileQuickLoginListener() {
                    @Override
                    public void onQuickLoginSuccess(String phoneNum, LoginExtraEntity.TeleSecurityParam security, String token, int operatorType, String operatorName) {
                        if (SwordSwitches.switches1 != null) {
                            // A successful quick login does nothing beyond the proxy check.
                            boolean isSupported = SwordProxy.proxy5Arg(phoneNum, security, token, operatorType, operatorName, this, 81522775459852L).isSupported;
                        }
                    }

                    @Override
                    public void onQuickLoginError(int errorCode) {
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(errorCode, this, 81518480492555L).isSupported) {
                            // Errors are traced only before any result arrived and only when the
                            // code is non-zero. The page is notified either way, always with an
                            // empty operator name.
                            if (!KugouTingWebLogicOld.this.flag && errorCode != 0) {
                                EasyTraceReporter.reportDefault((new WidgetTraceTask(Function2Part1.gz)).setSvar1(String.valueOf(errorCode)).setSvar2("预授权失败"));
                            }

                            KugouTingWebLogicOld.notifyQuickLoginResult(KugouTingWebLogicOld.this, "", AccountBindHelper.convertOperatorType(errorCode));
                        }
                    }

                    @Override
                    public void onQuickLoginResult(OperatorInfo2 info) {
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(info, this, 81514185525258L).isSupported) {
                            // A late result after onQuickLoginFinish is treated as a client-side
                            // timeout. The page still gets the operator type, but with an empty
                            // operator name, and the trace is labelled as a manual timeout.
                            if (KugouTingWebLogicOld.this.closed) {
                                KugouTingWebLogicOld.notifyQuickLoginResult(KugouTingWebLogicOld.this, "", AccountBindHelper.convertOperatorType(info.getOperatorType()));
                                EasyTraceReporter.reportDefault((new WidgetTraceTask(Function2Part1.gz)).setSvar1(KugouTingWebLogicOld.formatErrorCode(KugouTingWebLogicOld.this, info.getOperatorType())).setSvar2("客户端手动超时"));
                            } else {
                                // Setting flag first keeps onQuickLoginFinish from marking the
                                // flow closed and keeps later errors out of the trace.
                                KugouTingWebLogicOld.this.flag = true;
                                KugouTingWebLogicOld.this.pageFlag = info.getOperatorType();
                                KugouTingWebLogicOld.notifyQuickLoginResult(KugouTingWebLogicOld.this, info.getOperatorName(), AccountBindHelper.convertOperatorType(info.getOperatorType()));
                            }

                        }
                    }

                    @Override
                    public void onQuickLoginFinish() {
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 81509890557961L).isSupported) {
                            if (!KugouTingWebLogicOld.this.flag) {
                                KugouTingWebLogicOld.this.closed = true;
                            }

                        }
                    }
                });
            }

        }
    }

    private void postCallbackEvent(String json) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(json, this, 69934953522698L).isSupported) {
            try {
                JSONObject object = new JSONObject(json);
                String callbackName = object.optString("callback");
                if (!StringUtils2.isEmpty(callbackName)) {
                    EventBus.getDefault().post(new NameHolder(callbackName));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }
    }

    private String getLoginStatus() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 69462507112972L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        JSONObject object = new JSONObject();

        try {
            // Status 1 means roaming, 0 not roaming.
            object.put("status", ForbiddenTipsHelper.isRoaming() ? 1 : 0);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return object.toString();
    }

    private int parseRequestType(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 69642895741966L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        int requestType;
        try {
            JSONObject object = new JSONObject(json);
            // A missing "type" and unparsable JSON both yield 1.
            requestType = object.optInt("type", 1);

        } catch (Exception ex) {
            requestType = 1;
        }

        return requestType;
    }

    private void onRecordPermissionGranted(List list) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(list, this, 71081709807629L).isSupported) {
            this.showCameraPermissionDialog();
        }
    }

    private void releaseQuickLogin() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 69599946068492L).isSupported) {
            if (this.quickClickManager != null) {
                this.quickClickManager.onQuickClick(this.webCallback);
            }

        }
    }

    private String getDefaultResult2() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 69685845415944L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return "";
    }

    private void notifySysAccessGranted(String permission, List list) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(permission, list, this, 71077414840332L).isSupported) {
            this.notifySysAccess(1);
        }
    }

    private void notifyRecordResult(int status, String url) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(status, url, this, 70789652027401L).isSupported) {
            JSONObject object = new JSONObject();

            try {
                object.put("status", status);
                // "url" is added only when non-empty, so the page may receive just {"status":s}.
                if (!StringUtils2.isEmpty(url)) {
                    object.put("url", url);
                }
            } catch (JSONException ex) {
                DebugLog.reportException(ex);
            }

            this.webCallback.loadUrl("javascript:KgWebMobileCall.kgREC(" + object.toString() + ")");
            // Only status 0 deletes temp.mp4, and only after the page has been told.
            if (status == 0) {
                File file = new File(GlobalEnv.m2, "temp.mp4");
                if (file.exists()) {
                    file.delete();
                }
            }

        }
    }

    private void handleUserAvatar(long userId, String userPic) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(userId, userPic, this, 70415989867018L).isSupported) {
            ;
        }
    }

    private String getWebPageInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70321500584972L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getPlayModeCode();
    }

    private String buildUploadStatusJson(String status, String type, String process, String localUrl, String imgUrl, String msg) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(status, type, process, localUrl, imgUrl, msg, this, 70592083528715L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        JSONObject object = new JSONObject();

        try {
            object.put("status", status);
            object.put("type", type);
            object.put("process", process);
            object.put("localURL", localUrl);
            object.put("imgURL", imgUrl);
            object.put("msg", msg);
            // "flag" carries lastUrl, which is "" until set. A JSON failure makes the whole result
            // "".
            object.put("flag", this.lastUrl);
            return object.toString();
        } catch (JSONException ex) {
            DebugLog.reportException(ex);
            return "";
        }
    }

    private void refreshEqState() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 70677982875663L).isSupported) {
            // With backEnabled2 false, both equalizer resets run and errorCode is ignored.
            if (this.backEnabled2) {
                this.syncEqSettings();
            } else {
                this.resetEqualizer2();
                this.resetEqualizer();
            }

        }
    }

    private void handleLoginUser(String json) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(json, this, 70411694899721L).isSupported) {
            try {
                JSONObject object = new JSONObject(json);
                final long userId = object.optLong("user_id", 0L);
                final String userPic = object.optString("user_pic", "");
                // Zero, negative or missing user ids are ignored. When nobody is logged in and the
                // playlist count is not positive, a login is requested first. The avatar is
                // handled only in onLoginSuccess; no other login outcome is handled here.
                if (userId > 0L) {
                    if (!CommonEnvManager.isLoggedIn() && PlaylistSongDao.getPlaylistMusicCount(-1) <= 0) {
                        (new LoginDelegate()).requestLogin(this.context, new LoginDelegate.LoginCallBackListener() {
                            @Override
                            public void onLoginSuccess() {
                                if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 71571336086543L).isSupported) {
                                    KugouTingWebLogicOld.handleUserAvatarAfterLogin(KugouTingWebLogicOld.this, userId, userPic);
                                }
                            }
                        });
                    } else {
                        this.handleUserAvatar(userId, userPic);
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }
    }

    private String getCurrentPageUrl() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 69436737308686L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        IKugouBaseWebCallback callback = this.webCallback;
        // Returns null when no callback is attached.
        return callback == null ? null : callback.getCurrentUrl();
    }

    private void syncEqSettings() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 70682277843464L).isSupported) {
            // errorCode starts at -3, so until it is changed this switch takes the default branch
            // and applies the stored gains and room values.
            switch (this.errorCode) {
                case -2:
                    this.resetEqualizer2();
                    this.stopEqualizer();
                    break;
                case -1:
                    this.resetEqualizer2();
                    this.pauseEqualizer();
                    break;
                case 0:
                    this.resetEqualizer2();
                    this.updateEarplugMode();
                    break;
                default:
                    int[] gains = EqManager.getEqGains();
                    int[] ranks = EqManager.getArRoomIds();
                    this.resetEqualizer();
                    PlaybackServiceUtil.removeQueueItems(gains);
                    // getArRoomIds must return at least three values; only the first three are
                    // used.
                    this.setEqualizerValues(ranks[0], ranks[1], ranks[2]);
                    this.logEqValues(gains);
                    this.logBvValues(ranks);
            }

        }
    }

    private void openClearCacheActivity() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 69720205154824L).isSupported) {
            // Needs an attached fragment; getActivity() is passed straight into the Intent.
            Intent intent = new Intent(this.fragment.getActivity(), ClearCachedFileActivity.class);
            this.fragment.startActivity(intent);
        }
    }

    private String buildCustomIdentifier() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70020852869646L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        BaseBundle arguments = this.fragment.getArguments();
        // Examples: custom "a" or "a/" gives "a/H5". No custom value gives "/H5". A non-empty
        // fragment identifier "x" then gives "a/H5/x".
        String customIdentifier = arguments == null ? "" : arguments.getString("key_custom_identifier", "");
        String assembledIdentifier = "/";
        if (!TextUtils.isEmpty(customIdentifier)) {
            assembledIdentifier = customIdentifier + (!customIdentifier.endsWith("/") ? "/" : "");
        }

        assembledIdentifier = assembledIdentifier + "H5";
        String fragmentIdentifier = this.fragment.getIdentifier();
        if (!TextUtils.isEmpty(fragmentIdentifier)) {
            assembledIdentifier = assembledIdentifier + "/" + fragmentIdentifier;
        }

        return assembledIdentifier;
    }

    private Bitmap extractVideoFrame(Intent intent) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(intent, this, 70798241961995L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(AppState.getContext(), intent.getData());
            // Key 9 is MediaMetadataRetriever's duration key. A missing duration makes
            // Long.valueOf throw, so any failure here returns null rather than a frame.
            String durationStr = retriever.extractMetadata(9);
            long duration = Long.valueOf(durationStr);
            return retriever.getFrameAtTime(duration / 2L);
        } catch (Exception ex) {
            return null;
        }
    }

    private void parseTypeAndLog(String json) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(json, this, 70922796015624L).isSupported) {
            try {
                JSONObject object = new JSONObject(json);
                int type = object.optInt("type");
            } catch (JSONException ex) {
                DebugLog.reportException(ex);
            }

        }
    }

    private void ensureInitialized() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 70364450258446L).isSupported;
        }
    }
}
