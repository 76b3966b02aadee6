/*
 * Serves web-page commands for downloading a work's song, accompaniment and vocal files, polling
 * their progress and exporting them to user-chosen locations. Every command parses the same work
 * JSON and runs buildFileNames to get an ordered url list and a url-to-name map, which it hands to
 * the shared CylevelDownloadManager singleton. A refused download is signalled through that
 * manager's download-enabled flag: downloadWork sets it, the next getDownloadProgress call reports
 * the block once and clears it, and onDestroy clears it too. Export issues one request code per
 * url and keeps that url and the names in dataMapping until onActivityResult receives the chosen
 * location.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.MvPageNavigator;
import com.zaltatro.common.notice.CommNoticeManager;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.tuned.download.CylevelDownloadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import app.context2.AppState;

import kotlin.Unit;

/**
 * Each command method takes the work as a JSON string and returns a string to the page;
 * downloadWork and saveMusicFileToExternalStorage return an empty string from their own bodies,
 * while getDownloadProgress returns JSON, or an empty string on a parse failure.
 */
@WebBridgeSupport
public class CylevelDownloadHandler extends JsBridgeHandler {

    /**
     * Last request code issued; saveMusicFileToExternalStorage increments it before each use, so
     * the first export uses this value plus one and each url gets a new code.
     */
    private int reqStart = 2146474993;

    /**
     * Maps each request code to the url its picker was opened for and the url->file-name map of the
     * export call that issued it. An entry is removed only when the picker is cancelled.
     */
    private Map<Integer, Pair<List<String>, Map<String, String>>> dataMapping = new HashMap<>();

    public CylevelDownloadHandler(int actionId,
                                String targetUrl,
                                IKugouBaseWebCallback callback,
                                DelegateFragment delegate,
                                WebBridgeManager.HandlerConfig handlerConfig) {
        super(actionId, targetUrl, callback, delegate, handlerConfig);
    }

    /**
     * Appends the non-empty songUrl, accompUrl and vocalUrl to urlList in that order and maps each
     * to title_typeLabel_shortId. For example, name "Star" with songUrl ".../9f3a2b7c1d.mp3" adds
     * that url and maps it to "Star_" + song label + "_9f3a2b". A missing name gives a leading
     * underscore rather than skipping the entry. Both collections are filled in place, so callers
     * pass fresh empty ones.
     */
    public static void buildFileNames(List<String> urlList, Map<String, String> fileNameMapping, JSONObject work) {
        // When the proxy switch is present and the proxy reports the call as supported, the rest
        // of the body is skipped; the same pattern opens every method here.
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(urlList, fileNameMapping, work, null, 75398152004618L).isSupported) {
            return;
        }

        String standaloneTitle = work.optString("name");

        String songUrl = work.optString("songUrl");
        if (!TextUtils.isEmpty(songUrl)) {
            urlList.add(songUrl);
            setFileNameOfUrl(songUrl, standaloneTitle + "_" + AppState.getContext().getString(R.string.tt_download_file_type_name_song) + "_" + getShortFileName(songUrl), fileNameMapping);
        }
        String accompUrl = work.optString("accompUrl");
        if (!TextUtils.isEmpty(accompUrl)) {
            urlList.add(accompUrl);
            setFileNameOfUrl(accompUrl, standaloneTitle + "_" + AppState.getContext().getString(R.string.tt_download_file_type_name_acc) + "_" + getShortFileName(accompUrl), fileNameMapping);
        }

        String vocalUrl = work.optString("vocalUrl");
        if (!TextUtils.isEmpty(vocalUrl)) {
            urlList.add(vocalUrl);
            setFileNameOfUrl(vocalUrl, standaloneTitle + "_" + AppState.getContext().getString(R.string.tt_download_file_type_name_vocal) + "_" + getShortFileName(vocalUrl), fileNameMapping);

        }
    }


    /**
     * Returns the last path segment without its extension, but only when that segment has exactly
     * one dot: ".../abc.mp3" gives "abc", while ".../a.b.mp3", ".../abc" or "x.mp3?v=1.2" give
     * "0". A segment ".mp3" gives an empty string, and a trailing slash is dropped by split, so
     * ".../abc.mp3/" still gives "abc".
     */
    public static String getFileName(String pathandname) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(pathandname, null, 75393857037321L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        //这里去掉该URL的.后缀名
        if (!TextUtils.isEmpty(pathandname)) {
            String[] separated = pathandname.split("/");
            if (separated.length > 0) {
                String filename = separated[separated.length - 1];  //获取文件名
                if (!TextUtils.isEmpty(filename)) {
                    String[] separated2 = filename.split("\\.");
                    if (separated2.length == 2) {
                        return separated2[0];
                    }
                }
            }

        }

        // Fallback for null or empty input and for any segment not of the form name.ext; callers
        // use it as an ordinary id.
        return "0";
    }


    /**
     * Trims getFileName's result to at most six characters: "abcdefgh" becomes "abcdef", "abc" and
     * the fallback "0" are kept whole, and only an empty result maps to the empty string.
     */
    public static String getShortFileName(String pathandname) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(pathandname, null, 75389562070024L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String id = getFileName(pathandname);
        if (!TextUtils.isEmpty(id)) {
            if (id.length() > 6) {
                return id.substring(0, 6);
            }
            return id;
        } else {
            return "";
        }

    }

    /**
     * A repeated url overwrites its earlier name, so if two url fields of a work are equal, the
     * later type label wins while urlList holds the url twice.
     */
    public static void setFileNameOfUrl(String url, String name, Map<String, String> fileNameMapping) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(url, name, fileNameMapping, null, 75385267102223L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url) && fileNameMapping != null) {
            fileNameMapping.put(url, name);
        }
    }

    /**
     * Starts downloading every url of the work, passing songid (0 if absent) and page_sn along. If
     * any url is already in progress the request is refused with a toast and the flag is set so
     * the next progress poll reports the block. A JSON parse failure or any exception from the
     * manager shows a failure notice instead.
     */
    @WebCallCmd(cmdCode = 1110003)
    public String downloadWork(String strWorks) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(strWorks, this, 75406741939212L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {

            List<String> urlList = new ArrayList<>();
            Map<String, String> fileNameMapping = new HashMap<>();
            JSONObject work = new JSONObject(strWorks);
            long albumAudioId = work.optLong("songid");
            String pageSn = work.optString("page_sn");
            buildFileNames(urlList, fileNameMapping, work);
            if (CylevelDownloadManager.INSTANCE.hasInProgressDownloads(urlList, fileNameMapping)) {
                //提示点击太频繁，已有下载任务进行中，请稍后再试
                ToastUtil.showToastRes(AppState.getContext(), R.string.tt_download_interrupt_by_other_downloading);
                CylevelDownloadManager.INSTANCE.setDownloadEnabled(true);
                return "";
            }
            CylevelDownloadManager.INSTANCE.startDownload(urlList, fileNameMapping,  albumAudioId, pageSn);
            // Reached only when startDownload returned without throwing.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("log.cylevel.download.stage", "start: " + strWorks);
            }

        } catch (Exception e) {
            //下载失败
            CommNoticeManager.INSTANCE.showWithIconType(MvPageNavigator.INSTANCE.getCurrentContext(),
                    2, "下载失败，请稍后重试",
                    null, true, false);
        }

        return "";
    }


    /**
     * Reports the status of each url present in the work as JSON keyed by the same field names,
     * e.g. {"songUrl": status, "vocalUrl": status} when accompUrl is empty. Fields with an empty
     * url are left out, and a parse failure returns an empty string.
     */
    @WebCallCmd(cmdCode = 1110018)
    public String getDownloadProgress(String strWorks) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(strWorks, this, 75411036906509L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.cylevel.download.stage", "progress: " + strWorks);
        }

        try {
            JSONObject work = new JSONObject(strWorks);
            JSONObject progressWork = new JSONObject();
            List<String> urlList = new ArrayList<>();
            Map<String, String> fileNameMapping = new HashMap<>();
            // The name map is needed by getDownloadStatus below; the url list itself is not read
            // afterwards.
            buildFileNames(urlList, fileNameMapping, work);
            CylevelDownloadManager downloadManager=CylevelDownloadManager.INSTANCE;
            // One-shot block report: after downloadWork refused a request, this poll clears the
            // flag and echoes the input with all three url fields, even absent ones, set to -2 and
            // taskBlock set to 1; the following poll reports real status again.
            if (downloadManager.getDownloadEnabled()) {
                downloadManager.setDownloadEnabled(false);
                work.put("songUrl", -2);
                work.put("accompUrl", -2);
                work.put("vocalUrl", -2);
                work.put("taskBlock", 1);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("log.cylevel.download", work.toString());
                }
                return work.toString();
            }

            String songUrl = work.optString("songUrl");
            if (!TextUtils.isEmpty(songUrl)) {
                progressWork.put("songUrl", downloadManager.getDownloadStatus(songUrl, fileNameMapping));
            }
            String accompUrl = work.optString("accompUrl");
            if (!TextUtils.isEmpty(accompUrl)) {
                progressWork.put("accompUrl", downloadManager.getDownloadStatus(accompUrl, fileNameMapping));
            }

            String vocalUrl = work.optString("vocalUrl");
            if (!TextUtils.isEmpty(vocalUrl)) {
                progressWork.put("vocalUrl", downloadManager.getDownloadStatus(vocalUrl, fileNameMapping));
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("log.cylevel.download", progressWork.toString());
            }


            return progressWork.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * On RESULT_OK with a known request code, each stored url is exported to the uri in data with
     * the stored name map, and a toast reports each export's outcome when the manager calls back.
     * On RESULT_CANCELED a known code is dropped with a cancel toast; unknown codes and other
     * result codes do nothing here. The super result is returned in every case.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(requestCode, resultCode, data, this, 75419626841103L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        Pair<List<String>, Map<String, String>> config = dataMapping.get(requestCode);
        if (resultCode == Activity.RESULT_OK) {
            if (config!=null) {
                final List<String> p = config.first;
                if (!CollectionUtils.isEmpty(p)) {
                    for (String param : p) {
                        // Each entry holds the one url its picker was opened for.
                        CylevelDownloadManager.INSTANCE.exportToUri(getContext(), data.getData(), param, config.second, new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean result) {
                                if (SwordSwitches.switches1 != null) {
                                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(result, this, 75011604942344L);
                                    if (proxyResult.isSupported) {
                                        return (Unit) proxyResult.result;
                                    }
                                }
                                // A null result counts as failure; returning null satisfies the
                                // Unit return type.
                                if (result != null && result) {
                                    ToastUtil.showResultToast(AppState.getContext(), true, AppState.getContext().getString(R.string.tt_music_exported));
                                } else {
                                    ToastUtil.showErrorToast(AppState.getContext(), AppState.getContext().getString(R.string.tt_music_exported_failed));
                                }
                                return null;
                            }
                        });
                    }
                }
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Only a code this handler issued triggers the toast, so cancelled results of other
            // requests stay silent.
            if (config!=null) {
                dataMapping.remove(requestCode);
                ToastUtil.showErrorToast(AppState.getContext(), AppState.getContext().getString(R.string.tt_music_export_canceled));
            }

        }

        return super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the download-enabled flag after the base cleanup so a pending block report does not
     * outlive this handler.
     */
    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75402446971915L).isSupported) {
            return;
        }
        super.onDestroy();
        CylevelDownloadManager.INSTANCE.setDownloadEnabled(false);
    }

    /**
     * Requests an export location for each url of the work under its own request code. With no
     * current activity nothing is requested, and a parse failure is printed and ignored. The page
     * always gets an empty string; outcomes arrive later as toasts through onActivityResult.
     */
    @WebCallCmd(cmdCode = 1110019)
    public String saveMusicFileToExternalStorage(String strWorks) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(strWorks, this, 75415331873806L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        try {
            JSONObject work = new JSONObject(strWorks);
            List<String> urlList = new ArrayList<>();
            Map<String, String> fileNameMapping = new HashMap<>();

            buildFileNames(urlList, fileNameMapping, work);

            Activity activity = MvPageNavigator.INSTANCE.getCurrentActivity();
            if (activity != null) {
                for (String url : urlList) {
                    // Uses one picker and one request code per url; all of them share the name map.
                    reqStart++;
                    // Stored before the request is issued so the entry exists when the result
                    // comes back.
                    dataMapping.put(reqStart, new Pair<List<String>, Map<String, String>>(Collections.singletonList(url), fileNameMapping));
                    CylevelDownloadManager.INSTANCE.createExportExplementIntent(activity, url, fileNameMapping, reqStart);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


}
