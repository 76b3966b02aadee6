/*
 * Runs a camera-permission check followed by a face-verification SDK session, and reports every
 * outcome to the H5 page through one broadcast action. startDetect requests the permission;
 * cancelling the rationale or denying it broadcasts a no-permission error, while granting it calls
 * openNortaTiaService. That method turns the incoming data string into SDK input, fills a Bundle
 * of options, logs in, and on login success starts verification. Both the verification result and
 * a login failure pass through buildAndNotifyResult, which maps them to a KGWbNortaTiaLiveResult.
 * The loginInProgress flag, shared across calls on the same instance, rejects a new session until
 * a callback has released the SDK.
 */
package nortatia;

import android.app.Activity;
import android.os.Bundle;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.logging.Logger2;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.zaltatro.modulewbcloudfacelive.KGWbCloudInputData;
import com.zaltatro.wbcloudfacelive.IWbNortaTiaLive;
import com.zaltatro.wbcloudfacelive.KGWbNortaTiaLiveResult;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;

import face.model.FaceError;
import face.model.WbFaceVerifyResult;

import wbcloud.WbNortaTiaSdk;

import resids.StringRes2;

import java.util.List;

/**
 * Face verification entry point. Every outcome reaches the H5 side only as a broadcast carrying a
 * KGWbNortaTiaLiveResult under "WBC_DATA".
 */
public class NortaTiaLiveService implements IWbNortaTiaLive {
    /**
     * Only the camera permission is requested for the whole flow.
     */
    private final String[] permissions = new String[]{"android.permission.CAMERA"};
    /**
     * Set just before login and cleared in the verification-result and login-failure callbacks,
     * after release; while true, openNortaTiaService returns without broadcasting anything, so a
     * second caller gets no reply.
     */
    private boolean loginInProgress = false;

    /**
     * All work is delegated, and results come back only as broadcasts, not as return values.
     */
    @Override
    public void startDetect(final Activity activity, final String data) {
        this.requestPermissionAndStart(activity, data);
    }

    /**
     * One of three paths runs per outcome reported by KGPermission: cancelling from the rationale
     * dialog and denial each broadcast a no-permission error with a different message, and a grant
     * continues to the SDK. The rationale's business-code callback is passed as null.
     */
    private void requestPermissionAndStart(final Activity activity, final String data) {
        Logger2.info(getSdkName(),
                getSdkName() + " requestPermission 开始调用 activity：%s，data:%s",
                activity, data);
        KGPermission.with(activity)
                .runtime()
                .permission(this.permissions)
                .rationale(new KGCommonRational.Builder(activity)
                        .setTitleResId(StringRes2.cameraPermissionTitle)
                        .setContentResId(StringRes2.cameraPermissionContent)
                        .setLocationResId(StringRes2.recordPermissionLocation)
                        .setBusinessCodeAndCallback(false, "kugou_number_one", null)
                        .setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                            @Override
                            public void callback() {
                                Logger2.info(getSdkName(),
                                        getSdkName() + " requestPermission 取消权限 -> sendCallbackToH5 activity：%s，data:%s",
                                        activity, data);
                                broadcastResultToH5(KGWbNortaTiaLiveResult.getNoPermissionErr("用户取消权限"));
                            }
                        }).build())
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                        Logger2.info(getSdkName(),
                                getSdkName() + " requestPermission 拒绝权限 -> sendCallbackToH5 activity：%s，data:%s",
                                activity, data);
                        broadcastResultToH5(KGWbNortaTiaLiveResult.getNoPermissionErr("用户拒绝权限"));
                    }
                })
                .onGranted(new GrantAction<List<String>>() {
                    @Override
                    public void onTokenAction(String token, List<String> list) {
                        Logger2.info(getSdkName(),
                                getSdkName() + " requestPermission 给予权限 -> openNortaTiaService activity：%s，data:%s",
                                activity, data);
                        openNortaTiaService(activity, data);
                    }
                }).start();
    }

    /**
     * Used both as the log tag and as the prefix of every log message.
     */
    private static String getSdkName() {
        return "腾讯云实名认证插件";
    }

    /**
     * status is 1 only when a result exists and reports success; a null result yields status 0
     * with every other field left unset. Error fields are filled only when a FaceError is present,
     * which is also serialized to JSON into WbFaceError. For example, a login failure arrives here
     * with success false and its FaceError, giving status 0 plus that error's code and
     * description.
     */
    private static void buildAndNotifyResult(WbFaceVerifyResult wbFaceVerifyResult) {
        KGWbNortaTiaLiveResult result = new KGWbNortaTiaLiveResult();
        result.status = (wbFaceVerifyResult != null
                && wbFaceVerifyResult.isSuccess()) ? 1 : 0;
        if (wbFaceVerifyResult != null) {
            result.liveRate = wbFaceVerifyResult.getLiveRate();
            result.sign = wbFaceVerifyResult.getSign();
            result.similarity = wbFaceVerifyResult.getSimilarity();
            FaceError faceError = wbFaceVerifyResult.getError();
            if (faceError != null) {
                result.err_code = faceError.getCode();
                result.err_msg = faceError.getDesc();
                result.WbFaceError = JsonUtils2.toJson(faceError);
            }
        }
        broadcastResultToH5(result);
    }
    /**
     * Single delivery channel for every outcome; receivers must read the extra under WBC_DATA from
     * this action.
     */
    private static void broadcastResultToH5(final KGWbNortaTiaLiveResult result) {
        BroadcastUtils.sendBroadcast(
                new KGIntent("com.zaltatro.android.action.wbcloudfacelive.status")
                        .putExtra("WBC_DATA", result));
        Logger2.info(getSdkName(), getSdkName() + " sendCallbackToH5 发送广播给H5 成功 result：%s", result);
    }
    /**
     * Public, so it can also be called directly without going through the permission request.
     */
    public void openNortaTiaService(final Activity activity, final String data) {
        // Guard against overlapping sessions; the early return sends no broadcast.
        if (this.loginInProgress) {
            Logger2.info(getSdkName(),
                    getSdkName() + " openNortaTiaService 正在调用SDK认证中 activity：%s，data:%s",
                    activity, data);
            return;
        }
        // Parses the raw data string, then converts it to the SDK's input model; a null result
        // from this chain is reported as an input error that echoes the raw data.
        WbNortaTiaSdk.WbCloudInputDataModel inputData = KGWbCloudInputData.trans(KGWbCloudInputData.from(data));
        if(inputData == null) {
            Logger2.info(getSdkName(),
                    getSdkName() + " openNortaTiaService inputData is null activity：%s，data:%s",
                    activity, data);
            broadcastResultToH5(KGWbNortaTiaLiveResult.getInputDataErr("参数错误:" + data));
            return;
        }
        // Fixed session options: Simplified Chinese, white colour mode, no video upload, no voice
        // prompts, comparison against an ID card.
        Bundle param = new Bundle();
        param.putSerializable("inputData", inputData);
        param.putBoolean("loadSo", false);
        param.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_zh_cn");
        param.putString("colorMode", "white");
        param.putBoolean("videoUpload", false);
        param.putBoolean("playVoice", false);
        param.putString("compareType", "idCard");
        // Gray-channel builds follow the report-log switch alone; other builds also require a
        // debug build, so non-debug builds outside the gray channel never enable SDK logging.
        if (SystemUtils.isGrayChannel()) {
            param.putBoolean("isEnableLog", DebugLog.getReportLogEnabled());
        } else {
            param.putBoolean("isEnableLog", AppState.debugBuild && DebugLog.getReportLogEnabled());
        }

        // Set before login starts so a call arriving during login is rejected.
        this.loginInProgress = true;
        WbNortaTiaSdk.getInstance().login(activity, param,
                new WbCloudFaceVerifyLoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        Logger2.info(getSdkName(),
                                getSdkName() + " openNortaTiaService onLoginSuccess 成功回调 activity：%s，data:%s",
                                activity, data);
                        // Verification starts only after login succeeds; the flag stays true until
                        // its result callback runs.
                        WbNortaTiaSdk.getInstance().startWbFaceVerifySdk(activity,
                                new WbCloudFaceVerifyResultListener() {
                                    @Override
                                    public void a(WbFaceVerifyResult wbFaceVerifyResult) {
                                        // Release and clearing the flag happen before notifying,
                                        // so a receiver reacting to the broadcast can start a new
                                        // session.
                                        WbNortaTiaSdk.getInstance().release();
                                        loginInProgress = false;
                                        Logger2.info(getSdkName(),
                                                getSdkName() + " openNortaTiaService startWbFaceVerifySdk 收到SDK认证结果 activity：%s，data:%s, wbFaceVerifyResult: %s",
                                                activity, data, wbFaceVerifyResult);
                                        buildAndNotifyResult(wbFaceVerifyResult);
                                    }
                                });
                    }

                    @Override
                    public void onLoginFailed(FaceError wbFaceError) {
                        WbNortaTiaSdk.getInstance().release();
                        loginInProgress = false;
                        Logger2.info(getSdkName(),
                                getSdkName() + " openNortaTiaService onLoginFailed 失败回调 activity：%s，data:%s, wbFaceError: %s",
                                activity, data, wbFaceError);
                        // Wraps the login error in a failed result so login failures share the
                        // same mapping and broadcast as verification results.
                        WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                        wbFaceVerifyResult.setSuccess(false);
                        wbFaceVerifyResult.setError(wbFaceError);

                        buildAndNotifyResult(wbFaceVerifyResult);
                    }
                });
    }
}
