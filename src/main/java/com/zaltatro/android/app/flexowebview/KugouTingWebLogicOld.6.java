package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.priribex.PriribexNavigator;
import com.zaltatro.android.useraccount.ModifyUserInfoActivity;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.AccountUtils;
import com.zaltatro.common.useraccount.EvleNiaBindAccFactory;
import com.zaltatro.common.useraccount.IEvleNiaBindAccUtil;
import com.zaltatro.common.useraccount.KGEvleNiaListener;
import com.zaltatro.common.useraccount.LoginNavigator;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.framework.lyric.protocol.AICandidates;
import com.zaltatro.framework.service.valsanix.OnValsaNixListener;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import config.ConfigManager;
import app.account3.AesCipher;
import ktv.vip.KtvVipInfoHelper;
import app.payload.TextIntHolder;
import app.radio.playback.PlaybackFacade;
import nightmode.NightModeUtils;
import app.alarm.store.AdConfig;
import strings.PermissionStrings;
import de.greenrobot.event.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic implements CustomMultiPartEntity.ProgressListener,
        IKugouWebLogicCallbackEx, WebSegueListener {

    private static final String logTag;
    private int requestType;
    private boolean hasRequested;
    private OnValsaNixListener recordListener;
    private IKGFlexoWebScreenShotEvent screenShotEvent;
    private String accompanyPath;
    private String pageUrl;
    private boolean isRecording;
    private boolean reportKtvVip;
    private boolean isPageVisible;
    private boolean isClosed;
    public boolean isActive = false;
    boolean hasLoaded = false;
    boolean hasShown = false;
    private Activity activity;
    public DelegateFragment fragment;
    private Context context;
    private IKGFlexoWebEvent webEvent;
    public final WebBridgeManager bridgeManager;

    /**
     * Parses a command from the page: type 0 stops recording and type 1 starts it. Any other type,
     * including a missing one (-1), does nothing, and malformed JSON is only reported.
     */
    private void recordVoice(String jsonString) {
        // When the Sword switches are present and the proxy reports the call as supported, the
        // method returns before running the local body; the same early exit guards every method
        // and callback below.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69823284371464L).isSupported) {
            return;
        }

        try {
            JSONObject jsonParams = new JSONObject(jsonString);

            int type = jsonParams.optInt("type", -1);
            // The format defaults to ".amr"; the check further down also maps any value other than
            // ".m4a" or ".mkv" to ".amr".
            String recordFormat = jsonParams.optString("format", ".amr");
            int withAcc = 0;

            // Only withAcc == 1 selects recording with accompaniment; a missing key or any other
            // value records voice alone.
            if (jsonParams.has("withAcc")) {
                withAcc = jsonParams.optInt("withAcc", 0);
            }

            if (DebugLog.debugEnabled)
                DebugLog.logInfoWithStack(logTag, "doRecordVoice: type: " + type+", recordFormat: "+ recordFormat+",withAcc:"+withAcc);

            switch (type) {
                case 0:
                    PlaybackServiceUtil.stopRecord();
                    break;

                case 1:
                    // Playback is paused before the listener is registered and recording starts.
                    pausePlaybackForRecord();

                    // The listener is created once and reused, so repeated start commands register
                    // the same instance.
                    if (recordListener == null) {
                        recordListener = new OnValsaNixListener.Stub() {
                            @Override
                            public void onRecordFileReady(long recordTimeMs, String recordPath)
                                    throws RemoteException {
                                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(recordTimeMs, recordPath, this, 81140523364875L).isSupported) {
                                    return;
                                }

                                if (DebugLog.debugEnabled)
                                    DebugLog.logInfoWithStack(getLogTag(),
                                            "doRecordVoice: onValsaNixCompletion: recordMs: " + recordTimeMs + ", recordPath: " + recordPath);

                                // The page receives results through KgWebMobileCall.onVoiceRecord:
                                // 1 on start, 2 when the file is ready, -1 on error. Progress
                                // events are only logged.
                                invokeJsCallback(KugouTingWebLogicOld.this, "KgWebMobileCall.onVoiceRecord", 2,
                                        "录音完成");
                            }

                            @Override
                            public void onRecordError(int what, int extra) throws RemoteException {
                                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(what, extra, this, 81144818332172L).isSupported) {
                                    return;
                                }

                                if (DebugLog.debugEnabled)
                                    DebugLog.logErrorPair(getLogTag(),
                                            "doRecordVoice: onValsaNixError: what: " + what + ", extra: " + extra);

                                invokeJsCallback(KugouTingWebLogicOld.this, "KgWebMobileCall.onVoiceRecord", -1,
                                        "录音出错: what: " + what + ", extra: " + extra);
                            }

                            @Override
                            public void onRecordStart() throws RemoteException {
                                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81136228397578L).isSupported) {
                                    return;
                                }

                                if (DebugLog.debugEnabled)
                                    DebugLog.logInfoWithStack(getLogTag(),
                                            "doRecordVoice: onValsaNixStart");

                                invokeJsCallback(KugouTingWebLogicOld.this, "KgWebMobileCall.onVoiceRecord", 1,
                                        "录音开始");
                            }

                            @Override
                            public void onRecordProgress(int what, int extra) throws RemoteException {
                                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(what, extra, this, 81149113299469L).isSupported) {
                                    return;
                                }

                                if (DebugLog.debugEnabled)
                                    DebugLog.logInfoWithStack(getLogTag(),
                                            "doRecordVoice: onValsaNixInfo: what: " + what + ", extra: " + extra);
                            }
                        };
                    }
                    // Matching is exact, so "m4a" without the dot or ".M4A" falls back to ".amr".
                    if (recordFormat.equals(".m4a"))
                        GlobalEnv.setRecordFormat(".m4a");
                    else if (recordFormat.equals(".mkv"))
                        GlobalEnv.setRecordFormat(".mkv");
                    else
                        GlobalEnv.setRecordFormat(".amr");

                    // Registered before either start call, so start, error and completion events
                    // for this recording reach the page.
                    PlaybackServiceUtil.registerRecordListener(recordListener);
                    if (withAcc == 1) {
                        if (DebugLog.debugEnabled)
                            DebugLog.logInfoWithStack(logTag, "filepath:" + accompanyPath);
                        // If the accompaniment file is missing, a toast is shown and execution
                        // falls through to plain voice recording instead of failing.
                        if (FileUtil.isFileExist(accompanyPath)) {
                            if (DebugLog.debugEnabled)
                                DebugLog.logInfoWithStack(logTag, "filepath is exist");
                            // The return skips the plain startRecord below. Both start calls cap
                            // the recording at 60000 ms, which is 60 s.
                            PlaybackServiceUtil.startRecordWithAccompany(accompanyPath, GlobalEnv.recordPath, 60000L);
                            return;
                        } else {
                            ToastUtil.showToast(fragment.getActivity(), "伴奏未下载完成");
                        }
                    }
                    PlaybackServiceUtil.startRecord(GlobalEnv.recordPath, 60000L);

                    break;
            }

        } catch (JSONException e) {
            // Only JSON errors are caught here; exceptions thrown by the playback service calls
            // propagate.
            DebugLog.reportException(e);
        }
    }

    /**
     * Builds a status object, e.g. ("1", "2") gives {"status":"1","plat":"2"}. Returns "" only if
     * a put fails.
     */
    private String buildStatusJson(String status, String platformType) {
        if (SwordSwitches.switches1 != null) {
            // When the proxy is active and supports the call, its result is returned in place of
            // the locally built JSON.
            SwordProxyResult result = SwordProxy.proxy2Arg(status, platformType, this, 70635033202189L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        JSONObject json = new JSONObject();
        String json1 = "";
        try {
            json.put("status", status);
            json.put("plat", platformType);
            json1 = json.toString();
        } catch (JSONException e1) {
            DebugLog.reportException(e1);
        }
        return json1;
    }

    private void onFragmentAction(DelegateFragment delegateFragment, int ret) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(delegateFragment, ret, this, 70261371041806L).isSupported) {
            return;
        }
    }

    private void resetState() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69840464240652L).isSupported) {
            return;
        }
    }

    /**
     * Static accessors such as this one let callers that hold only an instance reach the private
     * method.
     */
    static void invokeRefreshState(KugouTingWebLogicOld instance) {
        instance.refreshState();
    }

    private IEvleNiaBindAccUtil bindAccUtil;

    private void handleLoginRequest(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 70239896205321L).isSupported) {
            return;
        }
    }

    /**
     * Requests RECORD_AUDIO at runtime. Cancelling the rationale dialog reports -1 to the page,
     * denial goes to onVoiceRecordDenied, and a grant passes the original jsonString on to
     * onPermissionResult.
     */
    private void requestRecordPermission(final String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69638600774669L).isSupported) {
            return;
        }

        KGPermission.with(fragment.getContext())
                .runtime()
                .permission("android.permission.RECORD_AUDIO")
                .rationale(new KGCommonRational.Builder(fragment.getContext())
                        .setTitleResId(PermissionStrings.recordTitle)
                        .setContentResId(PermissionStrings.recordContent)
                        .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
                        .setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                            @Override
                            public void callback() {
                                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81363861667343L).isSupported) {
                                    return;
                                }

                                invokeJsCallback(KugouTingWebLogicOld.this, "KgWebMobileCall.onVoiceRecord", -1,
                                        "没有权限");
                            }
                        }).build())
                .onDenied(permissions -> onVoiceRecordDenied(permissions))
                .onGranted((permission, permissions) -> onPermissionResult(jsonString, permission, permissions))
                .start();
    }

    /**
     * On success the result is always status 1 with the int stored under key, e.g. a stored 3
     * gives {"status":1,"data":{"type":3}}. Any exception yields "".
     */
    private String buildSettingsJson(String key) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 70055212608526L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        try {
            JSONObject resultJson = new JSONObject();
            resultJson.put("status", 1);

            JSONObject dataJson = new JSONObject();
            dataJson.put("type", SettingPrefs.getInstance().getIntByKey(key));

            resultJson.put("data", dataJson);
            return resultJson.toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    private void handleThirdPartyLogin(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69668665546252L).isSupported) {
            return;
        }
    }

    /**
     * Returns {"status":1}, or "" only if the put fails.
     */
    private String buildSuccessJson() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70312910650378L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        JSONObject json = new JSONObject();
        String json1 = "";
        try {
            json.put("status", 1);
            json1 = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json1;
    }

    private void handleLaunchPlat(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69780334697486L).isSupported) {
            return;
        }
    }

    static void invokeResetPending(KugouTingWebLogicOld instance) {
        instance.resetPending();
    }

    private void handleShareAction(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69784629664783L).isSupported) {
            return;
        }
    }

    /**
     * Parse errors are swallowed and the event is still posted, with defaults "" for downloadCount
     * and 0 for source.
     */
    private void postDownloadCount(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69582766199304L).isSupported) {
            return;
        }

        String downloadCount = "";
        int source = 0;
        try {
            JSONObject object = new JSONObject(jsonString);
            downloadCount = object.optString("downloadCount", "");
            source = object.optInt("source");
        } catch (Exception e) {
        }

        EventBus.getDefault().post(new TextIntHolder(downloadCount, source));
    }

    private void handleImageAction(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 70274255944201L).isSupported) {
            return;
        }
    }

    /**
     * The two playback paths are checked independently, so both may be paused or stopped in a
     * single call.
     */
    private void pausePlaybackForRecord() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69836169273355L).isSupported) {
            return;
        }

        if (PlaybackServiceUtil.isPlayingNow() || PlaybackServiceUtil.isFmMode())
            PlaybackServiceUtil.pause(30);
        if (PlaybackFacade.isShuffleOn() || PlaybackFacade.isPlaying())
            PlaybackFacade.stopPlayback();
    }

    /**
     * Type 1 marks the page visible and any other type marks it hidden. A tab switch happens only
     * when the page is visible and tab >= 0, and a refresh needs load_url to be exactly 1.
     */
    private void handleTabSwitch(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 70493299279372L).isSupported) {
            return;
        }

        try {
            JSONObject object = new JSONObject(jsonString);
            int type = object.optInt("type");
            int tabIndex = object.optInt("tab", -1);
            boolean needRefresh = object.optInt("load_url", -1) == 1;

            // Visibility and tab changes touch views, so they run on the UI thread.
            fragment.runOnUITread(new Runnable() {
                @Override
                public void run() {
                    notifyVisibility(type == 1);

                    if (type == 1 && tabIndex >= 0) {
                        switchTab(tabIndex, needRefresh);
                    }
                }
            });
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    private void handleSecretPermission(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69788924632584L).isSupported) {
            return;
        }
    }

    static void invokeAiCandidates(KugouTingWebLogicOld instance, boolean first, boolean second, AICandidates candidates) {
        instance.handleAiCandidates(first, second, candidates);
    }

    /**
     * Acts only when webCallback implements IKugouTingWebCallback and is otherwise ignored. Type 1
     * turns the auto keyboard on and any other value turns it off.
     */
    private void handleAutoKeyboard(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69745974958606L).isSupported) {
            return;
        }

        try {
            JSONObject object = new JSONObject(jsonString);
            int type = object.optInt("type");
            if (webCallback instanceof IKugouTingWebCallback) {
                final IKugouTingWebCallback keyboardCallback = (IKugouTingWebCallback) webCallback;
                fragment.runOnUITread(new Runnable() {
                    @Override
                    public void run() {
                        keyboardCallback.onChangeAutoKeyboard(type == 1);
                    }
                });
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * The status is numeric here, e.g. 0 gives {"status":0}, while encryptData writes its status
     * as a string. Returns "" if the put fails.
     */
    private String buildCodeJson(int code) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(code, this, 70007967967755L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        try {
            JSONObject json = new JSONObject();
            json.put("status", code);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * An unparsable or missing type stays -1 and nothing happens. Cases 5 and 7 open their pages
     * only when checkNetworkAndLogin returns true.
     */
    private void handleAccountAction(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69995083065864L).isSupported) {
            return;
        }

        int type = -1;
        try {
            JSONObject object = new JSONObject(jsonString);
            type = object.optInt("type", -1);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }

        if (type == -1) return;
        switch (type) {
            case 1:
                // Case 1 uses the fragment's context, while cases 2 and 3 use the stored context
                // field.
                LoginNavigator.startLogin(fragment.getContext(), true, "H5");
                break;
            case 2:
                LoginNavigator.startLoginDefault(context);
                break;
            case 3:
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_jump_once", true);
                LoginNavigator.startLoginOnce(context, bundle);
                break;
            case 4:
                AccountUtils.openAccountPage(fragment.getActivity(), null);
                break;
            case 5:
                if (!checkNetworkAndLogin()) {
                    return;
                }
                KugouWebUtils.startAppealWebActivity(fragment.getActivity(),
                        context.getResources().getString(com.zaltatro.common.R.string.account_appeal_title),
                        "http://m.musicapp.example/html/appeal.html");
                break;
            case 6:
                Bundle bundle2 = new Bundle();
                break;
            case 7:
                if (!checkNetworkAndLogin()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(context, ModifyUserInfoActivity.class);
                fragment.getActivity().startActivity(intent);
                break;
            case 8:
                // Called only for its own effect; the result is not checked.
                checkNetworkAndLogin();
                break;
        }
    }

    /**
     * The view changes apply only when fragment is a KGFelxoWebFragment. The type defaults to 1.
     * Type 4 changes only the loading mode without toggling the loading view, type 1 does both,
     * and other types only toggle the view.
     */
    private void handleLoadingState(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 70927090982921L).isSupported) {
            return;
        }

        try {
            JSONObject object = new JSONObject(jsonString);
            int isShow = object.optInt("isShow");
            int type = object.optInt("type", 1);
            if (fragment instanceof KGFelxoWebFragment) {
                if (type != 4) {
                    ((KGFelxoWebFragment) fragment).changeLoadingState(isShow == 1, true);
                }
                if (type == 1 || type == 4) {
                    // The loading mode defaults to 2 when the key is absent.
                    int loadingMode = object.optInt("loadingMode", 2);
                    ((KGFelxoWebFragment) fragment).changeLoadingMode(loadingMode);
                }
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    static void invokeJumpToPriribex(KugouTingWebLogicOld instance, String jsonData) {
        instance.jumpToPriribex(jsonData);
    }

    /**
     * Returns {"status":"0","data":""} when data is missing, empty or the input is not valid JSON.
     * Otherwise data holds the encrypted text and status is "1".
     */
    private String encryptData(String jsonString) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(jsonString, this, 69741679991309L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        String mCmd = "";
        try {
            JSONObject jsonCmd = new JSONObject(jsonString);
            mCmd = jsonCmd.optString("data");
        } catch (JSONException e1) {
            // Setting null here leads to the same empty-result branch as an empty string, because
            // TextUtils.isEmpty accepts both.
            mCmd = null;
            DebugLog.reportException(e1);
        }

        JSONObject json = new JSONObject();

        if (TextUtils.isEmpty(mCmd)) {
            try {
                json.put("status", "0");
                json.put("data", "");
            } catch (JSONException e1) {
                DebugLog.reportException(e1);
            }
        } else {
            try {
                String encCmd = AesCipher.encrypt(mCmd, ConfigManager.getInstance().getConfig(CommonConfigKeys.tunedAppRsa));
                json.put("data", encCmd);
                json.put("status", "1");
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }

        return json.toString();
    }

    /**
     * For skin type "0" the name comes from NightModeUtils for the current skin id; otherwise the
     * name saved in CommonSettingPrefs is used. isOffic is the inverse of isCustomSkin.
     */
    private String buildSkinJson() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70218421368332L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        JSONObject json = new JSONObject();
        String useskinId = NightModeUtils.getCurrentSkinId();
        String type = NightModeUtils.getSkinType(useskinId);

        try {
            String skinName;
            if ("0".equals(type)) {
                skinName = NightModeUtils.getSkinName(useskinId);
            } else {
                CommonSettingPrefs prefs = CommonSettingPrefs.getInstance();
                skinName = prefs.getSkinName();
            }

            json.put("isOffic", !NightModeUtils.isCustomSkin());
            json.put("skinName", skinName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Returns status 1 only when the network is available and isAdFreeUser is true, after opening
     * the group. In every other case it returns status 0, after either a dialog or a no-network
     * toast.
     */
    private String checkNetworkState() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70003673000458L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (SystemUtils.isNetworkAvailable(fragment.getActivity())) {
            if (AdConfig.isAdFreeUser()) {
                PriribexNavigator.openPriribexAutoApplyGroup(buildCustomIdentifier());
                return buildCodeJson(1);
            }
            SystemUtils.showDefaultDialog(fragment.getActivity());
            return buildCodeJson(0);
        }
        fragment.showToast(com.zaltatro.common.R.string.no_network);
        return buildCodeJson(0);
    }

    /**
     * Only a status of exactly "1" shows the extra left button; anything else, including a missing
     * status, hides it.
     */
    private void handleTitleStatus(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69956428359183L).isSupported) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            final String status = jsonObject.optString("status");
            fragment.runOnUITread(new Runnable() {
                @Override
                public void run() {
                    boolean visible = "1".equals(status);
                    // show gobackimage
                    fragment.getTitleDelegate().setExtraLeftVisible(visible);
                    // The click callback is installed on every call whatever the visibility, and
                    // it finishes the fragment.
                    fragment.getTitleDelegate().setLeftExtraClickCallback(new TitleDelegate.OnLeftExtraClickCallback() {
                        @Override
                        public void onLeftExtraClick(View v) {
                            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v, this, 68075232655881L).isSupported) {
                                return;
                            }

                            fragment.finish();
                        }
                    });
                }
            });
        } catch (JSONException e) {
            if (DebugLog.debugEnabled)
                DebugLog.reportException(e);
        }
    }

    /**
     * Does nothing unless reportKtvVip is set. isForce chooses which report is sent, and the
     * force-refresh flag is stored to match in either case.
     */
    private void reportRecordState(boolean isForce, String type, boolean status, String title) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(isForce, type, status, title, this, 71064529938441L).isSupported) {
            return;
        }

        if (!reportKtvVip) {
            return;
        }
        if (isForce) {
            KtvVipInfoHelper.reportVipStateType(type);
        } else {
            KtvVipInfoHelper.reportVipApmResult(status, title);
        }
        KtvVipInfoHelper.INSTANCE.setForceRefreshKtvVipInfo(isForce);
    }

    static void invokeCameraPermissionDialog(KugouTingWebLogicOld instance) {
        instance.showCameraPermissionDialog();
    }

    /**
     * Each call replaces bindAccUtil and passes isClose through to the factory. Type 1 cancels, 2
     * finishes and 3 signals success; any other type creates the helper but calls nothing on it.
     */
    private void handleBindAccount(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69694435350538L).isSupported) {
            return;
        }

        try {
            JSONObject object = new JSONObject(jsonString);
            int type = object.optInt("type");
            int close = object.optInt("isClose");
            bindAccUtil = EvleNiaBindAccFactory.createEvleNiaBindAcc(activity, webCallback, new KGEvleNiaListener() {
                @Override
                public void onEvleNiaEvent() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79637284788749L).isSupported) {
                        return;
                    }

                    invokeBindRefresh(KugouTingWebLogicOld.this);
                }
            }, close);
            // The factory can return null, in which case the command is dropped.
            if (bindAccUtil == null) return;
            if (type == 1) {
                bindAccUtil.onBindCancel();
            } else if (type == 2) {
                bindAccUtil.onBindFinish();
            } else if (type == 3) {
                bindAccUtil.onBindSuccess();
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }
}
