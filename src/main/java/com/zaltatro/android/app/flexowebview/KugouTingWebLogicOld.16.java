package com.zaltatro.android.app.flexowebview;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import app.broadcast.BroadcastUtils;
import com.zaltatro.android.app.flexowebview.download.WebviewDownloadManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.useraccount.IEvleNiaBindAccUtil;
import com.zaltatro.common.useraccount.IEvleNiaForSSABindUtil;
import com.zaltatro.common.useraccount.IEvleNiaVerifyLoginAccUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.valrenix.vip.VipPageCloseEvent;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.valsanix.OnValsaNixListener;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.WebShakeUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import de.greenrobot.event.EventBus;
import model3.ReservedType;
import payment.ErrorCodeMapper;
import app.music.favorite.CloudMusicReceiver;
import app.music.favorite.LocalAudioReceiver;
import app.playback2.PayBiReporter;
import java.lang.ref.WeakReference;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web page bridge logic that handles pay, playback, title and status requests from pages. Most
 * methods first check SwordProxy, and when the proxy reports the call as supported they return its
 * result and skip their own body.
 */
@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic implements CustomMultiPartEntity.ProgressListener,
        IKugouWebLogicCallbackEx, WebSegueListener {

    private static final String logTag;

    private TitleDelegate.OnBackClickCallback backClickCallback;
    private CloudMusicReceiver bridgeHelper;
    private LocalAudioReceiver downloadCallback;
    private StatusBarTintHelper helper;
    private Dialog dialog;
    private int displayMode;
    private boolean autoPay;
    private IEvleNiaVerifyLoginAccUtil verifyLoginUtil;
    private IEvleNiaBindAccUtil bindAccUtil;
    private IEvleNiaForSSABindUtil ssaBindUtil;
    private OnValsaNixListener recordListener;
    private PlayStateListenerAdapter playerManager;
    private String lastPayType;
    private String lastCallbackName;
    private IKGFlexoWebScreenShotEvent screenShotEvent;
    private String extraInfo;
    private int errorCount;
    private boolean isLoadingPage;
    private boolean hasPendingShare;
    private boolean destroyed;
    private boolean isPayType8;
    private boolean isDownloading;
    private boolean cardFlag;
    private boolean isPaused;
    private boolean forceReload = false;
    private boolean pageFinished = false;
    public DelegateFragment fragment;
    private Context context;
    private IKGFlexoWebEvent webEvent;
    public final WebBridgeManager bridgeManager;

    private static class PayResultHandler extends SafeHandler {
        private KugouTingWebLogicOld oldLogic;

        public PayResultHandler(KugouTingWebLogicOld oldLogic) {
            // Pay results are handled on the main looper, so reportPayStatus runs on the UI
            // thread.
            super(Looper.getMainLooper());
            this.oldLogic = (KugouTingWebLogicOld) new WeakReference<>(oldLogic).get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (oldLogic == null) {
                return;
            }
            // Only message 1 carries a pay result. Its obj must be the raw result string.
            if (msg.what == 1) {
                String result = (String) msg.obj;
                // 从结果字符串中截取 resultStatus 的值
                String resultStatus = result.substring(result.indexOf("resultStatus=") + 14, result.indexOf("};memo="));
                if (resultStatus.equals("9000")) {
                    oldLogic.reportPayStatus("1", "0");
                } else {
                    // Any status other than "9000" must be numeric here, or parseInt throws.
                    int errorCode = Integer.parseInt(resultStatus);
                    if (errorCode == 6001) {
                        oldLogic.reportPayStatus("2", "100009");
                    } else {
                        // Every other numeric status is reported as failure, with its code passed
                        // through ErrorCodeMapper.
                        oldLogic.reportPayStatus("0", "" + ErrorCodeMapper.map(errorCode));
                    }
                }
            }
        }
    }

    /**
     * Builds a JSON array with one object per open web fragment, holding its hash, url and title.
     * Any failure returns an empty string rather than a partial array.
     */
    public String getOpenFragmentsJson() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70102457249801L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        String js;

        try {
            JSONArray array = new JSONArray();

            FlexoWebRecorder recorder = FlexoWebRecorder.getInstance();
            for (WeakReference<AbsBaseFlexoWebFragment> ref : recorder.getFragments()) {
                AbsBaseFlexoWebFragment frag = ref.get();
                // Fragments that have already been collected are skipped, so the array can be
                // shorter than the recorder's list.
                if (frag == null) {
                    continue;
                }
                JSONObject obj = new JSONObject();
                obj.put("fragmentHash", frag.getContainerId());
                obj.put("url", frag.getUrl());
                // "title" is left out when the fragment has no title delegate.
                if (frag.getTitleDelegate() != null)
                    obj.put("title", frag.getTitleDelegate().getTitleText());
                array.put(obj);
            }

            js = array.toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
            js = "";
        }

        return js;
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70828306733578L).isSupported) {
            return;
        }
        // The manager is destroyed first, and then each handler it still holds gets its own
        // onDestroy.
        bridgeManager.destroy();
        bridgeManager.traverseHandlers(new WebBridgeManager.IHandlerTraverse() {

            @Override
            public void visit(JsBridgeHandler handler) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(handler, this, 67701570495498L).isSupported) {
                    return;
                }
                handler.onDestroy();
            }
        });

        unregisterNetworkReceiver();
        // Preloading is stopped only when errorCount is above zero.
        if (errorCount > 0) {
            PlaybackServiceUtil.stopPreload();
        }

        if (bridgeHelper != null) {
            bridgeHelper.unregister();
        }

        if (downloadCallback != null) {
            downloadCallback.unregister();
        }
        if (forceReload) {
            refreshEqState();
        }
        WebLogicCallbacks.unregister(this);
        if (recordListener != null) {
            // The field is cleared first, so this block runs once even if onDestroy is called
            // again.
            recordListener = null;
            PlaybackServiceUtil.removeRecordListener();
            PlaybackServiceUtil.setRecordListener(null);
        }
        if (playerManager != null) {
            // The field is cleared the same way, so the play-state listener is removed only once.
            playerManager = null;
            PlaybackServiceUtil.removePlayStateListener();
            PlaybackServiceUtil.setPlayStateListener(null);
        }

        if (this.verifyLoginUtil != null) {
            this.verifyLoginUtil.release();
        }
        if (this.bindAccUtil != null) {
            this.bindAccUtil.release();
        }

        if (this.ssaBindUtil != null) {
            this.ssaBindUtil.release();
        }

        WebviewDownloadManager.getInstance().removeWebViewCallBack(webViewCallback);
        if (helper != null) {
            helper.release();
        }
        if (dialog != null) {
            dialog.dismiss();
        }

        WebShakeUtil.unregister(this);
    }

    public TitleDelegate.OnBackClickCallback getBackClickCallback() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 69423852406795L);
            if (result.isSupported) {
                return (TitleDelegate.OnBackClickCallback) result.result;
            }
        }
        return backClickCallback;
    }

    /**
     * Expects a JSON object with a "title" key. A missing or empty title leaves the bar unchanged,
     * and malformed JSON is only reported.
     */
    public void updateTitle(String Title) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(Title, this, 70033737772041L).isSupported) {
            return;
        }

        try {
            // Held in a final local so the Runnable can capture it. The title bar is updated on
            // the UI thread.
            final String KGFelxoWebFragment_betweenOpen = (new JSONObject(Title)).optString("title");
            if (!TextUtils.isEmpty(KGFelxoWebFragment_betweenOpen)) {
                fragment.runOnUITread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.getTitleDelegate().setTitle(KGFelxoWebFragment_betweenOpen);
                    }
                });
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }

    }

    /**
     * Only a JSON payload with type 1 posts the close event. A missing type defaults to 0 and does
     * nothing.
     */
    public void closeVipPage(String VipPage) {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(VipPage, this, 70381630128138L).isSupported) {
            return;
        }
        fragment.getActivity();
        String vipPageclose = VipPage;
        if (TextUtils.isEmpty(vipPageclose)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(vipPageclose);
            int type = json.optInt("type", 0);
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("xyz-log", "json:" + vipPageclose + "type:" + type);
            if (type == 1) {
                // The event is tagged with the hash code of the hosting activity.
                EventBus.getDefault().post(new VipPageCloseEvent(4, fragment.getActivity().hashCode()));
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Plays songs sent by the page. A single song is matched against the current queue first,
     * while several songs are always inserted.
     */
    public void playSongsByHash(String songsInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(songsInfo, this, 70540543920143L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(songsInfo)) {
            return;
        }

        List<KGMusic> songs = (new FlexoWebUtils()).parseMusicList(fragment.getSourcePath(), songsInfo);
        if (songs == null || songs.size() <= 0) {
            return;
        }
        // The single-song path avoids putting a second copy of the song in the queue.
        if (songs.size() == 1) {

            KGMusic newPlaySong = songs.get(0);
            if (newPlaySong == null) {
                return;
            }

            // 当前播放列表中若已有此歌曲则不再插入
            String newPlayHash = newPlaySong.getHashValue();
            long newPlayMixId = newPlaySong.getMixId();
            int index = -1;

            KGTalleRel[] playlist = PlaybackServiceUtil.getQueue();
            int curIndex = PlaybackServiceUtil.getCurrentIndex();

            if (playlist != null) {
                for (int i = 0; i < playlist.length; i++) {
                    KGTalleRel music = playlist[i];
                    if (music != null) {
                        // A queue entry matches when either its hash or its mix id is equal. The
                        // first match wins.
                        if (TextUtils.equals(newPlayHash, music.getHashValue2())
                                || newPlayMixId == music.getMixId()) {
                            index = i;
                            break;
                        }
                    }
                }
            }

            String msg = "newInsertPlay - hash: " + newPlayHash + ", mixId: " + newPlayMixId + ", curIndex: " + curIndex + ", index: " + index + ". ";
            if (index < 0) {
                // 当前歌曲列表中不存在分享所带的歌曲，插入此歌曲
                PlaybackServiceUtil.insertMusics(context, new KGMusic[]{newPlaySong}, true, createInitiator("82"), fragment.getContext().getValreNixDelegate());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(logTag, msg + "insertPlay");
                }
            } else {
                // The match is the song already playing, so the playlist is cleared instead of
                // changing index.
                if (index == curIndex) {
                    // 若分享歌曲就是当前播放，则重播
                    PlaybackServiceUtil.clearPlaylist();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(logTag, msg + "replayCurrent");
                    }
                } else {
                    // 若分享歌曲在当前歌曲列表中，则仅切歌
                    PlaybackServiceUtil.setRemoteIndex(index);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(logTag, msg + "openByIndex");
                    }
                }
            }
        } else {

            // Several songs are inserted as given, without checking the queue for duplicates.
            KGMusic[] songArray = songs.toArray(new KGMusic[0]);
            PlaybackServiceUtil.insertMusics(context, songArray, true, createInitiator("82"), fragment.getContext().getValreNixDelegate());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(logTag, "newInsertPlay - kgSongs.size(): " + songs.size() + ", insertPlay");
            }
        }

    }

    /**
     * Reports a pay result only while a callback name is pending. Clearing it here means repeated
     * calls report only once.
     */
    public void handlePayCallback(boolean onResume) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(onResume, this, 70471824442383L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(lastCallbackName)) {
            this.lastCallbackName = "";
            this.isPaused = false;
            // Resuming reports status "1". Any other path reports status "2".
            if (onResume)
                reportPayStatus("1", "0");
            else
                reportPayStatus("2", "0");
        }
    }

    /**
     * Registers only for local broadcasts, covering login, network, playback, WeChat pay and card,
     * module status and mini-app image upload. All of them are delivered to actionReceiver.
     */
    public void registerReceiver() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70763882223115L).isSupported) {
            return;
        }
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.zaltatro.android.user_login_success");
        filter.addAction("com.zaltatro.android.login_faild");
        filter.addAction("com.zaltatro.android.user_logout");
        filter.addAction("com.zaltatro.android.net_mode_changed_action");
        filter.addAction("com.zaltatro.android.user_register_success");

        filter.addAction("com.zaltatro.android.music.playstatechanged"); // 服务的播放状态
        filter.addAction("com.zaltatro.android.music.metachanged");
        filter.addAction("com.zaltatro.android.music.playerror");
        filter.addAction("com.zaltatro.android.action.wxpay.result");

        filter.addAction("com.zaltatro.android.action.ksmodule.status");

        filter.addAction("com.zaltatro.android.action.wx_card_callback_status");

        filter.addAction("action_miniapp_imageupload");
        BroadcastUtils.registerLocalReceiver(actionReceiver, filter);
    }

    /**
     * Malformed or null input is swallowed without any report.
     */
    public void parseDataId(String dataId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(dataId, this, 70076687445515L).isSupported) {
            return;
        }

        try {
            JSONObject data = new JSONObject(dataId);
            data.optInt("id");
            data.optString("name", "");
        } catch (Exception e) {

        }
    }

    public void parseSingerInfo(String singerInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(singerInfo, this, 70072392478218L).isSupported) {
            return;
        }

        try {
            JSONObject singer = new JSONObject(singerInfo);
            singer.optInt("id");
            singer.optString("name", "");
        } catch (Exception e) {

        }
    }

    /**
     * Parses a pay request, stores the mode flags, and then starts Alipay-style payment (type "1")
     * or WeChat payment (type "3").
     */
    public void handlePay(String payInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(payInfo, this, 70463234507789L).isSupported) {
            return;
        }

        if (!TextUtils.isEmpty(payInfo)) {
            try {
                JSONObject object = new JSONObject(payInfo);
                String payType = object.optString("type", "");
                String payParamsKey = object.optString("key", "");
                boolean keyKugou = object.optInt("pull_type", 0) == 1;

                int alipayType = object.optInt("alipayType", 1);

                if (object.optInt("updateVipInfo", 0) == 1) {
                    cardFlag = true;
                }
                if (object.optInt("updateVipInfo2", 0) == 1) {
                    isPaused = true;
                }
                // "payType" defaults to 1, which clears every mode flag below.
                displayMode = object.optInt("payType", 1);

                // Only mode 2 keeps the pay type in lastPayType. Mode 5 marks a pending share, and
                // every other mode clears both.
                if (object.optInt("payType", 1) == 2) {
                    isLoadingPage = true;
                    hasPendingShare = false;
                    lastPayType = payType;
                } else if (object.optInt("payType", 1) == 5) {
                    isLoadingPage = false;
                    hasPendingShare = true;
                    lastPayType = "";
                } else {
                    isLoadingPage = false;
                    hasPendingShare = false;
                    lastPayType = "";
                }
                // Each flag is recomputed on every request, so values left from an earlier request
                // never carry over.
                destroyed = object.optInt("payType", 1) == 7;
                isDownloading = (displayMode == 9);
                isPayType8 = (displayMode == 8);
                autoPay = object.optInt("autopay", 0) == 1;
                boolean param = object.optInt("wxPayAndSign", 0) == 1;

                // The exposure report is sent for every parsed request, even when type or key is
                // missing.
                PayBiReporter.instance.exposureEvent("cmd:142", payInfo, "" + autoPay, "").setCommand("142").setPayMode("" + displayMode).setPayChannel(payType).report();
                // Payment starts only when both type and key are present. Other type values only
                // record the state.
                if (!TextUtils.isEmpty(payType) && !TextUtils.isEmpty(payParamsKey)) {
                    reportRecordState(true, payType, false, "");

                    if (payType.equals("1")) {
                        // A new handler is made per payment, so each result reaches
                        // reportPayStatus through its own message.
                        PayResultHandler payResultHandler = new PayResultHandler(this);
                        startPayment(payParamsKey, alipayType, autoPay, keyKugou, payResultHandler);
                    } else if (payType.equals("3")) {
                        startWeixinPay(payParamsKey, autoPay, param);
                    }
                }

            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
                // Any parse or start failure is reported under this code. No status is sent back
                // to the page.
                ERM.getInstance().report(11568640, e);
            }

        }
    }

    public void handleNeedRefresh(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 70987220525583L).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing key reads as 0, so only an explicit 1 posts the refresh event.
            int needRefresh = jsonObject.optInt("needRefresh");
            if (needRefresh == 1) {
                EventBus.getDefault().post(new ReservedType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the intercept dialog text as {"text": ...}. It only does so for a KGFelxoWebFragment
     * with non-empty text, and otherwise returns an empty string.
     */
    public String getInterceptDialogJson() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70325795552269L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (fragment instanceof KGFelxoWebFragment) {
            String interceptDialogText = ((KGFelxoWebFragment) fragment).getInterceptDialogText();
            if (!TextUtils.isEmpty(interceptDialogText)) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("text", interceptDialogText);
                    return obj.toString();
                } catch (Exception e) {
                }
            }
        }
        return "";
    }

    /**
     * Answers the page with {"status": 1} or {"status": 0} for the requested type. Empty input,
     * malformed JSON or an unknown type gives status 0.
     */
    public String checkStatusByType(String jsonString) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(jsonString, this, 71008695362572L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        int type = 0, isShow;
        int article_type = 0;
        String kugou_topic_id = null;
        String kugou_topic_name = null;
        String kugou_public_address_tag = null;
        String kugou_song_hash = null;
        String kugou_song_id = null;
        String kugou_song_name = null;
        String kugou_singer_name = null;
        String kugou_tag_id = null;

        if (jsonString != null && !TextUtils.isEmpty(jsonString)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonString);
                type = jsonObject.optInt("type");
                // optString returns "" for missing keys, so the TextUtils.isEmpty checks below
                // also catch absent fields.
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    article_type = data.optInt("article_type");
                    kugou_topic_id = data.optString("topic_id");
                    kugou_topic_name = data.optString("topic_name");
                    kugou_public_address_tag = data.optString("address_tag");
                    data.optString("address");

                    kugou_song_hash = data.optString("song_hash");
                    kugou_song_name = data.optString("song_name");
                    kugou_song_id = data.optString("song_id");
                    data.optString("cover");
                    kugou_singer_name = data.optString("singer_name");

                    kugou_tag_id = data.optString("tag_id");
                    data.optString("tag_name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DebugLog.reportException(e);
            }


            // type stays 0 when parsing fails, and 0 reaches the final status 0. So the cases that
            // read jsonObject only run after it was built.
            switch (type) {
                case 1:
                    jsonObject.optInt("isShow", 1);
                    return "{\"status\": 1}";
                case 2:
                    return "{\"status\": 1}";
                case 3:
                    /**
                     * 话题详情
                     */
                    if (!TextUtils.isEmpty(kugou_topic_id) && !TextUtils.isEmpty(kugou_topic_name)) {
                        if (TopFragmentProvider.getCurrentFragment() != null) {
                            return "{\"status\": 1}";
                        }
                    }
                    return "{\"status\": 0}";
                case 4:
                    /**
                     * 公共lbs
                     */
                    if (!TextUtils.isEmpty(kugou_public_address_tag)) {
                        if (TopFragmentProvider.getCurrentFragment() != null) {
                            return "{\"status\": 1}";
                        }
                    }
                    return "{\"status\": 0}";
                case 5:
                    /**
                     * 歌曲hash
                     */
                    if (TextUtils.isEmpty(kugou_song_hash)) {
                        return "{\"status\": 0}";
                    } else {
                        if (TopFragmentProvider.getCurrentFragment() != null) {
                            KGMusic mSingleSong = new KGMusic();
                            if (!TextUtils.isEmpty(kugou_song_id)) {
                                mSingleSong.setMixId(Long.parseLong(kugou_song_id));
                            }
                            mSingleSong.setDisplayName(kugou_song_name);
                            mSingleSong.setHashValue(kugou_song_hash);

                            SingerInfo mAuthorInfo = new SingerInfo();
                            mAuthorInfo.setSingerName(kugou_singer_name);
                            mSingleSong.setSingerInfos(new SingerInfo[]{mAuthorInfo});
                            mSingleSong.setArtistName(kugou_singer_name);

                            return "{\"status\": 1}";
                        }

                    }
                    return "{\"status\": 0}";
                case 6:
                    // isShow defaults to 1, so the corner badge action runs unless the page sends
                    // 0.
                    isShow = jsonObject.optInt("isShow", 1);
                    /**
                     * 如果可见,显示角标
                     */
                    if (isShow == 1) {
                        onFragmentAction(fragment, article_type);
                    }
                    return "{\"status\": 1}";
                case 7:

                    // Tag requests need a tag id and a current top fragment. Otherwise the break
                    // falls through to status 0.
                    if (!TextUtils.isEmpty(kugou_tag_id)) {
                        if (TopFragmentProvider.getCurrentFragment() != null) {
                            return "{\"status\": 1}";
                        }
                    }

                    break;
            }

        }

        return "{\"status\": 0}";
    }

    public boolean isPageFinished() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70600673463309L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.pageFinished;
    }
}
