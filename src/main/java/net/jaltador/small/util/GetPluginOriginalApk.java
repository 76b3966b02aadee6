/*
 * Looks up where a plugin's APK can be downloaded and then fetches that APK. requestPluginInfo
 * sends a signed GET through NetworkManager and parses the reply into a PluginApkResult and a
 * shared PatchInfo, and it sets readyToDownload only when a download URL came back. startDownload
 * relies on that state, so it must run after a successful requestPluginInfo. It first tries to
 * reuse an earlier downloaded file whose md5 passes a hash or RSA-signature check. Failing that,
 * it downloads directly over OkHttp when FeatureCheck is enabled, or otherwise hands a KGFile to
 * the file manager. A static failureCount shared by all instances decides when the lookup switches
 * to backup JSON built from the plugin's FeatureBlock.
 */
package net.jaltador.small.util;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.PlayerLogger;

import app.realtime.ConfigManager2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import app.account3.RsaSignatureVerifier;

import net.jaltador.small.Plugin;
import net.jaltador.small.PluginStatus;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.KGOKHttpClientExt;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

import exception.report.ErrorCodeHelper;

import apm.ApmResponseHandler;
import app.context2.AppState;
import app.check.FeatureCheck;
import device.info.DeviceInfo2;
import app.plugin.FeatureBlock;
import app.download.manager.FileManagerFacade;
import app.download6.FileHolderType;
import ixvezo.Logger2;
import netapm.NetApmData;
import patch.PackageInfoHelper;
import app.verify.SignatureUtils;

/**
 * Holds per-instance download state and implements IPluginTips; one instance is meant to serve a
 * requestPluginInfo call followed by startDownload.
 */
public class GetPluginOriginalApk implements IPluginTips {
    /**
     * Set to true only inside getResponseData, after a usable URL has been parsed; startDownload
     * does nothing but report an error while it is false.
     */
    private volatile boolean readyToDownload = false;
    /**
     * Replaced by getResponseData on each successful lookup, and read later by startDownload and
     * by downloadApk's response callback, so it may have changed between those two points.
     */
    private volatile PatchInfo patchInfo;
    /**
     * Records the type passed to the most recent requestPluginInfo call; it starts at 1 until a
     * request is made.
     */
    private volatile int downloadType = 1;
    /**
     * Kept across calls: requestPluginInfo creates a fresh result only when this is still null,
     * and otherwise refills the existing one.
     */
    private volatile PluginApkResult pluginResult;

    /**
     * Static, so the count is shared by every instance. It grows only when a lookup fails while
     * the network is available. Once it reaches 3, getResponseText may return backup JSON, and
     * once it passes 3, requestPluginInfo stops sending error results for exceptions.
     */
    static int failureCount = 0;

    /**
     * 灰度设备，是否使用P2P用来判断是否为灰度用户
     */
    private boolean isInGrayPercent() {
        try {
            int percent = ConfigManager2.getInstance().getInt(CommonConfigKeys.listenDownloadPluginApkUseP2pSpl);
            int value = new SecureRandom().nextInt(100);
            return value < percent;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Streams the body into dirPath/itemname in 1024-byte chunks and reports the running total
     * against contentLength after each chunk. OkHttp gives a contentLength of -1 when the length
     * is unknown. A failure is passed to the listener as code 90004 at position 14 rather than
     * thrown. Each stream is closed separately in finally, so a failing close does not stop the
     * other one from closing.
     */
    private void saveResponseBody(Response response, String dirPath, String itemname,
                                  PatchInfo.DownloadLinstener downloadLinstener) {

        InputStream is = response.body().byteStream();
        File file = new File(dirPath, itemname);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len = 0;
            long currentlength = 0;
            long contentlength = response.body().contentLength();
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                currentlength = currentlength + len;
                downloadLinstener.onProgress(currentlength, contentlength);
            }
        } catch (Exception e) {
            downloadLinstener.onError("", 90004, 14);
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }


    /**
     * Sends the download asynchronously on a client with connection retry turned off and 30-second
     * connect and read timeouts; the callbacks run on OkHttp's threads. The third onError argument
     * marks where the failure happened: 15 for an empty URL, 11 for a transport failure, 12 for a
     * non-2xx reply, and 13 for an exception while saving or handling the file. pluginId is used
     * only in the APM reports.
     */
    public void downloadApk(@IntRange(from = -2147483648L, to = 2147483647L) int pluginId, String url, final String cacheDir, final String fileName, final PatchInfo.DownloadLinstener linstener) {
        if (TextUtils.isEmpty(url)) {
            linstener.onError("网络请求插件url空", 90000, 15);
            return;
        }
        Request request = new Request.Builder().url(url).build();
        Call call = KGOKHttpClientExt.onlyCallByKGHttpClient2()
                .retryOnConnectionFailure(false)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PluginStatus.reportPluginApm(String.valueOf(pluginId), 102, "position 11, 下载失败:" + ErrorCodeHelper.getErrorCode(e));
                linstener.onError("", ErrorCodeHelper.getErrorCode(e), 11);
            }

            @Override
            public void onResponse(Call call, Response reponse) throws IOException {

                // isSuccessful is true only for HTTP codes 200 through 299.
                if (reponse != null && reponse.isSuccessful()) {
                    try {
                        saveResponseBody(reponse, cacheDir, fileName, linstener);
                        File file = new File(cacheDir, fileName);
                        PatchDownloadListener listener = new PatchDownloadListener();
                        // Hands the saved file to PatchDownloadListener together with whatever
                        // patchInfo holds when the callback runs, not the value at the time
                        // downloadApk was called.
                        listener.handlePluginApk(file.getAbsolutePath(), patchInfo);
                        // Called only after handlePluginApk returns normally; if it throws, the
                        // listener gets the error at position 13 instead.
                        linstener.onComplete();
                    } catch (Exception e) {
                        PluginStatus.reportPluginApm(String.valueOf(pluginId), 102, "position 13, 下载失败:" + ErrorCodeHelper.getErrorCode(e));
                        linstener.onError("", ErrorCodeHelper.getErrorCode(e)
                                , 13);
                    }
                } else {
                    PluginStatus.reportPluginApm(String.valueOf(pluginId), 102, "position 12, 下载失败:" + reponse.code());
                    linstener.onError("网络请求插件", reponse.code(), 12);
                }
            }
        });
    }

    public int getDownloadType() {
        return downloadType;
    }

    public PluginApkResult getPluginResult() {
        return pluginResult;
    }

    /**
     * Builds the lookup parameters, runs the request, and reads the response right after
     * NetworkManager.request returns. A real success ends in onSuccess with the download size. Any
     * other outcome ends in onResult plus an APM report. A null listener makes the call a no-op,
     * and downloadType is left unchanged in that case.
     */
    public void requestPluginInfo(Plugin plugin, PluginApkRequestLinstener listener, int type) {
        if (listener == null) {
            return;
        }
        downloadType = type;
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("plg_id", plugin.getAppid());
        params.put("platform", "1");
        params.put("type", type);
        params.put("gitversion", DeviceInfo2.getLocalId());
        params.put("channel", SystemUtils.getDeviceUuid(AppState.getContext()));
        params.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
        params.put("uuid", CommonSettingPrefs.getInstance().getUuid(105));
        params.put("dfid", CommonSettingPrefs.getInstance().getDfid());
        params.put("clientver", SystemUtils.getVersionCode(AppState.getContext()));
        params.put("appid", ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId));
        // The arm parameter is sent only when the switch equals 1. It is 64 when the ROM build
        // info is exactly "arm64-v8a" and 32 for anything else.
        boolean supportArm = SwitchConfig.getInstance().getInt("listen.switchparam.plugins_support_arm", 0) == 1;
        if (supportArm) {
            params.put("arm", SystemUtils.getRomBuildInfo().equals("arm64-v8a") ? 64 : 32);
        }
        // The signature covers every parameter added above this line, so it must stay last; any
        // parameter put in afterwards would not be signed.
        params.put("signature", SignatureUtils.sign(params, ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey)));
        PluginApkRequest request = new PluginApkRequest(params);
        // Keeps the plugin so that the handler can name PatchInfo and build backup JSON from it.
        ResponsePackage responsePackage = new PluginApkJsonRequest(plugin);
        try {
            NetworkManager.getInstance().request(request, responsePackage);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception counts as a failure only while the network is available, so offline
            // errors never move the count toward the backup threshold.
            if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                failureCount++;
            }
            //控制失败三次返回错误
            if (failureCount <= 3) {
                pluginResult = new PluginApkResult("网络错误，请重试", new NetApmData("E1", "" + (ErrorCodeHelper.getErrorCode(e) - 1000000L)), plugin.getAppid());
                PluginApkResult.setRequestType(pluginResult, type);
                listener.onResult(pluginResult);
                if (pluginResult != null) {
                    PluginStatus.reportPluginApm(PluginApkResult.getPluginId(pluginResult), 101, pluginResult.toString());
                }
            }
            // With the network up and the count past 3, execution continues into response parsing,
            // where getResponseText can supply backup JSON. In every other case the method returns
            // here.
            if (NetworkUtils.isNetworkAvailable(AppState.getContext()) && failureCount > 3) {

            } else
                return;
        }
        if (pluginResult == null) {
            pluginResult = new PluginApkResult(plugin.getAppid());
        }
        // Fills the result from the response text and may replace patchInfo and set
        // readyToDownload as a side effect.
        responsePackage.getResponseData(pluginResult);
        boolean hasChance = true;
        // realSucceed is set only when the reply has status 1 and a data object with a non-empty
        // URL.
        if (pluginResult.realSucceed) {
            listener.onSuccess(pluginResult.downSize);
        } else {
            // An overspeed value of 1 is not counted as a failure, and it is reported with status
            // 104 instead of 101.
            if (pluginResult.overspeed == 1) {
                hasChance = false;
            }
            // 有网络时才计入失败次数
            if (hasChance && NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                failureCount++;
            }
            listener.onResult(pluginResult);
            PluginApkResult.setRequestType(pluginResult, type);

            int statusCode;
            if (!hasChance) {
                statusCode = 104;
            } else
                statusCode = 101;
            PluginStatus.reportPluginApm(PluginApkResult.getPluginId(pluginResult), statusCode, pluginResult.toString());
        }
    }

    /**
     * Follows one of three routes: reuse of a verified earlier file, a direct OkHttp download when
     * FeatureCheck is enabled, or a file-manager download job. Each failure reaches the listener
     * at position 8 with codes 90000, 90001 or 90007.
     */
    public void startDownload(final PatchInfo.DownloadLinstener linstener) {
        Logger2.logForce("apppatch", "startDownload ：是否可以下载：" + readyToDownload + " info非空：" + (patchInfo != null));
        if (patchInfo != null) {
            PlayerLogger.logSimple("pluginPxy", "startDownloadPlugin isReadyDownload:" + readyToDownload + ",pluginVersion=" + patchInfo.version);
        }
        if (readyToDownload && patchInfo != null) {
            patchInfo.listener = linstener;
            // Registered under downloadUrl, the same value that is set below as the KGFile's user
            // key and download URL.
            PatchDownloadListener.registerPatchInfo(patchInfo.downloadUrl, patchInfo);
            KGDownloadJob kgDownloadJob = null;

            KGFile kgFile = new KGFile();
            kgFile.setFileUserKey(patchInfo.downloadUrl);
            // The name has the form pluginName_versionCode_1, for example "demo_520_1". The same
            // name is used for the cached copy in the patch folder and, with ".apk" added, for the
            // direct-download file.
            kgFile.setMusicName(patchInfo.pluginName + "_" + SystemUtils.getVersionCode(AppState.getContext()) + "_" + 1);
            kgFile.setExtname(".apk");
            kgFile.setUserDownloadUrl(patchInfo.downloadUrl);

            // getResponseData always sets the type to "pluginapk", so in practice only a non-empty
            // md5 decides whether hash checking and the P2P draw are applied.
            if (!TextUtils.isEmpty(patchInfo.md5) && "pluginapk".equals(patchInfo.type)) {
                kgFile.setFileHash(patchInfo.md5);
                boolean useP2PSpl = isInGrayPercent();
                kgFile.setP2pEnabled(useP2PSpl);
                kgFile.setHashSource(2);
            }
            FileHolder fileHolder = new FileHolder();
            fileHolder.setStatus(FileHolderType.FILE_HOLDER_TYPE_SYSTEMCOMPONENT
                    .getType());
            fileHolder.setPath("pluginapk");

            // Looks up an earlier file-manager record with the same URL; if its file still exists
            // on disk, it may be reused instead of downloading again.
            KGFile loseKgFile = FileManagerFacade.getKGFileByPath(patchInfo.downloadUrl);
            if (loseKgFile != null) {
                String loseFile = loseKgFile.getFilePath();
                if (loseFile != null) {
                    File std = new File(loseFile);
                    if (std.exists()) {
                        // The file is reused only when patchInfo.hash is non-empty and either
                        // verifies as an RSA signature over the lowercase md5 using the embedded
                        // public key, or equals the md5 ignoring case. Backup JSON sets the hash
                        // equal to the md5, so it takes the second path.
                        String md5 = PatchDownloadListener.computeMd5(std);
                        //如果md5 不为空 先做secure校验
                        if (!TextUtils.isEmpty(md5)
                                //校验文件防篡改
                                && !TextUtils.isEmpty(patchInfo.hash)
                                && (RsaSignatureVerifier.verifySignature(md5.toLowerCase(), patchInfo.hash, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDIEcmx0lj5vgsT5/1QaCE/CFtJ30gr9BbZfCi625sI03bKJG4ORpYzx9STf27MxEYAO54CEPdv053YNSOofU2IK/dLDtRvvYUEG57iEPw/o4JOWqJLNKvuqZjlD6tRvlWzig0bV6SiggrvJNx7fy+wcwvW8MHFnMomkVzaE4QIFwIDAQAB") || patchInfo.hash.toLowerCase().equals(md5.toLowerCase()))) {

                            // The target is dataDir/patch/<name><extension>. It stays null if the
                            // application info is missing or throws, and in that case the cached
                            // file is neither copied nor deleted and a fresh download follows.
                            File tmpDex = null;

                            try {
                                ApplicationInfo applicationInfo = PackageInfoHelper.getApplicationInfo(AppState.getContext());
                                if (applicationInfo != null) {
                                    File patchFolder = new File(applicationInfo.
                                            dataDir, "patch");
                                    tmpDex = new File(patchFolder, kgFile.getMusicName() + loseKgFile.getExtname());
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                            if (tmpDex != null) {
                                // The file is copied only when the target is absent, so a copy
                                // that already exists is reused without being checked again.
                                if (!tmpDex.exists()) {
                                    FileUtil.copyFile(loseKgFile.getFilePath(), tmpDex.getAbsolutePath());
                                }
                                if (tmpDex.exists()) {
                                    if (linstener != null) {
                                        Logger2.logForce("apppatch", "startDownload ：是否可以下载：kgDownloadJob null");
                                        // No download job exists on this route, so onStart
                                        // receives null.
                                        linstener.onStart(kgDownloadJob);
                                    }
                                    PatchDownloadListener listener = new PatchDownloadListener();
                                    listener.handlePluginApk(tmpDex.getAbsolutePath(), patchInfo);
                                    // Returning here skips every download route, because the
                                    // cached copy has already been handed to handlePluginApk.
                                    return;
                                }
                                // Reached only when the copy could not be produced; the cached
                                // source file is deleted and the code falls through to a fresh
                                // download.
                                std.delete();
                            }
                        }
                    }
                }
            }

            // This is the route the log line calls basic mode. It bypasses the file manager and
            // downloads straight into GlobalEnv.rootDir/basicModePatch with downloadApk.
            if (FeatureCheck.isEnabled()) {
                Logger2.logForce("apppatch", "startDownload isBasicMode");
                File cacheFile = new File(GlobalEnv.rootDir, "basicModePatch");
                if (!cacheFile.exists()) {
                    cacheFile.mkdir();
                }
                String rootPath = cacheFile
                        .getAbsolutePath();
                String patchDir = rootPath;
                // An absolute path is never empty, so in effect this checks only that downloadUrl
                // is present.
                if (!TextUtils.isEmpty(patchDir) && !TextUtils.isEmpty(patchInfo.downloadUrl)) {
                    String fileName = patchInfo.pluginName + "_" + SystemUtils.getVersionCode(AppState.getContext()) + "_" + 1 + ".apk";
                    linstener.onStart(kgDownloadJob);
                    downloadApk(patchInfo.pluginId, patchInfo.downloadUrl, patchDir, fileName, linstener);
                } else {
                    PluginStatus.reportPluginApm(String.valueOf(patchInfo.pluginId), 102, "position 8-1, 下载失败");
                    linstener.onError("", 90001, 8);
                }

            } else {
                Logger2.logForce("apppatch", "startDownload addDownloadFile");
                // The file manager takes over the download from here, and later progress is tied
                // to patchInfo through its registration above.
                kgDownloadJob = FileManagerFacade.createDownloadJob(kgFile, fileHolder, true);
                if (linstener != null) {
                    Logger2.logForce("apppatch", "startDownload ：是否可以下载：kgDownloadJob:" + (kgDownloadJob != null));
                    // The null-job error is reported to APM and to the listener only when a
                    // listener was supplied.
                    if (kgDownloadJob == null) {
                        PluginStatus.reportPluginApm(String.valueOf(patchInfo.pluginId), 102, "position 8-2, 下载失败");
                        linstener.onError("下载任务为空", 90007, 8);
                    } else {
                        linstener.onStart(kgDownloadJob);
                    }
                }
            }

        } else {
            // Reached when no lookup has succeeded yet or patchInfo is null.
            Logger2.logForce("apppatch", "startDownload error");
            if (linstener != null)
                linstener.onError("未找到可用的插件", 90000, 8);
        }
    }

    // 请求接口的参数
    private class PluginApkRequest extends ConfigKeyPackage {

        public PluginApkRequest(Hashtable<String, Object> params) {
            this.setParams(params);
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }

        @Override
        public String getRequestModuleName() {
            return "GetPluginOriginalApk";
        }

        @Override
        public String getRequestType() {
            return "GET";
        }

        @Override
        public String getUrl() {
            // The lookup goes through getConfigKey, so changing that key also changes the
            // endpoint.
            String url = ConfigManager2.getInstance().getString(this.getConfigKey());
            if (TextUtils.isEmpty(url)) {
                url = "http://tools.mobile.example/v2/update/apk";
            }
            return url;
        }

        @Override
        public ConfigKey getConfigKey() {
            return CommonConfigKeys.listenUtilmoduleUrlUpdateApkV2;
        }
    }

    /**
     * Parses the lookup reply for one plugin. onRecord stores the network APM data, which
     * getResponseData then copies into the result. getResponseText may swap in backup JSON, and
     * because getResponseData reads its text through that override, backup data is parsed in
     * exactly the same way as a server reply.
     */
    private class PluginApkJsonRequest extends ApmResponseHandler<PluginApkResult> {
        /**
         * Used only to serialize the backup structure in getBackupJson.
         */
        Gson gson = new Gson();
        private NetApmData netApmData;
        private Plugin plugin;

        public PluginApkJsonRequest(Plugin plugin) {
            this.plugin = plugin;
        }

        /**
         * The server text is accepted when data.hash is non-empty or overspeed is 1. Otherwise the
         * backup is used only once failureCount is at least 3. For example, after three counted
         * failures the fourth call sees a count of 3 and a reply without a hash, so it returns the
         * backup JSON if one can be built.
         */
        @Override
        public String getResponseText() {
            // The logging branch builds the backup JSON an extra time just to log it; the value it
            // returns does not depend on this branch.
            if (DebugLog.getReportLogEnabled()) {
                String requestJson = super.getResponseText();
                String backUpJson = getBackupJson(plugin);
                DebugLog.logDebugPair("siganid-plugin-backup", "requestJson:" + requestJson + " serverErrorNum: " + failureCount + "  backUpJson: " + backUpJson);
            }
            String jsonStr = super.getResponseText();
            // Missing keys or malformed JSON leave the hash empty, so such a reply counts as
            // invalid.
            if (jsonStr != null && jsonStr.length() > 0) {
                int overspeed = 0;
                String hash;
                try {
                    JSONObject root = new JSONObject(jsonStr);
                    overspeed = root.optInt("overspeed");
                    JSONObject data = root.getJSONObject("data");
                    hash = data.getString("hash");
                } catch (Exception e) {
                    e.printStackTrace();
                    hash = "";
                }
                if (!hash.isEmpty() || overspeed == 1) {
                    return jsonStr;
                }
            }
            // 服务端返回无效且失败次数达到阈值时改用备用数据
            if (failureCount < 3) {
                return jsonStr;
            }
            String backUpJson = getBackupJson(plugin);
            if (backUpJson != null && backUpJson.length() != 0) {
                DebugLog.logDebugPair("siganid-plugin-backup", "requestJson:" + jsonStr + " serverErrorNum: " + failureCount + "  backUpJson: " + backUpJson);
                return backUpJson;
            }
            return jsonStr;
        }

        @Override
        public void onRecord(NetApmData data) {
            netApmData = data;
        }

        /**
         * With status 1 and a data object holding a URL, this builds a new PatchInfo, marks the
         * object ready for download and records the size. With status 1 but no data or no URL, it
         * records an "E5" error. Any other status is only logged. Parse exceptions are swallowed,
         * which leaves the result filled only up to the point of failure.
         */
        @Override
        public void getResponseData(PluginApkResult result) {
            String jsonText = getResponseText();
            if (TextUtils.isEmpty(jsonText)) {
                return;
            }
            try {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("apppatch", "result " + jsonText);
                }
                JSONObject root = new JSONObject(jsonText);
                int status = root.optInt("status");
                int errorCode = root.optInt("errcode");
                String error = root.optString("error");
                int overspeed = root.optInt("overspeed");
                result.errorCode = errorCode;
                result.overspeed = overspeed;
                result.status = status;
                // Uses the value stored by onRecord; the "E5" branches below overwrite it.
                result.netApmData = netApmData;
                if (status != 1) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logWarning("apppatch", "错误码 " + errorCode + " 错误信息:" + error);
                    }
                } else {
                    JSONObject data = root.optJSONObject("data");
                    if (data != null) {
                        String url = data.optString("url");
                        if (TextUtils.isEmpty(url)) {
                            result.netApmData = new NetApmData("E5", "1001");
                            result.error = "未找到可用的插件";
                            return;
                        }
                        // Replaces the shared patchInfo that startDownload and downloadApk read.
                        patchInfo = new PatchInfo();
                        patchInfo.pluginName = plugin.getName();
                        try {
                            // A non-numeric plugin app id leaves pluginId at its default; a
                            // non-numeric publish value is handled the same way below.
                            patchInfo.pluginId = Integer.valueOf(plugin.getAppid());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        patchInfo.md5 = data.optString("md5");
                        patchInfo.hash = data.optString("hash");
                        patchInfo.id = data.optInt("id");
                        try {
                            patchInfo.publish = Integer.valueOf(data.optString("publish"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        patchInfo.downloadUrl = url;
                        patchInfo.type = "pluginapk";
                        // Set only after every PatchInfo field has been assigned.
                        readyToDownload = true;
                        result.downSize = data.optLong("size");
                        result.realSucceed = true;
                    } else {
                        result.netApmData = new NetApmData("E5", "1001");
                        result.error = "未找到可用的插件";
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Returns an empty string when the backup URL config is empty or the plugin has no
         * FeatureBlock. The URL has the form base/first-two-md5-chars/md5.zip, so with md5 "ab12"
         * it becomes base/ab/ab12.zip. The md5 must be at least two characters long. The hash is
         * set to the md5, which passes getResponseText's hash check.
         */
        String getBackupJson(Plugin plugin) {
            PluginRes base = new PluginRes();
            PlugInData data = new PlugInData();
            base.setData(data);
            String backUpUrlPath = ConfigManager2.getInstance().getString(CommonConfigKeys.backupPluginUrl);
            if (backUpUrlPath.length() == 0) {
                return "";
            }
            FeatureBlock featureBlock = plugin.getFeatureBlock();
            if (featureBlock != null) {
                data.setMd5(featureBlock.getMd5());
                data.setSize("" + featureBlock.getSize());
            } else {
                return "";
            }
            data.setId(10001L);
            data.setUrl(backUpUrlPath + "/" + featureBlock.getMd5().substring(0, 2) + "/" + data.getMd5() + ".zip");
            data.setHash(featureBlock.getMd5());
            return gson.toJson(base);
        }
    }

    /**
     * Mutable outcome of one lookup. realSucceed becomes true only in getResponseData. pluginId
     * and requestType are private and reached through static accessors. toString supplies the text
     * sent in the APM reports.
     */
    public static class PluginApkResult {
        public int errorCode;
        public int status;
        public String error;
        public int overspeed;
        public boolean realSucceed = false;
        public NetApmData netApmData;
        public long downSize;
        private String pluginId;
        private int requestType;

        public PluginApkResult(String pluginId) {
            this.pluginId = pluginId;
        }

        /**
         * Used for request exceptions; realSucceed stays false, so the caller treats the result as
         * a failure.
         */
        public PluginApkResult(String errMsg, NetApmData netApmData, String pluginId) {
            this.error = errMsg;
            this.netApmData = netApmData;
            this.pluginId = pluginId;
        }

        static String getPluginId(PluginApkResult pluginResult) {
            return pluginResult.pluginId;
        }

        static void setRequestType(PluginApkResult pluginResult, int downloadType) {
            pluginResult.requestType = downloadType;
        }

        @Override
        public String toString() {
            return "PluginAPKResult{" +
                    "realSucceed=" + realSucceed +
                    ", errorCode=" + errorCode +
                    ", status=" + status +
                    ", error='" + error + '\'' +
                    ", overspeed=" + overspeed +
                    ", netApmData=" + netApmData +
                    ", downSize=" + downSize +
                    ", requestType=" + requestType +
                    ", pluginId='" + pluginId + '\'' +
                    '}';
        }
    }

    /**
     * onSuccess is called only for a real success, with the size from the reply. onResult is
     * called for every failure, including the error results made for network exceptions.
     */
    public interface PluginApkRequestLinstener {
        void onSuccess(long downSize);

        void onResult(PluginApkResult result);
    }
}
