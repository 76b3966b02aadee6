package com.zaltatro.android.app.flexowebview;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGFileForUI;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.useraccount.IEvleNiaBindAccUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.framework.database.LocalMusicDbHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.artist.CollectionUtils;
import app.music.favorite.CloudMusicReceiver;
import app.music.favorite.LocalAudioReceiver;
import de.greenrobot.event.EventBus;
import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import searchhistory.SearchHistoryManager;

@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic implements CustomMultiPartEntity.ProgressListener, IKugouWebLogicCallbackEx, WebSegueListener {
    private static final String logTag;
    private Context context;
    private LocalAudioReceiver downloadCallback;
    private String cachedUrl;
    private Dialog dialog;
    private boolean cardFlag;
    private IKGFlexoWebScreenShotEvent screenShotEvent;
    private long startTime;
    private CloudMusicReceiver bridgeHelper;
    private IEvleNiaBindAccUtil bindAccUtil;
    private StatusBarTintHelper helper;
    private PlayStateListenerAdapter playerManager;
    public DelegateFragment fragment;
    public final WebBridgeManager bridgeManager;

    public boolean enabled = false;
    private boolean isPaused;
    protected int errorCode = -3;

    boolean closed = false;

    public static HashMap<String, Object> jsonToMap(JSONObject jsonObject) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonObject, null, 70995810460681L);
            if (proxyResult.isSupported) {
                return (HashMap) proxyResult.result;
            }
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        String value = "";
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String k = (String) iterator.next();
            try {
                value = jsonObject.getString(k);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put(k, value);
        }
        return map;
    }

    private void updateEarplugMode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70716637582344L).isSupported) {
            return;
        }
        EqManager.setViperEnableForMode(0);
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("devtag_ear", "isEarplugMode():" + isHeadsetConnected());
        if (isHeadsetConnected()) {
            if (!DefaultPrefs.getInstance().isWyfEffectEnabled())
                PlaybackServiceUtil.setSpeakerEnabled(true);
        } else {
            PlaybackServiceUtil.setSpeakerEnabled(false);
        }
    }

    private void checkProxySupport() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 70368745225743L);
        }
    }

    /**
     * 异步读取最近播放列表并回传给前端JS
     */
    private String requestRecentPlayList(final String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 71021580264463L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String responseDate = "{\"isEnd\":1,\"data\":[]}";
                JSONObject result = null;
                List<KGFileForUI> tracks = null;
                try {
                    result = new JSONObject(
                            json);
                    int getLength = result.optInt("length", 0);
                    if (getLength > 0) {
                        tracks = LocalMusicDbHelper.getRecentMusicList2(getLength);
                    }
                    if (CollectionUtils.isNotEmpty(tracks)) {
                        JSONArray data = new JSONArray();
                        for (int i = 0; i < tracks.size(); i++) {
                            long songId = 0;
                            KGFileForUI track = tracks.get(i);
                            if (track != null) {
                                if (track.getMixId() > 0) {
                                    songId = track.getMixId();
                                } else {
                                    if (track.getMusic() != null) {
                                        if (track.getMusic().getMixId() > 0) {
                                            songId = track.getMusic().getMixId();
                                        }
                                    }
                                }
                            }
                            if (songId > 0) {
                                data.put(new JSONObject().put("mixsongid", songId));
                            }
                        }
                        responseDate = new JSONObject().put("isEnd", 1)
                                .put("data", data).toString();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KgWebMobileCall.returnRecentPlayList", responseDate);
                }
                webCallback.loadUrl("javascript:KgWebMobileCall.returnRecentPlayList(" + responseDate + ")");
            }
        });
        return buildStatusJson(1);
    }

    private boolean isImageFile(String filePath) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filePath, this, 70626443267595L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        } else if (filePath.endsWith(".jpg") || filePath.endsWith(".png") || filePath.endsWith(".bmp") || filePath.endsWith(".jpeg") || filePath.endsWith(".gif")) {
            return true;
        } else {
            return false;
        }
    }


    private void openUserInfo2(String paramJsonStr) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(paramJsonStr, this, 69647190709263L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(paramJsonStr)) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(logTag, "openUserInfo(" + paramJsonStr + ")");
        }

        String field;
        String uid;
        String data;
        try {
            JSONObject jsonObject = new JSONObject(paramJsonStr);

            field = jsonObject.optString("type");
            uid = jsonObject.optString("uid");
            data = jsonObject.optString("data");

            switch (field) {
                case "sign":
                    break;
                case "hobby":
                    break;
                case "profession":
                    break;
            }
        } catch (JSONException e) {
            return;
        }
    }


    static String accessBuildUploadStatusJson(KugouTingWebLogicOld instance, String jsonString, String status, String pathname, String message, String type, String filemd5) {
        return instance.buildUploadStatusJson(jsonString, status, pathname, message, type, filemd5);
    }

    // 标题栏最多显示三个菜单项：左、中、右
    private void setTitleBarMenus(String paramJsonStr) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(paramJsonStr, this, 69952133391886L).isSupported) {
            return;
        }
        final List<WebViewMenuFactory.MenuItemData> menuItems = new ArrayList<>();
        try {
            JSONObject titleBarMenusJson = new JSONObject(paramJsonStr);
            final JSONArray menuJsonArray = titleBarMenusJson.optJSONArray("list");
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        fragment.runOnUITread(new Runnable() {
            @Override
            public void run() {
                try {
                    KugouTingWebLogicOld.this.fragment.getTitleDelegate().resetTitleBar();
                    KugouTingWebLogicOld.this.fragment.getTitleDelegate().setMenuVisible(false);
                    KugouTingWebLogicOld.this.fragment.getTitleDelegate().setRightButtonVisible(false);

                    KugouTingWebLogicOld.this.fragment.getTitleDelegate().getHorizontalMenuBar().setVisibility(View.GONE);

                    View horizontalLeftView = KugouTingWebLogicOld.this.fragment.getTitleDelegate().getHorizontalLeftView();
                    View horizontalcenterView = KugouTingWebLogicOld.this.fragment.getTitleDelegate().getHorizontalCenterView();
                    View horizontalRightView = KugouTingWebLogicOld.this.fragment.getTitleDelegate().getHorizontalRightView();

                    horizontalLeftView.setVisibility(View.GONE);
                    horizontalcenterView.setVisibility(View.GONE);
                    horizontalRightView.setVisibility(View.GONE);

                    int sum = menuItems.size();
                    if (sum > 0) {
                        int len = Math.min(3, sum);

                        for (int i = 0; i < len; i++) {

                            final WebViewMenuFactory.MenuItemData mim = menuItems.get(i);
                            final View containerView;
                            TextView txt = null;
                            ImageView img = null;
                            switch (i) {
                                case 0:
                                    if (!TextUtils.isEmpty(mim.text) || mim.icon != null) {
                                        txt = (TextView) horizontalLeftView.findViewById(com.zaltatro.common.R.id.common_title_bar_horizontal_left_text);
                                        img = (ImageView) horizontalLeftView.findViewById(com.zaltatro.common.R.id.common_title_bar_horizontal_left_image);
                                        horizontalLeftView.setVisibility(View.VISIBLE);
                                        containerView = horizontalLeftView;
                                    } else {
                                        containerView = horizontalLeftView;
                                    }
                                    break;
                                case 1:
                                    if (!TextUtils.isEmpty(mim.text) || mim.icon != null) {
                                        txt = (TextView) horizontalcenterView.findViewById(com.zaltatro.common.R.id.common_title_bar_horizontal_center_text);
                                        img = (ImageView) horizontalcenterView.findViewById(com.zaltatro.common.R.id.common_title_bar_horizontal_center_image);
                                        horizontalcenterView.setVisibility(View.VISIBLE);
                                        containerView = horizontalcenterView;
                                    } else {
                                        containerView = horizontalcenterView;
                                    }

                                    break;
                                case 2:
                                    if (!TextUtils.isEmpty(mim.text) || mim.icon != null) {
                                        txt = (TextView) horizontalRightView.findViewById(com.zaltatro.common.R.id.common_title_bar_horizontal_right_text);
                                        img = (ImageView) horizontalRightView.findViewById(com.zaltatro.common.R.id.common_title_bar_horizontal_right_image);
                                        horizontalRightView.setVisibility(View.VISIBLE);
                                        containerView = horizontalRightView;
                                    } else {
                                        containerView = horizontalRightView;
                                    }

                                    break;
                                default:
                                    containerView = null;
                                    break;

                            }
                            if (txt != null) {
                                if (!TextUtils.isEmpty(mim.text)) {
                                    txt.setText(mim.text);
                                    Integer textColor = mim.textColor;
                                    if (textColor != null) {
                                        txt.setTextColor(textColor);
                                    }
                                    txt.setVisibility(View.VISIBLE);
                                } else {
                                    txt.setVisibility(View.GONE);
                                }
                            }

                            if (img != null) {
                                Bitmap logo = mim.icon;
                                if (logo != null) {
                                    img.setImageBitmap(logo);
                                    img.setVisibility(View.VISIBLE);
                                } else {
                                    img.setVisibility(View.GONE);
                                }
                            }

                            containerView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webCallback.loadUrl("javascript:" + mim.jsCallback);
                                }
                            });

                        }

                        KugouTingWebLogicOld.this.fragment.getTitleDelegate().getHorizontalMenuBar().setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        });

    }

    static void accessSendPhoneNumberCallback(KugouTingWebLogicOld instance, String jsMethodName, int statusCode) {
        instance.sendPhoneNumberCallback(jsMethodName, statusCode);
    }

    private void addSearchHistory(String paramJsonStr) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(paramJsonStr, this, 69552701427721L).isSupported) {
            return;
        }
        try {
            JSONObject addSearchHistoryObj = new JSONObject(paramJsonStr);
            String addKV = URLDecoder.decode(addSearchHistoryObj.getString("keywords"));
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("devtag_search", "add SearchHistory json" + paramJsonStr);
                DebugLog.logDebugPair("devtag_search", "add SearchHistory" + addKV);
            }
            SearchHistoryManager.addHistory(addKV);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void setCanSwipe(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 69608536003086L).isSupported) {
            return;
        }
        try {
            JSONObject canSwipeJson = new JSONObject(json);
            boolean canSwipe = canSwipeJson.optBoolean("canSwipe");
            EventBus.getDefault().postSticky(new FlagHolder(canSwipe));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void invokeJsCallback(String jsFunctionName, String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(jsFunctionName, data, this, 70441759671304L).isSupported) {
            return;
        }
        webCallback.loadUrl("javascript:" + jsFunctionName + "(" + data + ")");
    }

    private void uploadFile(String paramJsonStr) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(paramJsonStr, this, 70622148300298L).isSupported) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, com.zaltatro.common.R.string.no_network);
        }
        if (TextUtils.isEmpty(paramJsonStr)) {
            return;
        }
        String result = buildUploadStatusJson("4", "1", String.valueOf(0), paramJsonStr, "", "准备上传");
        webCallback.loadUrl("javascript:KgWebMobileCall.uploadStatus(" + result + ")");

        String errorMsg = buildUploadStatusJson("0", "1", String.valueOf(0), "", "", "上传失败");
        if (!isImageFile(paramJsonStr)) {
            ToastUtil.show(context, com.zaltatro.common.R.string.web_not_pic);
            uploadStatus(errorMsg);
            return;
        }
        File file = new PathFile(paramJsonStr);
        if (!file.exists()) {
            uploadStatus(errorMsg);
            return;
        }

        CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(this);
        multipartContent.addPart("file", new FileBody(file));
        startTime = multipartContent.getContentLength();
        TaskExecutor.getInstance().execute(new UploadTaskRunnable(this, errorMsg, paramJsonStr, multipartContent));
    }

    static String accessGetPlayModeCode(KugouTingWebLogicOld instance) {
        return instance.getPlayModeCode();
    }

    private void playVoice(final String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 69827579338761L).isSupported) {
            return;
        }
        try {
            JSONObject objects = new JSONObject(json);
            int type = objects.optInt("type", -1);
            String paramUrl = objects.optString("url", "");
            File effectFile = new File(GlobalEnv.VOICE_EFFECT_PATH);
            boolean hasLocalEffectfile = effectFile.exists();
            final String effectPlayURL;
            if (!TextUtils.isEmpty(paramUrl)) {
                effectPlayURL = paramUrl;
            } else if (hasLocalEffectfile) {
                effectPlayURL = GlobalEnv.VOICE_EFFECT_PATH;
            } else {
                effectPlayURL = "";
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(logTag, "doPlayVoice: type: " + type + ", effectPlayURL: " + effectPlayURL + ", url: " + paramUrl + ", localpath: " + GlobalEnv.VOICE_EFFECT_PATH);
            }
            if (type == 0) {
                PlaybackServiceUtil.saveQueueState();
            } else if (type == 1) {
                if (TextUtils.isEmpty(effectPlayURL)) {
                    callJsWithStatus("KgWebMobileCall.onVoicePlay", -1, "播放出错,无url或无本地文件,url: " + paramUrl + ",请检查localpath: " + GlobalEnv.VOICE_EFFECT_PATH);
                    return;
                }
                pausePlaybackForRecord();
                if (playerManager == null) {
                    playerManager = new PlayStateListenerAdapter() {
                        @Override
                        public void onPrepared() throws RemoteException {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy0Arg(this, 80229990284303L).isSupported) {
                                return;
                            }
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack(KugouTingWebLogicOld.getLogTag(), "doPlayVoice: onPrepared");
                            }
                            KugouTingWebLogicOld.accessCallJsWithStatus(KugouTingWebLogicOld.this, "KgWebMobileCall.onVoicePlay", 1, "播放开始");

                            Integer accompanyVolume = (Integer) KugouTingWebLogicOld.getCountMap(KugouTingWebLogicOld.this).get(0);
                            if (null == accompanyVolume) {
                                accompanyVolume = 0;
                            }
                            PlaybackServiceUtil.setPlaybackRange(accompanyVolume, 0);
                            Integer voiceVolume = (Integer) KugouTingWebLogicOld.getCountMap(KugouTingWebLogicOld.this).get(1);
                            if (null == voiceVolume) {
                                voiceVolume = 0;
                            }
                            PlaybackServiceUtil.setPlaybackRange(voiceVolume, 1);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack(KugouTingWebLogicOld.getLogTag(), "accompanyVolume:" + accompanyVolume + ",voiceVolume:" + voiceVolume);
                            }
                        }

                        @Override
                        public void onError(int what, int extra) throws RemoteException {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy2Arg(what, extra, this, 80238580219401L).isSupported) {
                                return;
                            }
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack(KugouTingWebLogicOld.getLogTag(), "doPlayVoice: onError: what: " + what + ", extra: " + extra);
                            }
                            KugouTingWebLogicOld.accessCallJsWithStatus(KugouTingWebLogicOld.this, "KgWebMobileCall.onVoicePlay", -1, "播放出错: what: " + what + ", extra: " + extra);
                        }

                        @Override
                        public void onPause() throws RemoteException {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy0Arg(this, 80242875186698L).isSupported) {
                                return;
                            }
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack(KugouTingWebLogicOld.getLogTag(), "doPlayVoice: onPause");
                            }
                            KugouTingWebLogicOld.accessCallJsWithStatus(KugouTingWebLogicOld.this, "KgWebMobileCall.onVoicePlay", 3, "播放停止");
                        }

                        @Override
                        public void onCompletion() throws RemoteException {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy0Arg(this, 80234285252104L).isSupported) {
                                return;
                            }
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack(KugouTingWebLogicOld.getLogTag(), "doPlayVoice: onCompletion");
                            }
                            KugouTingWebLogicOld.accessCallJsWithStatus(KugouTingWebLogicOld.this, "KgWebMobileCall.onVoicePlay", 2, "播放完成");
                        }
                    };
                }
                PlaybackServiceUtil.registerCallback(playerManager);
                PlaybackServiceUtil.playPath(effectPlayURL);
                PlaybackServiceUtil.clearPlayback();
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }


    }

    private String getSearchArguments() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 70398809997326L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        Bundle arg = fragment.getArguments();
        JSONObject obj = new JSONObject();
        if (arg != null) {
            try {
                obj.put("keyName",
                        arg.getString("keyName"));
                obj.put("searchNumber",
                        arg.getInt("searchNumber"));
                return obj.toString();
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
        return "";
    }

}
