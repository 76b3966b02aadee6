/*
 * Routes the text decoded from a QR code to an action in the app, and decodes QR codes from picked
 * image files into the same path. handleDecodeResult tests the text against a fixed order of
 * prefixes and substrings, and the first match wins, so a string matching several patterns takes
 * the earliest branch. Images returned through onActivityResult go to decodeImages, which decodes
 * each file on an IO thread and passes the text back to handleDecodeResult on the main thread.
 * Rescans go through the handler given to setRestartHandler, and the constructor's wifi receiver
 * stays registered until unregisterWifiReceiver is called.
 */
package com.zaltatro.android.qrcodescan.scan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.Result;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.android.evvivo.net.EvvivoWebFragment;
import com.zaltatro.android.qrcodescan.QRCodeScanFragment;
import com.zaltatro.android.qrcodescan.decode.KGQRCodeActivityHandler;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SettingsReader;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.fanxing.util.StringCodecUtils;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelTimeManager;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.ipc.iservice.pctransfer.PcTransferClient;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.jalderel.android.KGJalderelRenderActivity;
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo;

import de.greenrobot.event.EventBus;

import plugin2.PluginInfo;

import plugin2.DexLoadManager;

import scantime.ScanTimeMonitor;

import java.util.List;
import java.util.Map;

import app.redpacket.scan.RedRecognizeUtils;

import app.playback3.NamedHolder;

import app.sydevo.RewardAdObleVelProtocol;

import app.reward.RewardAdObleVelJumpUtils;

import app.broadcast.BroadcastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.core2.PageNavigator;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import crypto2.AesCrypto;

import dlna.qrcode.QrDlnaInfo;

import app.toast.CustomToast;

import app.user.CommonEnvManager;

import transfer.PcTransferInterfaceFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ScanResultHandler {

    private static final String logTag = "b";
    /**
     * Host fragment. Progress, toasts, finishing, context and fragment replacement all go through
     * it, so nearly every method here dereferences it.
     */
    protected QRCodeScanFragment scanFragment;

    /**
     * Target of the delayed restart-preview messages. It is null until setRestartHandler is
     * called, and restartPreviewDelayed checks for that.
     */
    private KGQRCodeActivityHandler restartHandler;

    /**
     * The field initializer for wifiConnectReceiver runs before this body, so the receiver is
     * already non-null when it is registered for both wifi connect actions.
     */
    public ScanResultHandler(QRCodeScanFragment qRCodeScanFragment) {
        scanFragment = qRCodeScanFragment;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.mediatransfer.wifi_connect_success");
        intentFilter.addAction("com.zaltatro.android.mediatransfer.wifi_connect_fail");

        BroadcastUtils.registerLocalReceiver(wifiConnectReceiver, intentFilter);
    }

    /**
     * Handles a JSON payload carrying userid, entrance_id and codeid. It stops with a toast when
     * SystemUtils.isLegacySpecialDevice returns false, and with a mismatch toast when userid
     * differs from the logged-in user's id. If the text does not parse, userid stays 0 and
     * entrance_id stays 47. A parsed object that lacks entrance_id yields 0 instead, because
     * optInt returns 0 for a missing key.
     */
    private void handleObleVelCode(String codeurl){
        if(!SystemUtils.isLegacySpecialDevice(getScanContext())){
            CustomToast.makeIconToastByRes(getScanContext(), -1, com.zaltatro.common.R.string.comm_no_network, 0).show();
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("devuser", logTag + "checkAndGoToFreeMode() called with: codeurl = [" + codeurl + "]");
        }
        JSONObject jsonObj;
        long userid = 0;
        int entrance_id = 47;
        String codeid = "";
        try {
            jsonObj = new JSONObject(codeurl);
            userid = jsonObj.optLong("userid");
            entrance_id = jsonObj.optInt("entrance_id");
            jsonObj.optString("taskid");
            codeid = jsonObj.optString("codeid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(userid != CommonEnvManager.getUserId()){
            ToastUtil.showToast(getScanContext(), "账号不匹配,请更换账号后重试");
            return;
        }
        // The jump to the reward page happens only when no reward time remains, but the code is
        // reported as used in both cases.
        if(RewardAdObleVelTimeManager.getInstance().getRemainingSeconds() <= 0){
            RewardAdObleVelJumpUtils.jump(scanFragment.getContext(), entrance_id);
        }
        RewardAdObleVelProtocol.reportQrCodeUsed(codeid);
    }

    /**
     * Dismisses the progress dialog at once, then after 800 ms finishes the fragment with true and
     * opens the red-packet page. The argument is only used for logging.
     */
    private void handleRedPacketDecode(String codeurl) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("KGRedDecodeDelegate", "handleDecode codeurl:" + codeurl);
        }
        dismissProgress();
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread,
        // such as the main thread that decodeImages delivers on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scanFragment.finish(true);
                RedRecognizeUtils.jumpToRed(scanFragment);
            }
        }, 800);
    }

    /**
     * Empty text only schedules a rescan after 500 ms. In host-transmit mode the raw text is sent
     * to the host and the scan closes without parsing. Branches that neither return nor throw end
     * at the dismissProgress call at the bottom.
     */
    public void handleDecodeResult(String result) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair(logTag, "handle decode : " + result);
        }
        if (TextUtils.isEmpty(result)) {
            restartPreviewDelayed(500);
            return;
        }
        if (scanFragment != null && scanFragment.needsTransmitToHost()) {
            scanFragment.sendMessageToHost(result);
            finishScan();
            return;
        }
        // The device URL prefix defaults to this constant and is replaced by the remote config
        // value when that value is non-empty. The device branch matches it with startsWith.
        String defaultUrl = "https://activity.musicapp.example/device/v-224e0d32/play.html";
        String configUrl = ConfigManager2.getInstance().getString(KGConfigKeysBase.CONNECT_DEVICE_H5);
        if (!TextUtils.isEmpty(configUrl)) {
            defaultUrl = configUrl;
        }
        if ("red_packet_vip".equals(result)) {
            handleRedPacketDecode(result);
            return;
        }
        else if(result.startsWith("kugouscan://")){
            if (result.startsWith("kugouscan://op=KugouMiniAppDebug")) {
                return;
            }
            else if(result.startsWith("kugouscan://op=KugouEvvivoOffline")||result.startsWith("kugouscan://op=KugouEvvivoDebug")){
                if(result.startsWith("kugouscan://op=KugouEvvivoOffline")){
                    // replace strips the marker and leaves the rest of the text as the web URL.
                    // For example, the marker followed directly by a URL passes just that URL to
                    // the fragment.
                    String code = result.replace("kugouscan://op=KugouEvvivoOffline", "");
                    Bundle bundle = new Bundle();
                    bundle.putString("evvivo_web_url", code);
                    TopFragmentProvider.openFragment(EvvivoWebFragment.class, bundle);
                    dismissProgress();

                }
                else if (result.startsWith("kugouscan://op=KugouEvvivoDebug")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("evvivo_is_debug", true);
                    TopFragmentProvider.openFragment(EvvivoWebFragment.class, bundle);
                    dismissProgress();
                }
                return;
            }
            else if(result.startsWith("kugouscan://op=KugouKuxDebug")){
                String code = result.replace("kugouscan://op=KugouKuxDebug", "");
                Bundle bundle = new Bundle();
                bundle.putString("web_url", code);
                dismissProgress();
                return;
            }
            else if(!result.contains("&")){
                handleNoQrCodeFound();
                restartPreviewDelayed(500);
                return;
            }
            else {
                // Takes the second '&' segment and drops its first four characters, which hold the
                // parameter name. For example, 'x&uid=QUJD' yields 'QUJD'. The segment must be at
                // least four characters long for substring to succeed.
                String res = result.split("&")[1];
                if (res != null && !TextUtils.isEmpty(res)) {
                    String id = res.substring(4);
                    try {
                        // Newlines are removed before Base64 decoding. The decrypted text is
                        // parsed with CmtUtils.parseLong and passed to the profile page as
                        // guest_user_id.
                        String decodeResult = AesCrypto.decryptToString(Base64.decode(id.replace("\n", ""), Base64.DEFAULT),
                                "UTF-8",
                                "REPLACE_ME_KEY16",
                                "REPLACE_ME_KEY16");
                        if (decodeResult != null && !TextUtils.isEmpty(decodeResult)) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("guest_user_id", CmtUtils.parseLong(decodeResult));
                            bundle.putString("source", "首页+号/扫一扫");
                            NavigationUtils.handleFragmentArgs(scanFragment, bundle);

                            BackgroundServiceUtil.trace(new WidgetTraceTask(getScanContext(), FunctionPart1.SCAN_GUEST_PROFILE).setIvar1(String.valueOf(1)));

                        } else {
                            handleNoQrCodeFound();
                        }
                    } catch (Exception e) {
                        restartPreviewDelayed(500);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair(logTag, "解密失败 : " + result);
                        }
                        handleNoQrCodeFound();
                        e.printStackTrace();
                    }
                } else {
                    handleNoQrCodeFound();
                }
            }

        }
        else if(result.startsWith("http://m.musicapp.example/pc_download/index.php")){
            // 文件传输插件, 先停止传输, 再解析二维码
            DexLoadManager.getInstance(AppState.getContext()).loadPlugin(PluginInfo.TRANSFER);
            // The transfer plugin is loaded and any running transfer is stopped before the new
            // code is handed over.
            PcTransferClient.stopTransfer();
            //文件传输
            if (!PcTransferInterfaceFactory.handleQrCode(result))
            {
                // When handleQrCode returns false, the code was not taken, so scanning restarts
                // after 500 ms.
                restartPreviewDelayed(500);
            }
        } else if (result.contains("lgk=") && (result.contains(".musicapp.example")||result.contains(".musiclink.example"))) {
            try {
                // Takes the text after the first '?' and drops four characters for the 'lgk='
                // name. For example, '...?lgk=12345' yields guest user id 12345. A URL without '?'
                // throws ArrayIndexOutOfBoundsException, which the catch below reports as a failed
                // scan.
                String res = result.split("\\?")[1].substring(4);
                if (res != null && !TextUtils.isEmpty(res)) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("guest_user_id", CmtUtils.parseLong(res));
                        bundle.putString("source", "首页+号/扫一扫");
                        NavigationUtils.handleFragmentArgs(scanFragment, bundle);
                }
            } catch (Exception e) {
                restartPreviewDelayed(500);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(logTag, "解密失败 : " + result);
                }
                handleNoQrCodeFound();
                e.printStackTrace();
            }
        } else if (result.contains("\"from\":\"pc\"")){
            // This substring is tested before the dlna one, so a payload containing both is
            // handled here.
            handleObleVelCode(result);
            dismissProgress();
            return;

        } else if (result.contains("\"type\":\"dlna\"")) {
            // A non-null QrDlnaInfo means the payload was accepted. The raw JSON is then broadcast
            // across processes with a compat flag, an event is posted, and the method returns
            // before the final dismissProgress.
            QrDlnaInfo qrDlnaInfo = QrDlnaInfo.handleScan(result, true);
            if (qrDlnaInfo != null) {
                KGIntent intent = new KGIntent("com.zaltatro.android.action.qrdlna_result");
                intent.putExtra("key_kgpc_qrcode_json", result);
                intent.putExtra("key_kgpc_qrcode_compat", true);
                BroadcastUtils.sendIpcBroadcast(intent, true);
                EventBus.getDefault().post(new NamedHolder.ValueMarker());
                return;
            } else {
                restartPreviewDelayed(500);
            }
        } else if (result.startsWith("joinktv://")) {// 进 ktv 唱歌房间
            String[] resultArray = result.split("&");
            if (resultArray.length > 2) {
                String ip = "";
                if (resultArray[1].startsWith("serverip=") && resultArray[1].length() > 9) {//移除信息
                    ip = resultArray[1].substring(9);
                }
                String connectId = "";
                if (resultArray[2].startsWith("connid=") && resultArray[2].length() > 7) {//移除信息
                    connectId = resultArray[2].substring(7);
                }
                Bundle args = new Bundle();
                args.putString("serverIp", ip);
                args.putString("connectId", connectId);
                Class topClazz = null;
                try {
                    // The fragment class is looked up by name at runtime. If it is absent, nothing
                    // opens and the progress dialog is dismissed at the end.
                    topClazz = Class.forName("com.zaltatro.ktv.android.record.activity.SyncSingFragment");
                    openFragment(topClazz, args);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // 我们的智能设备
        else if (result.startsWith(defaultUrl)) {
            // A logged-out user is sent to the device page by name, and the scan closes without
            // parsing the URL.
            if (!CommonEnvManager.isLoggedIn()) {
                NavigationUtils.openPageByName(scanFragment,"智能设备");
                dismissProgress();
                finishScan();
                return;
            }
            try {
                String device_id = "";
                String pName = "";
                String uName = "";
                String support_features = "";
                int device_type = 0;
                String[] array = result.split("&");
                // Each '&' part is matched by substring in this order, so a part containing both
                // 'pid=' and 'did=' is taken as pid. Only the text between the first and second
                // '=' is kept, so 'pid=a=b' gives 'a'.
                for (String key_val : array) {
                    if (key_val.contains("pid=")) {
                        String[] pid_array = key_val.split("=");
                        if (pid_array.length > 1) {
                            pName = pid_array[1];
                        }
                    } else if (key_val.contains("did=")) {
                        String[] did_array = key_val.split("=");
                        if (did_array.length > 1) {
                            device_id = did_array[1];
                        }
                    } else if (key_val.contains("ct=")) {
                        String[] ct_array = key_val.split("=");
                        if (ct_array.length > 1) {
                            device_type = SettingsReader.parseIntSafe(ct_array[1]);
                        }
                    } else if (key_val.contains("userId=")) {
                        String[] ct_array = key_val.split("=");
                        if (ct_array.length > 1) {
                            uName = ct_array[1];
                        }
                    }else if (key_val.contains("support_features=")) {
                        String[] ct_array = key_val.split("=");
                        if (ct_array.length > 1) {
                            support_features = ct_array[1];
                        }
                    }
                }

                // The playback reset runs on a background executor, so the scan closes without
                // waiting for it.
                BackgroundExecutor.getInstance().execute(() -> resetPlaybackService());
                dismissProgress();
                finishScan();
            } catch (Exception e) {
                restartPreviewDelayed(500);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(logTag, "解密失败 : " + result);
                }
                handleNoQrCodeFound();
                e.printStackTrace();
            }
        } else if (result.contains("singercardverify") && ConfigManager2.getInstance().getInt(new ConfigKey("show.fx.qqmusic.singercardEnable"), 1) == 1) {
            try {
                String realSingerCardVerify = "";
                // The singercardverify query value must be JSON, and it becomes the router params
                // of the singer_card_auth page. A parse failure is swallowed, and the progress
                // dialog is dismissed at the end.
                Map<String, String> queryParams = StringCodecUtils.parseQueryParams(result);
                if (queryParams != null) {
                    String singerCardVerify = queryParams.get("singercardverify");
                    if (!TextUtils.isEmpty(singerCardVerify)) {
                        realSingerCardVerify = singerCardVerify;
                        dismissProgress();
                        finishScan();
                        JalderelRouterInfo jalderelRouterInfo = new JalderelRouterInfo();
                        jalderelRouterInfo.setParams(new Gson().fromJson(realSingerCardVerify, JsonObject.class));
                        jalderelRouterInfo.setPageName("singer_card_auth");
                        KGJalderelRenderActivity.startWithRouterInfo(scanFragment.getActivity(), jalderelRouterInfo, true);
                        return;
                    }
                }
            } catch (Exception e) {
                // malformed parameters are ignored
            }
        } else if(TextUtils.isEmpty(result)){

        }
        else {
            // Any text that matches no earlier branch is opened as a web page with an empty
            // bundle.
            Bundle bundle = new Bundle();
            PageNavigator.openVkgWeb(result, bundle);
        }
        dismissProgress();
    }

    /**
     * Each image gets its own Observable, so one result can call handleDecodeResult several times.
     * File decoding runs on the IO scheduler, and results are handled on the main thread, which
     * the UI calls and the Handler in handleRedPacketDecode require.
     */
    private void decodeImages(List<ImageEntry> imageEntryList) {
        if (CollectionUtil.isEmpty(imageEntryList)) {
            return;
        }
        for (ImageEntry imageEntry : imageEntryList) {
            Observable.just(imageEntry.getPath())
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<String, Result>() {
                        @Override
                        public Result call(String s) {
                            return ImageUtil.decodeQRCodeFromFile(s);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Result>() {
                        @Override
                        public void call(Result result) {
                            // A null Result, null text or empty text is shown as no QR code found.
                            if (result == null || result.getText() == null || TextUtils.isEmpty(result.getText())) {
                                handleNoQrCodeFound();
                                return;
                            }
                            String info = result.getText();
                            // 记录二维码解析结果
                            ScanTimeMonitor.getInstance().recordParsed(info);
                            handleDecodeResult(info);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Decoding errors are handled the same way as an empty result, and the
                            // throwable is logged.
                            handleNoQrCodeFound();
                            DebugLog.logThrowable(throwable);
                        }
                    });
        }
    }

    public void dismissProgress() {
        this.scanFragment.dismissProgressDialog();
    }

    public void finishScan() {
        this.scanFragment.finish();
    }

    public void finishScanWithFlag(boolean flag) {
        this.scanFragment.finish(flag);
    }

    public Context getScanContext() {
        return this.scanFragment.getContext();
    }

    /**
     * Dismisses progress, shows the not-found toast and queues a preview restart after 700 ms.
     */
    public void handleNoQrCodeFound() {
        dismissProgress();
        ToastUtil.showToast(getScanContext(), "未发现二维码");
        restartPreviewDelayed(700);
    }

    /**
     * Only RESULT_OK with a non-null intent leads to decoding. The progress dialog is shown before
     * the image list is checked.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            showProgress();
            // The cast assumes that the sender stored a List<ImageEntry> under this key.
            List<ImageEntry> imageEntryList = (List<ImageEntry>) data.getSerializableExtra("key_send_multi_images");
            if (!CollectionUtil.isEmpty(imageEntryList)) {
                decodeImages(imageEntryList);
                ScanTimeMonitor.getInstance().setScanCount(1);
            }
        }
    }

    public void setRestartHandler(KGQRCodeActivityHandler qRCodeActivityHandler) {
        this.restartHandler = qRCodeActivityHandler;
    }

    /**
     * Removes the receiver registered in the constructor.
     */
    public void unregisterWifiReceiver() {
        BroadcastUtils.unregisterReceiver(wifiConnectReceiver);

    }

    private static void resetPlaybackService(){
        PlaybackServiceUtil.resetPlayback2();
    }
    public void openFragment(Class<? extends Fragment> fragmentClass, Bundle bundle) {
        this.scanFragment.replaceFragment(fragmentClass, bundle);
    }

    /**
     * Sends the restart-preview message id to restartHandler after delayTime milliseconds. Before
     * setRestartHandler is called, this does nothing.
     */
    public void restartPreviewDelayed(long delayTime) {
        if (restartHandler == null) {
            return;
        }
        restartHandler.sendEmptyMessageDelayed(com.zaltatro.common.R.id.kg_qrcode_scan_restart_preview, delayTime);
    }

    public void showProgress() {
        scanFragment.showProgressDialog();
    }

    public void showToast(int resId) {
        this.scanFragment.showToast(resId);
    }

    /**
     * Both actions close the scan, and a failed connection first shows a toast. equalsIgnoreCase
     * also accepts case variants of the action strings.
     */
    private BroadcastReceiver wifiConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.zaltatro.android.mediatransfer.wifi_connect_success"
                    .equalsIgnoreCase(action)) {
                finishScan();

            } else if ("com.zaltatro.android.mediatransfer.wifi_connect_fail"
                    .equalsIgnoreCase(action)) {
                showToast(com.zaltatro.common.R.string.wireless_connect_wifi_fail);
                finishScan();
            }

        }
    };
}
