/*
 * Handles APK downloads requested by web pages. A page passes checkDownload a JSON command, and
 * the link is accepted only when its RSA-decrypted h5_link_sign equals the MD5 of the URL. The
 * action field then starts, stops, pauses or replays a job through FileManagerFacade under one
 * shared resource holder. Progress and state changes come back through a listener, are matched to
 * per-URL JavaScript callback names kept in synchronized maps, and are pushed into every
 * registered WebView as javascript: URLs. The latest status is also saved to preferences and, for
 * one package, posted on EventBus. A finished file is handed out only after its first signing
 * certificate, hashed with the package name, matches the decrypted apk_sign, and checkDownload
 * must run first because it sets the shared fields that this check and the reports read.
 */
package com.zaltatro.android.app.flexowebview.download;

import app.stats.EasyTraceReporter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import app.playback3.ChatAppDownloadUpdateStatusEvent;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.dialog3.MessageDialog;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.AbsBaseFlexoWebFragment;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance. Per-URL maps are read and written only
 * inside synchronized methods, so they share the instance lock with the callback list walked by
 * loadUrl2.
 */
public class WebviewDownloadManager {

    /**
     * One holder is used for every job this class creates, lists, stops or re-holds, so lookups by
     * URL only see downloads started through this manager.
     */
    private static final FileHolder resourceHolder;

    static {
        resourceHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType(),
                FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getHolderName());
    }

    private BroadcastReceiver receiver;
    /**
     * Built in the field initializer, so it already exists when the constructor hands it to
     * FileManagerFacade.startDownload.
     */
    private WebviewDownloadListener listener = new WebviewDownloadListener(this);
    /**
     * WebViews that receive script calls. They are held weakly so a closed page is never kept
     * alive; cleared entries are skipped when iterating but are only removed by
     * removeWebViewCallBack.
     */
    private ArrayList<WeakReference<WebViewCallBack>> callbacks;
    /**
     * Download URL to the JavaScript function name the page asked to be called. It is filled only
     * in the action 1 path of checkDownload, and state events for URLs missing here are logged and
     * dropped.
     */
    private HashMap<String, String> callbackScripts;
    /**
     * Download URL to package name. It feeds the status reports, and through them the package
     * filter in saveAndPostStatus.
     */
    private HashMap<String, String> urlToPkgName;
    /**
     * URLs paused by an action 2 command. A STOP state for them is reported as still in progress
     * rather than as failed.
     */
    private HashMap<String, Boolean> manualDownloads;
    /**
     * URLs cancelled by an action 0 command. A STOP state for them is reported as stopped with
     * zero progress.
     */
    private HashMap<String, Boolean> autoInstalls;
    private HashMap<String, String> pendingJsons; // 缓存下载的json数据
    /**
     * These fields hold values from the most recent checkDownload call and are overwritten by each
     * one, so verification and reporting for any URL use whatever the last command supplied.
     */
    private String link = "";
    private String linkSign = "";
    private String apkSign = "";
    private String pkgName = "";
    private String appName = "";
    private String guideUrl = "";
    private String downloadPageUrl = "";
    /**
     * Once the user accepts the download dialog this stays true for the life of the singleton, and
     * showDownloadTip skips the dialog from then on.
     */
    private boolean hasShownTip = false;


    /**
     * Registers the broadcast receiver first, then creates the maps, and finally attaches the
     * listener to the holder's jobs so that progress for existing downloads starts flowing into
     * this instance.
     */
    private WebviewDownloadManager() {
        registerReceiver();
        this.callbacks = new ArrayList<>();
        this.callbackScripts = new HashMap<>();
        this.urlToPkgName = new HashMap<>();
        this.manualDownloads = new HashMap<>();
        this.autoInstalls = new HashMap<>();
        this.pendingJsons = new HashMap<>();
        FileManagerFacade.startDownload(resourceHolder.getStatus(), listener, true);
    }

    /**
     * Returns null when no script is registered, which the state and progress handlers treat as
     * the signal to ignore the event.
     */
    private synchronized String getCallbackScript(String url) {
        if (callbackScripts.containsKey(url)) {
            return callbackScripts.get(url);
        }
        return null;
    }

    /**
     * A URL that is absent counts as false; a stored value is returned unboxed.
     */
    private synchronized boolean isAutoInstall(String url) {
        if (autoInstalls.containsKey(url)) {
            return autoInstalls.get(url);
        }
        return false;
    }

    /**
     * A URL that is absent counts as false, so only URLs flagged by action 2 take the
     * paused-report path.
     */
    private synchronized boolean isManualDownload(String url) {
        if (manualDownloads.containsKey(url)) {
            return manualDownloads.get(url);
        }
        return false;
    }

    /**
     * 拼接引导页面的 url 参数
     */
    private String buildUrlWithParams(String baseUrl, String filePath, String url, String pkgName) {
        // Appends with "?" or "&" depending on whether the base already has a query, and returns
        // "" when there is no base. For example, base "page?x=1", path "a.apk", package "p" and
        // app name "n" give "page?x=1&path=a.apk&pkgName=p&appName=n". Values are appended as
        // given, and appName comes from the shared field.
        String finalUrl = "";
        if (!TextUtils.isEmpty(baseUrl)) {
            StringBuilder sb = new StringBuilder(baseUrl);
            // 拼接参数
            sb.append(baseUrl.contains("?") ? "&" : "?");
            sb.append("path=");
            sb.append(filePath);
            if (!TextUtils.isEmpty(pkgName)) {
                sb.append("&pkgName=");
                sb.append(pkgName);
            }
            if (!TextUtils.isEmpty(appName)) {
                sb.append("&appName=");
                sb.append(appName);
            }
            finalUrl = sb.toString();
        }
        return finalUrl;
    }

    /**
     * The instance is created on the first call, when InstanceHolder is initialized.
     */
    public static WebviewDownloadManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Hashes the encoded certificate with SHA-1 and formats the digest as colon-separated
     * upper-case hex. Returns null only if SHA-1 is unavailable.
     */
    private String getSha1Fingerprint(Signature signature) {
        try {
            byte[] cert = signature.toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (byte b : publicKey) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so -1 becomes "FF" and
                // not a negative value. Single digits are padded, so byte 0x0A gives "0A".
                String appendString = Integer.toHexString(0xFF & b).toUpperCase(Locale.US);
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString).append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon. For example, bytes 0x0A and 0xFF build "0A:FF:" and return
            // "0A:FF".
            return result.substring(0, result.length() - 1);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the APK as a jar, reads the certificates attached to AndroidManifest.xml and returns
     * the fingerprint of the first one that yields a non-empty value. A missing entry, no
     * certificates or any exception all give "".
     */
    private String getApkSignature(String mApkPath) {
        try {
            List<String> sha1List = new ArrayList<>();

            JarFile jarFile = new JarFile(new File(mApkPath));

            final int BUF_SIZE = 8192;
            byte[] readBuffer = new byte[BUF_SIZE];
            // The manifest entry is used as the source of certificates for the whole APK. If it is
            // absent, getJarEntry returns null and readCertificates returns null.
            JarEntry anyJarEntry = jarFile.getJarEntry("AndroidManifest.xml");
            Certificate[] allCertificates =
                    readCertificates(jarFile, anyJarEntry, readBuffer);

            jarFile.close();

            if (allCertificates != null) {
                for (Certificate c : allCertificates) {
                    android.content.pm.Signature signature = new android.content.pm.Signature(c.getEncoded());
                    String sha1 = getSha1Fingerprint(signature);

                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair("WebviewDownloadManager", "sha1:" + sha1);
                    }

                    // Stops at the first usable fingerprint, so the list never holds more than one
                    // value.
                    if (!TextUtils.isEmpty(sha1)) {
                        sha1List.add(sha1);
                        break;
                    }
                }
                if (sha1List.size() > 0) {
                    // 只取第一个签名
                    return sha1List.get(0);
                }
            }
        } catch (Exception e) {
            // Any I/O, certificate or parsing error is turned into "", which cannot equal a real
            // fingerprint concatenation in checkApkSign beyond the package name alone.
            return "";
        }
        return "";
    }

    private synchronized String getPendingJson(String url) {
        if (pendingJsons.containsKey(url)) {
            return pendingJsons.get(url);
        }
        return null;
    }

    /**
     * Creates and registers the receiver only once. The receiver handles two actions: a finish
     * broadcast opens a guide page or the install step, and a progress broadcast opens a download
     * page or just brings up MediaActivity.
     */
    private void registerReceiver() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("com.zaltatro.android.web.download.finish".equals(intent.getAction())) {
                        String guideUrl = intent.getStringExtra("KEY_DOWNLOAD_APP_INSTALL_GUIDE_URL");
                        String filePath = intent.getStringExtra("KEY_DOWNLOAD_APP_PATH");
                        String pkgName = intent.getStringExtra("KEY_DOWNLOAD_APP_PKG_NAME");

                        // A guide URL in the intent takes precedence. The install step runs only
                        // when both the file path and the package name are present, and otherwise
                        // the broadcast does nothing.
                        if (!TextUtils.isEmpty(guideUrl)) {
                            openFlexoPage(guideUrl);
                        } else if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(pkgName)) {
                            installGuide(filePath, pkgName);
                        }
                    } else if ("com.zaltatro.android.web.download.progress".equals(intent.getAction())) {
                        String downloadPageUrl = intent.getStringExtra("KEY_DOWNLOAD_PAGE_URL");
                        // With no page URL the app is still brought to the foreground through
                        // openMediaActivity.
                        if (!TextUtils.isEmpty(downloadPageUrl)) {
                            openFlexoPage(downloadPageUrl);
                        } else {
                            openMediaActivity();
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zaltatro.android.web.download.finish");
            intentFilter.addAction("com.zaltatro.android.web.download.progress");
            BroadcastUtils.registerGlobalReceiver(receiver, intentFilter);
        }
    }

    /**
     * Returns the certificates of one jar entry, or null when either argument is null or reading
     * fails. The stream is closed in every case.
     */
    private Certificate[] readCertificates(JarFile jarFile,
                                           JarEntry je, byte[] readBuffer) {
        BufferedInputStream is = null;

        if (jarFile != null && je != null) {
            try {
                is = new BufferedInputStream(jarFile.getInputStream(je));
                // The entry must be read to its end before JarEntry.getCertificates returns
                // anything, because the jar classes verify signatures only while the data is
                // consumed. The bytes themselves are discarded.
                while (is.read(readBuffer, 0, readBuffer.length) != -1) {
                }
                return je.getCertificates();
            } catch (Exception ex) {
                // IGNORE
            } finally {
                IoCloseUtils.closeStream(is);
            }
        }
        return null;
    }

    /**
     * Runs a URL, in practice a javascript: call, in every registered WebView whose reference is
     * still alive. It is synchronized so the list cannot change while it is being iterated.
     */
    private synchronized void loadUrl2(String url) {
        if (callbacks == null) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("ValbeNiaWebFragment", "loadUrl url:" + url);
        }

        for (WeakReference<WebViewCallBack> reference : callbacks) {
            WebViewCallBack webViewCallBack = reference.get();
            if (null != webViewCallBack) {
                webViewCallBack.loadUrl(url);
            }
        }
    }

    /**
     * Progress arrives as 0 to 100. It is forwarded to the page only when a callback script is
     * registered for the URL; otherwise it is logged and dropped.
     */
    private void onDownloadProgress(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long jobID, String url,
                                    @FloatRange(from = 0, to = 100) float progress) {

        if (DebugLog.isDebug)
            DebugLog.logInfoWithStack("ValbeNiaWebFragment", "onProgressChanged url：" + url + "--progress:" + progress);
        String callbackScript = getCallbackScript(url);
        if (!TextUtils.isEmpty(callbackScript)) {
            notifyProgress(jobID, url, progress, callbackScript);
        } else {
            if (DebugLog.isDebug)
                DebugLog.logInfoWithStack("ValbeNiaWebFragment", "onProgressChanged url：" + url + " cb is null");
        }
    }

    /**
     * Translates a framework state change into a page callback and a saved status. Success is
     * re-verified on disk before it is reported, and a stop is reported according to whether the
     * URL was cancelled, paused or neither.
     */
    private void onDownloadStateChanged(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long jobID,
                                        final String url,
                                        @IntRange(from = 0) int progress,
                                        DownloadState downloadState,
                                        @IntRange(from = Integer.MIN_VALUE) int errorCode) {
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("ValbeNiaWebFragment", "onStateChanged, url：" + url + "--progress:" + progress + "----downloadState" + downloadState);
        }
        // Without a registered script nothing is reported at all, not even the saved status.
        final String callback = getCallbackScript(url);
        if (!TextUtils.isEmpty(callback)) {
            if (downloadState == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                // The job may say succeeded while the file is missing, was not marked complete, or
                // fails the signature check. In those cases checkFileExist returns null and the
                // success turns into a failure report.
                String fileAbsPath = checkFileExist(url);
                if (!TextUtils.isEmpty(fileAbsPath)) {
                    // The trace uses the pkgName field from the last checkDownload, while the page
                    // notification looks the package up by URL.
                    reportEasyTrace(15102, "点击", "完成下载", "合作方apk", pkgName);
                    notifyDownloadSucceeded(jobID, fileAbsPath, url, callback, getPkgName(url));
                    // 安装引导
                    final String pkgName = getPkgName(url);
                    // With a guide page configured, the page is opened with the file path and
                    // package as query parameters; otherwise installGuide is called directly.
                    if (!TextUtils.isEmpty(guideUrl)) {
                        String guideUrlWithParams = buildUrlWithParams(guideUrl, fileAbsPath, url, pkgName);
                        openFlexoPage(guideUrlWithParams);
                    } else {
                        installGuide(fileAbsPath, pkgName);
                    }
                } else {
                    // A success that failed re-verification is reported with status -1 and the
                    // job's own error code.
                    notifyDownloadFailed(jobID, url, progress, callback, errorCode);
                }
            } else if (downloadState == DownloadState.FILE_DOWNLOAD_STATE_FAILED
                    || downloadState == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                // Order matters: the cancel flag is checked before the pause flag, so a URL
                // carrying both is reported as stopped with progress 0. A FAILED state always
                // reports failure, whatever the flags say.
                boolean isManual = isManualDownload(url);
                if (isAutoInstall(url) && downloadState == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                    notifyDownloadStopped(jobID, url, 0, callback);
                } else if (isManual && downloadState == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                    // 手动下载被停止，通知当前进度
                    notifyDownloadInProgress(jobID, url, progress, callback);
                } else {
                    notifyDownloadFailed(jobID, url, progress, callback, errorCode);
                }
            }
        } else {
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack("ValbeNiaWebFragment", "onStateChanged url：" + url + " cb is null");
            }
        }
    }

    /**
     * These removers, like the accessors, synchronize on the instance so they never interleave
     * with readers of the same maps.
     */
    private synchronized void removeCallbackScript(String url) {
        this.callbackScripts.remove(url);
    }

    private synchronized void removeAutoInstall(String url) {
        this.autoInstalls.remove(url);
    }

    private synchronized void removeManualDownload(String url) {
        this.manualDownloads.remove(url);
    }

    private synchronized void removeUrlToPkgName(String url) {
        this.urlToPkgName.remove(url);
    }

    private synchronized void removePendingJson(String url) {
        this.pendingJsons.remove(url);
    }

    /**
     * Sends a widget trace event. svar1 carries the package name passed in, and ivar1 is set from
     * the appName field of the last command.
     */
    private void reportEasyTrace(int ivar1, String event, String act1, String act2, String svar1) {
        EasyTraceEvent easyTraceEvent = new EasyTraceEvent(ivar1, event, act1, act2);
        EasyTraceReporter.reportDefault(new WidgetTraceTask(easyTraceEvent)
                .setSvar1(svar1)
                .setIvar1(appName));
    }

    /**
     * Records one APM event under a fixed key, with fixed state, te and fs details plus the
     * caller's values. Callers pass position "01" when the link signature fails and "02" when the
     * APK signature fails, with the link and both signatures as the other fields.
     */
    private void reportApmEvent(String position, String hash, String para2, String source) {
        String apmKey = "41066";
        AutoApmStatsPrimary.getInstance().getStringValue(apmKey);

        AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "state", "0");
        AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "te", "E5");
        AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "position", position);
        AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "fs", "0");
        AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "hash", hash);
        AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "para2", para2);
        AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "source", source);

        // 上报APM
        AutoApmStatsPrimary.getInstance().recordEvent(apmKey);
    }

    /**
     * Shared by the progress, failure, pause and stop notifications; it saves the status with no
     * file path.
     */
    private void reportDownloadStatus(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long jobID, String url,
                                      String pkgName, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int status,
                                      @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int progress) {
        saveAndPostStatus(jobID, url, pkgName, status, progress, "");
    }

    /**
     * Status codes follow the page JSON: 0 progress, -1 failed, 1 succeeded, 2 paused, 3 stopped.
     */
    private void saveAndPostStatus(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long jobID, String url,
                                   String pkgName, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int status,
                                   @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int progress, String filePath) {

        DebugLog.logDebug("jobID = " + jobID + ", url = " + url + ", pkgName = " + pkgName + ", status = "
                + status + ", progress = " + progress);
        // 保存前把 url 中的 & 替换为 ,
        if (!TextUtils.isEmpty(url)) {
            // Each '&' becomes ',' before saving, so "a?x=1&y=2" is stored as "a?x=1,y=2". A URL
            // that is null or empty is saved as it is.
            url = url.replace('&', ',');
        }
        // Every download writes the same preference key, so only the latest status of any URL
        // survives. Status 1, progress 100 and job 12345 for the URL above give
        // "a?x=1,y=2,1,100,12345".
        PreferenceUtils.putString(AppState.getContext(), "app_download_status",
                url + "," + status + "," + progress + "," + jobID);

        // 只有该包名才发送状态事件
        String chatAppPkgName = "com.zaltatro.android.kuqunapp";
        // The preference is written for every package, but the EventBus event is posted only for
        // this one package name. A null package name also returns here.
        if (!chatAppPkgName.equals(pkgName)) {
            return;
        }

        EventBus.getDefault().post(new ChatAppDownloadUpdateStatusEvent(url, progress, status, filePath));
    }

    /**
     * 跳转至引导页面
     *
     * @param finalUrl
     */
    private void openFlexoPage(String finalUrl) {
        // Brings MediaActivity up when an activity is available, then opens the URL in a new web
        // fragment unless the top fragment already shows exactly that URL.
        Activity curActivity = getCurrentActivity();
        if (curActivity != null)
            MediaActivity.startUp(curActivity);
        // 判断 WebView 是否已经打开Url
        if (TopFragmentProvider.getCurrentFragment() instanceof AbsBaseFlexoWebFragment) {
            String curUrl = ((AbsBaseFlexoWebFragment) TopFragmentProvider.getCurrentFragment()).getCurrentUrl();
            // An exact string comparison prevents stacking a second copy of the same guide page
            // when a broadcast and a state change both ask for it.
            if (finalUrl.equals(curUrl)) {
                return;
            }
        }
        // 打开H5页面
        Bundle bundle = new Bundle();
        // The menu and the playing bar are both turned off for this fragment.
        bundle.putString("web_url", finalUrl);
        bundle.putBoolean("felxo_fragment_has_menu", false);
        bundle.putBoolean("felxo_fragment_has_playing_bar", false);
        TopFragmentProvider.openFragment(KGFelxoWebFragment.class, bundle);
    }

    private void installGuide(String fileAbsPath, String pkgName) {
    }

    /**
     * Unlike openFlexoPage, this opens no fragment; it only starts MediaActivity, and does nothing
     * when no activity is found.
     */
    private void openMediaActivity() {
        Activity curActivity = getCurrentActivity();
        if (curActivity != null)
            MediaActivity.startUp(curActivity);
    }

    /**
     * Stops the first job in the holder whose URL matches ignoring case, and returns its start
     * time, which serves as the job ID. Returns 0 when the URL is empty or no job matches.
     */
    private long stopDownload(String url) {
        long jobID = 0;
        if (TextUtils.isEmpty(url)) {
            return jobID;
        }
        List<KGDownloadingInfo> infoList = FileManagerFacade.getDownloadingInfosByHolder(resourceHolder);
        if (infoList != null) {
            for (final KGDownloadingInfo info : infoList) {
                if (url.equalsIgnoreCase(info.getUrl())) {
                    FileManagerFacade.stopDownload(info.getStartTime());
                    // The start time is taken as the job ID, the same value the framework's
                    // stopDownload accepts.
                    jobID = info.getStartTime();

                    if (DebugLog.isDebug)
                        DebugLog.logInfoWithStack("ValbeNiaWebFragment", "checkDownload stopDownload jobid:" + info.getStartTime());
                    break;
                }
            }
        }
        return jobID;
    }

    /**
     * Setters guarded by the instance lock; each replaces any earlier value for the URL.
     */
    private synchronized void putCallbackScript(String url, String script) {
        this.callbackScripts.put(url, script);
    }

    private synchronized void putAutoInstall(String url, boolean autoInstall) {
        this.autoInstalls.put(url, autoInstall);
    }

    private synchronized void putManualDownload(String url, boolean manual) {
        this.manualDownloads.put(url, manual);
    }

    private synchronized void putPkgName(String url, String pkgName) {
        this.urlToPkgName.put(url, pkgName);
    }

    private synchronized void putPendingJson(String url, String json) {
        this.pendingJsons.put(url, json);
    }

    /**
     * Returns true only when MD5(first certificate fingerprint + pkgName field) equals the
     * RSA-decrypted apk_sign field. An empty path or an empty apkSign fails at once, and both
     * fields come from the last checkDownload call.
     */
    private boolean checkApkSign(String absolutePath) {
        if (DebugLog.isDebug)
            DebugLog.logDebugPair("WebviewDownloadManager", "checkApkSign");
        if (TextUtils.isEmpty(absolutePath)) {
            return false;
        }
        // Without a signature from the page, no file can pass, so a finished download is treated
        // as unverified.
        if (TextUtils.isEmpty(apkSign)) {
            return false;
        }

        // 获取APK签名
        String signature = getApkSignature(absolutePath);
        // A failed fingerprint lookup gives "", so the hash then covers only the package name and
        // is still compared normally.
        String stringBuilder = signature +
                pkgName;
        // md5
        String apkMd5 = Md5Hasher.getMd5(stringBuilder);

        // 公钥解密
        final String PUB_KEY =
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQChwU9dJ0k19W7t3dNKcJPtlDeY" +
                        "kEPCvR4X0tPEoFk3uoUGg8YIuRsiKEFQ4G1mhh8MtUv3ag92J7AiWfKS8jZo8YFp" +
                        "Xo2Atk7uywf+pa+AdujUFMCXzaWWGrXL8mUnCS/RjoRXN5/+IR3i7YaT/IIqdI0G" +
                        "C/E55kDACe46d1eS4wIDAQAB";
        // rsaDecrypt returns at most the last 32 characters, the length of a hex MD5 string, and
        // that is compared with apkMd5 exactly, case included.
        String decryptLink = rsaDecrypt(apkSign, PUB_KEY);

        if (DebugLog.isDebug)
            DebugLog.logDebugPair("WebviewDownloadManager", "apkMd5=" + apkMd5);
        if (DebugLog.isDebug)
            DebugLog.logDebugPair("WebviewDownloadManager", "decryptApkSign=" + decryptLink);

        // 判断是否相等
        return !TextUtils.isEmpty(apkMd5) && !TextUtils.isEmpty(decryptLink) && apkMd5.equals(decryptLink);
    }

    /**
     * Base64-decodes the message and an X.509 public key, then decrypts with the public key, the
     * usual way to check a value signed with the matching private key. Any failure is printed and
     * returns "", which the callers treat as a mismatch.
     */
    private String rsaDecrypt(String encryptedMsg, String pubKey) {
        try {
            byte[] encData = Base64.decodeBase64(encryptedMsg.getBytes("UTF-8"));
            byte[] pubData = Base64.decodeBase64(pubKey.getBytes("UTF-8"));
            KeyFactory kf = KeyFactory.getInstance("RSA");
            //初始化公钥
            X509EncodedKeySpec pripkcs8 = new X509EncodedKeySpec(pubData);
            RSAPublicKey pu = (RSAPublicKey) kf.generatePublic(pripkcs8);

            //初始化密码器
            Cipher ciper = Cipher.getInstance("RSA");
            ciper.init(Cipher.DECRYPT_MODE, pu);
            byte[] cData = ciper.doFinal(encData);
            // The decrypted bytes are read with the platform default charset.
            String result = new String(cData);
            int length = result.length();
            // Keeps only the tail. A 40-character result returns characters 8 to 39, while results
            // of 32 characters or fewer are returned whole.
            if (length > 32) {
                return result.substring(result.length() - 32, length);
            } else {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Used by the action 0 command after stopping the job; the URL and resource holder are passed
     * to tryUpdateHolder.
     */
    public static void deleteDownloadFile(String url) {
        if (DebugLog.isDebug)
            DebugLog.logDebugPair("wdl", "删除文件的url: " + url);
        FileManagerFacade.tryUpdateHolder(url, resourceHolder);
    }


    /**
     * Sends status 0 with both the truncated integer progress and the exact float, so 37.8 is sent
     * as progress 37 and exactProgress 37.8. The status is saved even when building or sending the
     * JSON fails.
     */
    private void notifyProgress(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long jobID, String url,
                                @FloatRange(from = 0, to = 100) float progress, String callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("status", 0);
            json.put("progress", (int) progress);
            json.put("exactProgress", progress);
            json.put("downloadUrl", url);
            // The call is built as "javascript:" + name + "(" + json + ")", so the page function
            // receives the object as its single argument.
            loadUrl2("javascript:" + callback + "(" + json.toString() + ")");
            if (DebugLog.isDebug)
                DebugLog.logDebugPair("wdl", "progress:" + progress);
        } catch (Exception e) {
            // IGNORE
        }
        // 统计下载状态变化
        reportDownloadStatus(jobID, url, getPkgName(url), 0, (int) progress);
    }

    /**
     * Sends status -1 with the framework error code and saves the failure with the last known
     * progress.
     */
    private void notifyDownloadFailed(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long jobID, String url,
                                      @IntRange(from = 0) int progress, final String callback,
                                      @IntRange(from = Integer.MIN_VALUE) final int errorCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("status", -1);
            json.put("downloadUrl", url);
            json.put("errorCode", errorCode);
            loadUrl2("javascript:" + callback + "(" + json.toString() + ")");
        } catch (Exception e) {
            // IGNORE
        }
        // 统计下载状态变化
        reportDownloadStatus(jobID, url, getPkgName(url), -1, progress);
    }

    /**
     * The pkgName argument is not used for reporting; the package is looked up again by URL, so a
     * URL without a stored package is reported with null.
     */
    private void notifyDownloadSucceeded(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long jobID,
                                         String filePath, final String downloadUrl, final String callback, String pkgName) {
        try {
            JSONObject json = new JSONObject();
            // On the page side, progress is 1 in the success JSON, while the saved status records
            // 100.
            json.put("progress", 1);
            json.put("status", 1);
            json.put("downloadUrl", downloadUrl);
            json.put("path", filePath);
            loadUrl2("javascript:" + callback + "(" + json.toString() + ")");
        } catch (Exception e) {
            // IGNORE
        }
        // 统计下载状态变化
        saveAndPostStatus(jobID, downloadUrl, getPkgName(downloadUrl), 1, 100, filePath);
    }

    /**
     * Status 2 tells the page the job is paused at the given progress; it is used for manual
     * downloads that were stopped.
     */
    private void notifyDownloadInProgress(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long jobID, String url,
                                          @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int progress, final String callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("status", 2);
            json.put("progress", progress);
            json.put("downloadUrl", url);
            loadUrl2("javascript:" + callback + "(" + json.toString() + ")");
        } catch (Exception e) {
            // IGNORE
        }
        // 统计下载状态变化
        reportDownloadStatus(jobID, url, getPkgName(url), 2, progress);
    }


    /**
     * Status 3 carries no progress in the JSON; the caller passes 0, which is what gets saved.
     */
    private void notifyDownloadStopped(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long jobID, String url,
                                       @IntRange(from = 0) int progress, final String callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("status", 3);
            json.put("downloadUrl", url);
            loadUrl2("javascript:" + callback + "(" + json.toString() + ")");
        } catch (Exception e) {
            // IGNORE
        }
        // 统计下载状态变化
        reportDownloadStatus(jobID, url, getPkgName(url), 3, progress);
    }

    /**
     * Prefers the MediaActivity held in its static weak reference, and falls back to the activity
     * of the top fragment. Returns null when neither exists.
     */
    public static Activity getCurrentActivity() {
        WeakReference<MediaActivity> activityRef = MediaActivity.mediaActivityWeakReference;
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        if (TopFragmentProvider.getCurrentFragment() != null)
            return TopFragmentProvider.getCurrentFragment().getActivity();
        else
            return null;
    }

    /**
     * Returns null for unknown URLs; that null then reaches status reports as the package name.
     */
    public synchronized String getPkgName(String url) {
        if (urlToPkgName.containsKey(url)) {
            return urlToPkgName.get(url);
        }
        return null;
    }

    /**
     * Removes only the first entry whose referent is the same object; comparison is by identity,
     * not equals.
     */
    public synchronized void removeWebViewCallBack(WebViewCallBack callback) {
        Iterator<WeakReference<WebViewCallBack>> iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            if (iterator.next().get() == callback) {
                iterator.remove();
                break;
            }
        }
    }

    public void setHasShownTip(boolean hasShownTip) {
        this.hasShownTip = hasShownTip;
    }

    /**
     * Adds the callback unless an entry already refers to the same object. The loop walks the list
     * and returns as soon as it finds the callback or runs out of entries, adding in the latter
     * case.
     */
    public synchronized void addWebViewCallBack(WebViewCallBack callback) {
        Iterator<WeakReference<WebViewCallBack>> iterator = this.callbacks.iterator();
        WebViewCallBack item;
        do {
            if (!iterator.hasNext()) {
                this.callbacks.add(new WeakReference<>(callback));
                return;
            }

            item = iterator.next().get();
        } while (item != callback);
    }

    /**
     * Handles one command from a page. It parses and stores the shared fields, requires link,
     * h5_link_sign and apk_sign, verifies the link signature, and then dispatches on action: 0
     * cancels, 1 starts or reports, 2 pauses, any other value stops and forgets. Parsing and
     * runtime errors are caught and only logged in debug builds.
     */
    public void checkDownload(String json) {
        if (DebugLog.isDebug)
            DebugLog.logInfoWithStack("ValbeNiaWebFragment", "checkDownload json:" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String url = jsonObject.optString("link");
            final String callback = jsonObject.optString("cb");
            // These fields are assigned before validation, so even a rejected command replaces the
            // values used by later verification and reports.
            linkSign = jsonObject.optString("h5_link_sign");
            apkSign = jsonObject.optString("apk_sign");
            pkgName = jsonObject.optString("pkgName");
            link = url;
            int isAutoInstall = jsonObject.optInt("isAutoInstall", 0);
            final String type = jsonObject.optString("type", null);
            appName = jsonObject.optString("appName");
            guideUrl = jsonObject.optString("guideH5Url");
            downloadPageUrl = jsonObject.optString("downloadPageUrl");

            // A missing link or either signature ends the command silently, with no callback and
            // no APM report.
            if (TextUtils.isEmpty(linkSign) || TextUtils.isEmpty(apkSign) || TextUtils.isEmpty(url)) {
                return;
            }

            // 校验链接签名
            String PUB_KEY =
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQChwU9dJ0k19W7t3dNKcJPtlDeY" +
                            "kEPCvR4X0tPEoFk3uoUGg8YIuRsiKEFQ4G1mhh8MtUv3ag92J7AiWfKS8jZo8YFp" +
                            "Xo2Atk7uywf+pa+AdujUFMCXzaWWGrXL8mUnCS/RjoRXN5/+IR3i7YaT/IIqdI0G" +
                            "C/E55kDACe46d1eS4wIDAQAB";


            // The page must supply RSA(MD5(link)). Decrypting it with the embedded public key and
            // comparing the result with a fresh MD5 of the URL proves the link was issued by the
            // key holder.
            String signatureRsa = rsaDecrypt(linkSign, PUB_KEY);

            if (DebugLog.isDebug)
                DebugLog.logDebugPair("WebviewDownloadManager", "decryptLink:" + signatureRsa);

            String signatureMd5 = Md5Hasher.getMd5(url);

            if (DebugLog.isDebug)
                DebugLog.logDebugPair("WebviewDownloadManager", "md5:" + signatureMd5);

            // A mismatch or a failed decryption is reported to APM with position "01", and the
            // command is dropped.
            if (TextUtils.isEmpty(signatureMd5) || TextUtils.isEmpty(signatureRsa)
                    || !signatureMd5.equals(signatureRsa)) {
                reportApmEvent("01", link, linkSign, apkSign);
                return;
            }

            if (DebugLog.isDebug)
                DebugLog.logDebugPair("WebviewDownloadManager", "link sign is success");

            // Clears any earlier cancel mark first, so only an action 0 command leaves the URL
            // flagged as cancelled.
            removeAutoInstall(url);
            // optInt returns 0 when "action" is missing or not a number, so such a command falls
            // into this cancel branch.
            if (jsonObject.optInt("action") == 0) {
                putAutoInstall(url, true);
                stopDownload(url);
                deleteDownloadFile(url);
            } else if (jsonObject.optInt("action") == 1) {
                // A download already on disk that passes the signature check is reported at once
                // with job ID 0. The per-URL state is then cleared, so later events for this URL
                // are ignored.
                String fileAbsPath = checkFileExist(url);
                if (!TextUtils.isEmpty(fileAbsPath)) {
                    if (DebugLog.isDebug)
                        DebugLog.logInfoWithStack("ValbeNiaWebFragment", "checkDownload aldready download");
                    notifyDownloadSucceeded(0, fileAbsPath, url, callback, pkgName);
                    installGuide(fileAbsPath, pkgName);
                    removeCallbackScript(url);
                    removeUrlToPkgName(url);
                    removeManualDownload(url);
                    removePendingJson(url);
                } else {
                    // The callback, package and original JSON are kept so that listener events and
                    // replays from onDownloadEvent can find them. The pause mark is cleared so a
                    // stop is no longer reported as a pause.
                    putCallbackScript(url, callback);
                    putPkgName(url, pkgName);
                    removeManualDownload(url);
                    putPendingJson(url, json);

                    // An existing job for the URL, matched ignoring case, ends the command here,
                    // so no second job is created. Failed or stopped jobs first get hasRunningJob
                    // called with their start time.
                    List<KGDownloadingInfo> infoList = FileManagerFacade.getDownloadingInfosByHolder(resourceHolder);
                    if (infoList != null) {
                        for (KGDownloadingInfo info : infoList) {
                            if (url.equalsIgnoreCase(info.getUrl())) {
                                if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED
                                        || info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                                    FileManagerFacade.hasRunningJob(info.getStartTime());
                                }

                                if (DebugLog.isDebug)
                                    DebugLog.logInfoWithStack("ValbeNiaWebFragment", "checkDownload already add download stateNow:" + info.getDownloadState2());
                                return;
                            }
                        }
                    }
                    // The URL is used as both the download URL and the user key; checkFileExist
                    // later finds the file again by that key.
                    KGFile kgFile = new KGFile();
                    kgFile.setUserDownloadUrl(url);
                    kgFile.setFileUserKey(url);
                    kgFile.setExtname("apk");
                    kgFile.setClassId(16);
                    // Only type "game" changes the job: the target directory becomes the game APK
                    // directory and the class ID goes from 16 to 25.
                    if (type != null && type.equals("game")) {
                        kgFile.setTargetDir(GlobalEnv.GAME_APK_DIR);
                        kgFile.setClassId(25);
                    }

                    if (DebugLog.isDebug)
                        DebugLog.logInfoWithStack("ValbeNiaWebFragment", "checkDownload insertDownloadFile");
                    FileManagerFacade.createOrGetJob(kgFile, resourceHolder, true, true);
                }
            } else if (jsonObject.optInt("action") == 2) {
                if (DebugLog.isDebug)
                    DebugLog.logInfoWithStack("ValbeNiaWebFragment", "checkDownload maunal download");
                // The pause mark is set before stopping, so the STOP state that follows is
                // reported as status 2 instead of a failure.
                putManualDownload(url, true);

                List<KGDownloadingInfo> infoList = FileManagerFacade.getDownloadingInfosByHolder(resourceHolder);
                if (infoList != null) {
                    for (KGDownloadingInfo info : infoList) {
                        if (url.equalsIgnoreCase(info.getUrl())) {
                            // Only a job that is currently downloading is stopped; jobs in other
                            // states are left alone. In every case the command ends at the first
                            // matching URL.
                            if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                                FileManagerFacade.stopDownload(info.getStartTime());
                                if (DebugLog.isDebug)
                                    DebugLog.logInfoWithStack("ValbeNiaWebFragment", "checkDownload already stop download stateNow:" + info.getStartTime()
                                            + ", url = " + url);
                            }

                            if (DebugLog.isDebug)
                                DebugLog.logInfoWithStack("ValbeNiaWebFragment", "checkDownload already add download stateNow:" + info.getDownloadState2());
                            return;
                        }
                    }
                }

            } else {
                // Any other action forgets the callback, pause mark and package for the URL and
                // stops its job, so later events for the URL are dropped. The cached JSON is kept.
                if (DebugLog.isDebug)
                    DebugLog.logInfoWithStack("ValbeNiaWebFragment", "checkDownload stop download");
                removeCallbackScript(url);
                removeManualDownload(url);
                removeUrlToPkgName(url);
                stopDownload(url);
            }
        } catch (Exception e) {
            if (DebugLog.isDebug)
                DebugLog.logInfoWithStack("ValbeNiaWebFragment", "checkDownload--" + Log.getStackTraceString(e));
        }
    }

    /**
     * Either asks the user before running the download action or runs it straight away. Parsing
     * errors are swallowed and the runnable then never runs.
     */
    public void showDownloadTip(final Context context, final String json, final Runnable runnable) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String appName = jsonObject.optString("appName", "");
            int isShowTip = jsonObject.optInt("tips", 0);
            int action = jsonObject.optInt("action");
            final String pkgName = jsonObject.optString("pkgName");
            DebugLog.logInfoWithStack("WebviewDownloadManager", "isShowTip:"
                    + isShowTip + "'action:" + action + ",hasShowTip:" + hasShownTip);
            // The dialog appears only when tips is 0 (also the default when the key is missing),
            // the action is 1, and no earlier dialog was accepted. Every other case runs the
            // runnable immediately.
            if (isShowTip == 0 && action == 1 && !hasShownTip) {
                // With no context the method returns without running the runnable, so the download
                // does not start.
                if (context == null) {
                    return;
                }
                MessageDialog dialog = new MessageDialog(context);
                dialog.setMessage(context.getString(R.string.kg_download_apk_tip, appName));
                dialog.setNegativeHint("取消");
                dialog.setPositiveHint("允许");
                dialog.setMessageTextSizePx(context.getResources().getDimensionPixelSize(R.dimen.dialog8_bottom_area_text_size)
                        + SystemUtils.dip2px(1f));
                dialog.setTitleVisible(false);
                dialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        reportEasyTrace(15101, "点击", "下载", "客户端浮窗", pkgName);
                        // Accepting suppresses the dialog for every later call, whatever the app
                        // or URL. Cancelling only records a trace and leaves the flag unchanged.
                        hasShownTip = true;
                        if (runnable != null) {
                            runnable.run();
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        reportEasyTrace(15100, "点击", "取消", "客户端浮窗", pkgName);
                    }

                    @Override
                    public void onOptionClick(OptionRow optionRow) {
                    }
                });
                dialog.show();
            } else {
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception e) {
            // IGNORE
        }
    }

    /**
     * Returns the stored file path only when a file record exists for the URL key, the file is on
     * disk, the download info reports state 1, and the APK signature check passes. Otherwise it
     * returns null.
     */
    public String checkFileExist(String url) {
        KGFile kgFile = KGFileDao.findByUserKey(url, null);
        // The record is found by user key, which checkDownload sets to the URL, and the download
        // info is fetched by that same URL.
        if (kgFile != null && FileUtil.isFileExist(kgFile.getFilePath())) {
            KGFileDownloadInfo downloadInfo = FileManagerFacade.getFileDownloadInfoByPath(url);
            if (downloadInfo != null && downloadInfo.getDownloadState() == 1) {
                String fileAbsPath = kgFile.getFilePath();
                // The file's existence is checked a second time here, just before its signature is
                // verified.
                if (!FileUtil.isFileExist(fileAbsPath)) {
                    if (DebugLog.isDebug)
                        DebugLog.logInfoWithStack("ValbeNiaWebFragment", "checkFileExist file not exist");
                    //文件不存在
                } else {
                    //sha1通过不
                    if (!checkApkSign(fileAbsPath)) {
                        FileManagerFacade.isCachedFile(url);

                        if (DebugLog.isDebug)
                            DebugLog.logInfoWithStack("ValbeNiaWebFragment", "checkFileExist file already delete");
                        // When the signature check fails, isCachedFile is called for the URL and
                        // APM records position "02", using the link and signatures from the last
                        // command.
                        reportApmEvent("02", link, linkSign, apkSign);
                    } else {
                        if (DebugLog.isDebug)
                            DebugLog.logInfoWithStack("ValbeNiaWebFragment", "checkFileExist already download");
                        // Only a verified file reaches this return, so callers may open or install
                        // the path directly.
                        return fileAbsPath;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 收到下载状态事件后，按状态用缓存的json重新调用 checkDownload
     * 23：action 改为 2
     * 24：action 改为 1
     *
     * @param event
     */
    public void onDownloadEvent(ChatAppDownloadUpdateStatusEvent event) {
        // Replays the JSON cached for the event's URL through checkDownload with a new action.
        // This repeats the signature check and overwrites the shared fields with the cached
        // values.
        if (event == null) {
            return;
        }
        // State 23 replays as a pause and state 24 as a start; any other state is ignored.
        if (event.getState() == 23) {
            String pendingJson = getPendingJson(event.getUrl());
            try {
                // When nothing is cached for the URL, parsing the null value throws, the exception
                // is swallowed, and nothing happens.
                JSONObject json = new JSONObject(pendingJson);
                json.put("action", 2);
                checkDownload(json.toString());
            } catch (Exception e) {
            }
        } else if (event.getState() == 24) {
            String pendingJson = getPendingJson(event.getUrl());
            try {
                JSONObject json = new JSONObject(pendingJson);
                json.put("action", 1);
                checkDownload(json.toString());
            } catch (Exception e) {
            }
        }
    }


    /**
     * Implemented by WebViews that want to receive script calls; loadUrl receives strings of the
     * form "javascript:cb({...})".
     */
    public interface WebViewCallBack {
        void loadUrl(String url);
    }

    /**
     * Bridges framework callbacks to the manager. It converts each job's sizes into a percentage
     * before passing it on.
     */
    private static class WebviewDownloadListener extends IDownloadListener.DownloadListenerBase {

        /**
         * Weak, so the listener never keeps the manager alive; events arriving after it is gone
         * are ignored.
         */
        private WeakReference<WebviewDownloadManager> managerRef;

        private WebviewDownloadListener(WebviewDownloadManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onProgressChanged(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long jobID,
                                      KGDownloadingInfo info) {
            WebviewDownloadManager manager = managerRef.get();
            if (manager != null) {
                // The ratio is clamped to 0..1 and then scaled, so 512 of 2048 bytes gives 0.25
                // and then 25.0.
                float progress = ((float) info.getDownloadedSize() / info.getTotalSize());
                progress = Math.max(0f, Math.min(1f, progress));
                manager.onDownloadProgress(jobID, info.getUrl(), progress * 100);
            }
        }

        @Override
        public void onStateChanged(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long jobID,
                                   KGDownloadingInfo info, @IntRange(from = Integer.MIN_VALUE) int errorCode) {
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack("ValbeNiaWebFragment", "jobID = " + jobID + "," + "info = " + info.getStartTime() + ", url = " + info.getUrl()
                        + ", = " + info + ", url = " +
                        PreferenceUtils.getString(AppState.getContext(),
                                info.getUrl(), ""));
            }
            final WebviewDownloadManager manager = managerRef.get();
            if (manager != null) {
                long total = info.getTotalSize();
                long current = info.getDownloadedSize();
                // Multiplies before dividing and truncates toward zero, so 299 of 1000 bytes gives
                // 29.9 and then 29.
                int progress = (int) ((float) (current * 100) / total);
                manager.onDownloadStateChanged(jobID, info.getUrl(), progress, info.getDownloadState2(), errorCode);
            }
        }
    }

    /**
     * Holder-class idiom: the JVM initializes this class on the first get, runs the constructor
     * once, and publishes the instance to all threads.
     */
    private static class InstanceHolder {
        private static WebviewDownloadManager instance = new WebviewDownloadManager();

        static WebviewDownloadManager get() {
            return instance;
        }
    }
}
