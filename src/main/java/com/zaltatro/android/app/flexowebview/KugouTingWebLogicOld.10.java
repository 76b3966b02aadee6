package com.zaltatro.android.app.flexowebview;

import app.alarm.store.AdConfig;
import app.plugin2.RouterManager;
import app.so.X86SoChecker;
import app.user.CommonEnvManager;
import lyricai.LyricAiSwitch;
import resids.StringRes2;
import searchhistory.SearchHistoryManager;
import webbridge.BridgeHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.fragment.app.FragmentActivity;
import com.zaltatro.android.app.flexowebview.download.WebviewDownloadManager;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.msgcenter.MessageSystemFragment;
import com.zaltatro.android.useraccount.H5FragentStack;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.useraccount.EvleNiaSSABindFactory;
import com.zaltatro.common.useraccount.EvleNiaThirdInfoUtilFactory;
import com.zaltatro.common.useraccount.IEvleNiaForGetThirdInfoUtil;
import com.zaltatro.common.useraccount.IEvleNiaForSSABindUtil;
import com.zaltatro.common.useraccount.LoginNavigator;
import com.zaltatro.common.useraccount.UpdateCompleteEvent;
import com.zaltatro.common.utils.AppInfoHelper;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.fanxing.event.FxBindMobileSuccessEvent;
import com.zaltatro.framework.lyric.protocol.AICandidates;
import com.zaltatro.framework.lyric.protocol.LyricAIResponse;
import com.zaltatro.framework.lyric.protocol.LyricAiProtocol;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Web logic handler for KuGou flexo web pages.
 */
@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic implements
        CustomMultiPartEntity.ProgressListener, IKugouWebLogicCallbackEx, WebSegueListener {

    private static final String TAG = "KugouTingWebLogicOld";

    private IEvleNiaForGetThirdInfoUtil thirdInfoUtil;

    /** Reference to the owning activity */
    private Activity currentActivity;

    /**
     * Starts at -1 and is used to build the page path for playback initiators.
     */
    public int mCurrentIndex = -1;

    public boolean userEnabled = false;

    /**
     * Static and shared across instances; always read through getStringStack so it is created on
     * first use.
     */
    private static Stack<String> backStack;

    /** Delegate fragment hosting this web page */
    public DelegateFragment mFragment;

    private Context mContext;

    private boolean muteBackKey;

    private boolean pageUIReady;

    private IEvleNiaForSSABindUtil ssaBindUtil;

    private String lastUrl = "";
    boolean lock = false;
    /**
     * Exposed as the live map through getCountMap, not as a copy.
     */
    private HashMap<Integer, Integer> errorCountMap = new HashMap<>();

    private IKGFlexoWebScreenShotEvent kgFlexoWebScreenShotEvent;
    private String mCurrentUrl;
    private long mStartTime;
    private boolean isLyricPlayed;

    private BridgeHandler bridgeHandler;

    private void handleNoOpWithArg(String data) {
        // Apart from the proxy call, this method does nothing. With switches1 null it has no
        // effect.
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(data, this, 70265666009103L);
        }
    }

    /**
     * 检测是否dk下载
     */
    private boolean isDownloadDk(String data) {
        // When switches1 is set and the proxy reports support for this id, its result replaces the
        // rest of the method. Otherwise the body below runs.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 69578471231503L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean isDownloadDk = false;
        try {
            JSONObject object = new JSONObject(data);
            // Only a value of 1 counts. Other values, a missing key or unparsable data all give
            // false, because exceptions are swallowed.
            int downloadDk = object.optInt("downloadDK", 0);
            if (downloadDk == 1) {
                isDownloadDk = true;
            }
        } catch (Exception e) {
        }
        return isDownloadDk;
    }

    private void ignoreCallback(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(data, this, 71034465166858L);
        }
    }

    private String handleSilentRequest(final String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 69866234044938L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }


    private String handleUpdateStatus(final String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 69896298816521L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            JSONObject j = new JSONObject(data);
            int isUpdate = j.optInt("isUpdate", 0);
            int type = j.optInt("type", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is always {"status":"1"} once the proxy step is passed, whatever the input.
        JSONObject ret = new JSONObject();

        try {
            ret.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }


    private String checkAppInstalled(final String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 69660075611658L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String resultString = "";
        // The download flag is cleared before parsing, so it is cleared even when the data is
        // malformed.
        WebviewDownloadManager.getInstance().setDownloadFlag(false);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String pkgName = jsonObject.optString("pkgName");
            JSONObject item = new JSONObject();
            if (AppInfoHelper.isPackageInstalled(this.mFragment.getActivity(), pkgName)) {
                item.put("status", 1);//app安装状态
            } else {
                item.put("status", 0);//app安装状态
            }
            resultString = item.toString();
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("ValbeNiaWebFragment", "checkInstall:" + resultString);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.reportException(e);
            }
        }
        // Any exception returns an empty string rather than a JSON object.
        return resultString;
    }

    private void handleUidLogin(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70914206080526L).isSupported) {
            return;
        }
        int userID = 0;
        try {
            JSONObject json = new JSONObject(data);
            //获取传入的用户ID
            userID = json.optInt("uid");
            // Friend status is loaded only when the data parses. A parse failure sends an empty
            // friend status instead.
            loadFriendStatus();
        } catch (JSONException e) {
            DebugLog.reportException(e);
            sendEmptyFriendStatus();
        }
    }

    private void handleEmptyCall(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(data, this, 69861939077641L);
        }
    }


    /**
     * Passes the "isNotClose" flag to the hosting fragment.
     */
    private String setIgnoreClose(final String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 69874823979532L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        boolean b = false;
        try {
            JSONObject ignoreCloseObj = new JSONObject(data);
            int isNotClose = ignoreCloseObj.optInt("isNotClose", 0);
            // Only isNotClose 1 sets the flag. Unparsable data leaves it false, and false is still
            // pushed to the fragment.
            if (isNotClose == 1) {
                b = true;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Fragments without this interface are left alone, but status "1" is still returned.
        if (mFragment instanceof H5FragentStack.IIgnoreCloseEvent) {
            H5FragentStack.IIgnoreCloseEvent ignoreCloseEvent = (H5FragentStack.IIgnoreCloseEvent) mFragment;
            ignoreCloseEvent.setIgnoreClose(b);
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }


    /**
     * H5调用native刷新页面
     **/
    private String reloadWebPage(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 69801809534475L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing reloadIndex refreshes the fragment at index 0.
            int index = jsonObject.optInt("reloadIndex", 0);
            FlexoWebRecorder.getInstance().refreshFragmentAt(index);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }

        return "";
    }


    /**
     * Dispatches activity results from third-party app operations.
     */
    private boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(requestCode, resultCode, data, this, 69892003849224L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // With no bridge handler, every result is reported as unhandled.
        if (this.bridgeHandler == null)
            return false;

        boolean handled = false;
        // Only RESULT_OK results carrying request code 11, 12, 13, 17 or 18 reach the bridge
        // handler. Cancelled results and any other code return false, so the caller can still
        // handle them.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == 11
                || requestCode == 12
                || requestCode == 13
                || requestCode == 17
                || requestCode == 18)) {
            this.bridgeHandler.onActivityResult(requestCode, resultCode, data);
            handled = true;
        }

        return handled;
    }


    /**
     * Returns the static back-navigation stack, creating it if needed.
     *
     * @return the back-navigation Stack
     */
    public static Stack<String> getStringStack() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 70845486602766L);
            if (result.isSupported) {
                return (Stack<String>) result.result;
            }
        }
        // The stack is static, so every instance shares it and it outlives any single page.
        if (backStack == null)
            backStack = new Stack<String>();
        return backStack;
    }

    /**
     * Handles the bind mobile result.
     *
     * @param data The bind result data (JSON format)
     */
    private void handleBindMobileResult(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 69587061166601L).isSupported) {
            return;
        }
        try {
            JSONObject jsonBindResult = new JSONObject(data);
            int status = jsonBindResult.optInt("status");
            String newPhone = jsonBindResult.optString("new_phone");
            // Only status 1 acts, and a missing status reads as 0. An empty new_phone also opens
            // the unbind screen. Both events are posted whether or not new_phone is empty.
            if (status == 1) {
                if (TextUtils.isEmpty(newPhone)) {
                    LoginNavigator.startUnbindMobileSucceed(currentActivity);
                }
                // The user value is reset to -1 before the events are posted, so listeners already
                // see the reset value.
                SettingPrefs.getInstance().putUserLong(CommonEnvManager.getUserId(), -1L);
                UpdateCompleteEvent updateCompleteEvent = new UpdateCompleteEvent(103);
                updateCompleteEvent.extra = newPhone;
                EventBus.getDefault().post(updateCompleteEvent);

                EventBus.getDefault().post(new FxBindMobileSuccessEvent());
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Removes each entry of the given JSON array from the search history.
     *
     * @param data JSON array of entries
     */
    private void handleStringList(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 69556996395018L).isSupported) {
            return;
        }
        try {
            // Unparsable data removes nothing. Entries are removed in array order.
            JSONArray jsonHistoryList = new JSONArray(data);
            for (int i = 0; i < jsonHistoryList.length(); i++) {
                SearchHistoryManager.removeHistory(jsonHistoryList.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays network music via the fee delegate.
     */
    private void playNetMusic(final String jsonObject) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonObject, this, 69793219599881L).isSupported) {
            return;
        }
        // The initiator is built from the current index, which starts at -1.
        webCallback.playNetMusicUtil(this.mFragment.getContext(), this.mFragment.getSourcePath(), createInitiator(getPagePathWithIndex(this.mCurrentIndex)), jsonObject, mFragment.getContext().getValreNixDelegate());
        // The flag is set after playback is handed off and is read through the static
        // isLyricPlayed accessor.
        this.isLyricPlayed = true;
    }


    /**
     * This static accessor takes the instance explicitly and returns its live map, so callers
     * share its state.
     */
    static HashMap getCountMap(final KugouTingWebLogicOld instance) {
        return instance.errorCountMap;
    }

    private String identificationStatusJson(int status) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(status, this, 70733817451532L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "getIdentificationStatus: status=" + status);
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return ret.toString();
    }

    private void handleUserInfo(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 71030170199561L).isSupported) {
            return;
        }
        // Empty data returns before any parsing.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String nickName = "";
        long userId = 0;
        String userPic = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            userId = jsonObject.optLong("userid");
            nickName = jsonObject.optString("nickname");
            userPic = jsonObject.optString("avatar");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showCameraPermissionDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69625715872778L).isSupported) {
            return;
        }
        try {
            // The dialog is shown only while the activity is alive and not finishing.
            if (currentActivity != null && !currentActivity.isFinishing()) {
                PermissionHandler.showCameraPermissionDialog(mContext,
                        mContext.getString(com.zaltatro.common.R.string.permission_denied_camera_realface));
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }

        // Access is reported as 0 whether the dialog was shown, skipped or threw.
        notifySysAccess(0);
    }

    private void handlePostEvent(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 69488276917258L).isSupported) {
            return;
        }
        try {
            JSONObject postEventObject = new JSONObject(data);
            // getString and getJSONObject throw JSONException when a key is missing. A missing
            // postEvent, dic, rid or p3 ends in the catch below.
            String postEvent = postEventObject.getString("postEvent");
            JSONObject dic = postEventObject.getJSONObject("dic");
            if (dic != null) {
                String rid = dic.getString("rid");
                String p3 = dic.getString("p3");
                if (!TextUtils.isEmpty(p3)) {
                    // The replacement string is backslash plus quote, so each double quote in p3
                    // gains a leading backslash. For example, a"b becomes a\"b.
                    p3 = p3.replaceAll("\"", "\\\\\\\"");
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("rid", rid);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

    }

    private void handleEmptyAction() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 70252781107212L);
        }
    }

    /**
     * This static accessor reads the instance's page-ready flag.
     */
    static boolean isPageUIReady(KugouTingWebLogicOld self) {
        return self.pageUIReady;
    }

    /**
     * Checks network availability and the account precondition before proceeding.
     *
     * @return {@code true} if both checks pass
     */
    private boolean checkNetworkAndLogin() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 69999378033161L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True is returned only when the device check passes and the user is ad-free. A failing
        // device check always shows the no_network toast. A passing check without ad-free status
        // shows the default dialog instead.
        if (SystemUtils.isLegacySpecialDevice(mFragment.getActivity())) {
            if (AdConfig.isAdFreeUser()) {
                return true;
            } else {
                SystemUtils.showDefaultDialog(mFragment.getActivity());
                return false;
            }
        } else {
            mFragment.showToast(com.zaltatro.common.R.string.no_network);
            return false;
        }
    }

    private void requestAiLyric() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70746702353423L).isSupported) {
            return;
        }
        // With the switch off, no request is made. The editor opens with both flags false and no
        // candidate.
        if (!LyricAiSwitch.isEnabled()) {
            openLyricMakerWithDefaults();
            return;
        }

        Action1<LyricAIResponse> onResult = new Action1<LyricAIResponse>() {
            @Override
            public void call(final LyricAIResponse response) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(response, this, 69144679528458L).isSupported) {
                    return;
                }
                // A null response or any status other than 200 takes the same failure path as a
                // thrown error.
                if (response != null && response.status == 200) {
                    boolean commitTheme = false;
                    boolean isAiUser = false;
                    if (response.show_theme != null) {
                        commitTheme = (response.show_theme.commit_theme == 1);
                        isAiUser = (response.show_theme.is_ai_user == 1);
                    }
                    // Only the first candidate is passed on. A null or empty list gives null, and
                    // the editor then opens without MAKE_AI_LYRIC.
                    AICandidates aiCandidates =
                            CollectionUtils.isEmpty(response.ai_candidates)
                                    ? null
                                    : response.ai_candidates.get(0);
                    onAiLyricCandidatesLoaded(KugouTingWebLogicOld.this, commitTheme, isAiUser, aiCandidates);
                } else {
                    onAiLyricRequestFailed(KugouTingWebLogicOld.this);
                }
            }
        };

        Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                onAiLyricRequestFailed(KugouTingWebLogicOld.this);
            }
        };

        LyricAiProtocol.requestAiCandidates(PlaybackServiceUtil.getCurrentSongName(),
                PlaybackServiceUtil.getCurrentSingerName(), onResult, onError);
    }

    private void initThirdInfoUtil() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69763154828298L).isSupported) {
            return;
        }
        this.thirdInfoUtil = EvleNiaThirdInfoUtilFactory.createEvleNiaThirdInfoUtil(webCallback);
        // The third-party info request starts only when the factory returns a util.
        if (thirdInfoUtil != null) {
            thirdInfoUtil.onThirdInfoRequest();
        }
    }

    private void requestCameraPermission(){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69621420905481L).isSupported) {
            return;
        }
        KGPermission.with(mContext).runtime().permission("android.permission.CAMERA").rationale(new KGCommonRational.Builder(currentActivity)
                .setTitleResId(StringRes2.cameraPermissionTitle)
                .setContentResId(StringRes2.cameraPermissionContent)
                .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
                .setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                    @Override
                    public void callback() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77627240064521L).isSupported) {
                            return;
                        }
                        onCameraRationaleCancelled(KugouTingWebLogicOld.this);
                    }
                }).build())
                .onDenied(permissions -> onRecordPermissionGranted(permissions))
                .onGranted((permissionName, permissions) -> notifySysAccessGranted(permissionName, permissions))
                .start();
    }

    /**
     * This static accessor returns the instance's context.
     */
    static Context getContext(final KugouTingWebLogicOld instance) {
        return instance.mContext;
    }

    private String requestStoragePermission(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 70300025747983L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The permission request runs asynchronously. This method returns "" at once, before the
        // user answers.
        final FragmentActivity activity = mFragment.getActivity();

        KGPermission.with(activity)
                .runtime()
                .permission(TakingUserImageUtil.storagePermissions)
                .rationale(new KGCommonRational.Builder(activity)
                        .setTitleResId(StringRes2.storagePermissionTitle)
                        .setContentResId(StringRes2.storagePermissionContent)
                        .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
                        .build())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxy.proxy1Arg(data, this, 71421012229132L);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxy.proxy1Arg(data, this, 80762566237195L);
                        }
                    }
                })
                .rationaleDeniedNoticeType(1)
                .start();


        return "";
    }


    private void openLyricMakerWithDefaults() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70750997321224L).isSupported) {
            return;
        }
        // The editor opens with both AI flags false and no candidate.
        openLyricEditor(false, false, null);
    }

    private void handleVerifyResult(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 69754564893704L).isSupported) {
            return;
        }
        // The raw data is handed to the fragment before any parsing, even when it is empty or
        // malformed.
        if (mFragment instanceof KGFelxoWebFragment) {
            KGFelxoWebFragment felxoWebFragment = KGFelxoWebFragment.class.cast(mFragment);
            felxoWebFragment.setCommonVerifyJson(data);
        }
        int status = 0;
        int errorCode = 0;
        String errorMsg = "";
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonBindResult = new JSONObject(data);
                status = jsonBindResult.optInt("status");
                errorCode = jsonBindResult.optInt("error_code");
                errorMsg = jsonBindResult.optString("error_msg");
                int closeWebView = jsonBindResult.optInt("close_webview", 0);
                // Only close_webview 1 closes the page. error_msg is shown as a toast first, and
                // an empty message still triggers the close.
                if (closeWebView == 1) {
                    ToastUtil.show(mContext, errorMsg);
                    mFragment.finish();
                    // With no delegate on the fragment, the host activity is finished as well.
                    if (mFragment.getDelegate() == null) {
                        mFragment.getActivity().finish();
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    private String getCurrentIdentificationStatus() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 70295730780686L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = "";
        // Status is 1 on non-x86 devices and 0 on x86.
        boolean identificationApplied = !X86SoChecker.isX86Device();
        int status = identificationApplied ? 1 : 0;

        result = identificationStatusJson(status);
        return result;
    }

    private void openMessageSystem() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69926363588104L).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("msg_tag", "singer_qa");
        mFragment.startFragment(MessageSystemFragment.class, bundle);
    }

    /**
     * This static accessor reads the instance's lyric-played flag.
     */
    static boolean isLyricPlayed(KugouTingWebLogicOld kugouTingWebLogicOld) {
        return kugouTingWebLogicOld.isLyricPlayed;
    }

    private void resetState2() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70171176727561L).isSupported) {
            return;
        }
        // Delegates with an empty argument.
        checkSupportedCall("");
    }


    private String getNetworkStatusJson() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70227011302926L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String ds2 = "";
        // The network reply depends on the same check that shows the toast or dialog, so asking
        // for status can also show UI.
        boolean networkAvailable = checkNetworkAndLogin();
        int status = networkAvailable ? 1 : 0;
        JSONObject ret = new JSONObject();
        try {
            // XOR with 1 flips the check result: a passing checkNetworkAndLogin gives status 1 and
            // is written as 0, and a failing one gives 0 and is written as 1.
            ret.put("status", status ^ 1);
            ds2 = ret.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ds2;
    }


    private void openLyricEditor(boolean commitTheme, boolean isAiUser,
                                 final AICandidates aiCandidates) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(commitTheme, isAiUser, aiCandidates, this, 70755292288521L).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_player", false);
        bundle.putString("page_path", "求歌词榜");
        bundle.putString("path", " ");
        bundle.putInt("enter_lyric_make_page", 2);
        bundle.putBoolean("ARG_FROM_H5", true);
        // The candidate is added only when present. Both AI flags are always written, false by
        // default.
        if (aiCandidates != null) {
            bundle.putParcelable("MAKE_AI_LYRIC", aiCandidates);
        }
        bundle.putBoolean("AI_COMMIT_THEME", commitTheme);
        bundle.putBoolean("AI_IS_AI_USER", isAiUser);
        RouterManager.getInstance().openFragmentForResult("kugou@moduleLyricMaker@LyricMakeContentEditFragment", bundle, true);
    }

    private void handleSsaBind(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 69758859861001L).isSupported) {
            return;
        }
        try {
            final JSONObject json = new JSONObject(data);
            final int partner = json.optInt("partner");
            final int returnUserInfo = json.optInt("returnUserInfo");
            // Each call builds a new util and replaces the previous one in the field. A null util
            // ends the call quietly.
            this.ssaBindUtil = EvleNiaSSABindFactory.createEvleNiaSSABindUtil(currentActivity, webCallback);
            if (ssaBindUtil == null) {
                return;
            }
            // onSsaBindError runs with returnUserInfo before the partner switch. Partners other
            // than 1, 2 and 95 get only this call.
            ssaBindUtil.onSsaBindError(returnUserInfo);
            switch (partner) {
                case 1:
                    ssaBindUtil.onSsaBindFinish();
                    break;
                case 2:
                    ssaBindUtil.onSsaBindCancel();
                    break;
                case 95:
                    ssaBindUtil.onSsaBindSuccess();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }


    /**
     * Recorder management
     */
    private String resumeRecordedPage(DelegateFragment fragment, String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fragment, data, this, 69797514567178L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing resumeIndex resumes index 0. Animation is on only when anim is exactly 1.
            int index = jsonObject.optInt("resumeIndex", 0);
            boolean anim = jsonObject.optInt("anim", 0) == 1;
            FlexoWebRecorder.getInstance().notifyFragmentAt(fragment, index, anim);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return "";
    }
}
