/*
 * Downloads sound-effect files for a ViperCurrAttribute and returns an int status in which 1 means
 * success. downloadAttribute picks one of three paths. The first blocks until the ThreeDLiyinPlus
 * effect's runtime is prepared. The second fetches and unzips zip effects already marked complete,
 * through downloadZip. The third downloads up to two separate parts through downloadWithCheck and
 * downloadFile: each part streams into a temporary file with ViperDownloadRequest, is checked
 * against an expected MD5 and is then moved into place. Keys of downloads in progress live in the
 * shared synchronized list downloadingUrls so isDownloading can answer from any thread, and
 * outcomes can be recorded as APM events keyed by getReportKey. Every method first offers its call
 * to SwordProxy and returns the proxy's result instead of running its body when that result is
 * marked supported.
 */
package app.eq.download;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.eq.entity.IZipDownloadEffect;
import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.android.app.eq.entity.ViperCurrEntity;
import com.zaltatro.android.app.eq.entity.ViperItem;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.protocol.ZipDownloadHelper;
import com.zaltatro.android.app.eq.soundeffect.ThreeDLiyinPlusRuntimeManager;
import com.zaltatro.android.app.eq.soundeffect.ThreeDLiyinPlusSoundEffect;
import com.zaltatro.common.apm.auto.AutoApmStatsSecondary;
import com.zaltatro.common.apm.auto.net.ResponseHandlerForApm;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.IoCloseUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;

import app.audio2.UrlUtils;
import app.context2.AppState;
import app.logging.Logger2;
import exception.report.ErrorCodeHelper;
import stream.StreamWriteMode;
import netapm.NetApmData;

public class ViperDownloadManager {
    /**
     * Shared by every download method: a key is added before work starts and removed afterwards,
     * and isDownloading checks membership. Being a list, it keeps duplicates, so two concurrent
     * downloads of the same key add two entries and each removal drops only one; the key stays
     * reported as downloading until both finish.
     */
    private List<String> downloadingUrls = Collections.synchronizedList(new ArrayList<>());

    /**
     * Private so the only instance is the one held by InstanceHolder.
     */
    private ViperDownloadManager() {
    }

    /**
     * Lazy-holder singleton: the JVM initializes INSTANCE once, thread-safely, the first time
     * get() touches this class rather than when the outer class loads.
     */
    private static class InstanceHolder {

        private static final ViperDownloadManager INSTANCE = new ViperDownloadManager();

        static ViperDownloadManager get() {
            return INSTANCE;
        }
    }

    public static ViperDownloadManager getInstance() {
    	if (SwordSwitches.switches3 != null){
    		SwordProxyResult _rsline = SwordProxy.proxy0Arg(null, 241587615960600L);
    		if (_rsline.isSupported) {
    			return (ViperDownloadManager) _rsline.result;
    		}
    	}

        return InstanceHolder.get();
    }

    private String getReportKey(){
    	if (SwordSwitches.switches3 != null){
    		SwordProxyResult _rsline = SwordProxy.proxy0Arg(this, 241639155568668L);
    		if (_rsline.isSupported) {
    			return (String) _rsline.result;
    		}
    	}

       // Reads the event key stored under "41055"; callers treat an empty value as no reporting
       // and skip reportDownloadState.
       return  AutoApmStatsSecondary.getInstance4().getStringValue("41055");
	}

	/**
	 * Maps the effect's viper type to the para1 value sent with the report: type 1 gives "6", 2
	 * gives "3", 4 gives "4", and any unlisted type gives "". Type 3 gives "5" when the backing
	 * ViperItem has a singer id above 0, else "1".
	 */
	private String getStateCode(ViperCurrAttribute currAttribute){
		if (SwordSwitches.switches3 != null){
			SwordProxyResult _rsline = SwordProxy.proxy1Arg(currAttribute, this, 241634860601371L);
			if (_rsline.isSupported) {
				return (String) _rsline.result;
			}
		}

		int type = currAttribute.getViperType();
		switch (type){
			case 1:
				return "6";
			case 2:
				return "3";
			case 4:
				return "4";
			case 3:
				ViperItem viperItem;
				// A ViperCurrEntity wraps its ViperItem as persistence data; any other type-3
				// attribute is cast to ViperItem directly, which throws ClassCastException if it
				// is neither.
				if(currAttribute instanceof ViperCurrEntity){
					ViperCurrEntity viperCurr = (ViperCurrEntity) currAttribute;
					viperItem = (ViperItem) viperCurr.getPersistenceData();
				}else {
					viperItem = (ViperItem) currAttribute;
				}
				return viperItem.getSingerId() > 0 ? "5" : "1";

		}

		return  "";
	}



    /**
     * Reporting entry point: the same as downloadAttribute with checkMd5 set to true.
     */
    public int download(final ViperCurrAttribute currAttribute) {
		if (SwordSwitches.switches3 != null){
			SwordProxyResult _rsline = SwordProxy.proxy1Arg(currAttribute, this, 241604795829788L);
			if (_rsline.isSupported) {
				return (Integer) _rsline.result;
			}
		}

		return downloadAttribute(currAttribute, true);
    }

    /**
     * Returns 1 on success or a failure code, and 4 for a null attribute or one with no part to
     * fetch. checkMd5 only decides whether the report key is fetched and the state reported; both
     * parts still go through downloadWithCheck either way.
     */
    public int downloadAttribute(final ViperCurrAttribute currAttribute, boolean checkMd5) {
        if (SwordSwitches.switches3 != null){
            SwordProxyResult _rsline = SwordProxy.proxy2Arg(currAttribute, checkMd5, this, 241609090797085L);
            if (_rsline.isSupported) {
                return (Integer) _rsline.result;
            }
        }

        if (currAttribute == null) {
            return 4;
        }

        // This effect has nothing to fetch here: the call blocks until its runtime is prepared and
        // gives 1, or gives 2 when preparation fails. It is never added to downloadingUrls.
        if (ThreeDLiyinPlusSoundEffect.isThreeDLiyinPlus(currAttribute)) {
            if (!ThreeDLiyinPlusRuntimeManager.prepareBlocking()) {
                return 2;
            }
            return 1;
        }

        // Zip effects take the zip path only when marked complete. An installed one returns 1
        // without network access; otherwise the archive is fetched and unzipped again. Zip effects
        // not marked complete fall through to the part downloads below.
        if (currAttribute instanceof IZipDownloadEffect && ((IZipDownloadEffect) currAttribute).isDownloadComplete()) {
            IZipDownloadEffect zipEffect = (IZipDownloadEffect) currAttribute;
            if (zipEffect.isInstalled()) {
                Logger2.i("player_viper_download",
                        "downloadZip: [文件存在，不需要再次下载, zipUrl %s, localPath %s]",
                        zipEffect.getDownloadUrl(), zipEffect.getSavePath());
                return 1;
            }
            return downloadZipEffect(currAttribute);
        }

        // Both codes start at 1 so that an absent part never counts as a failure in the
        // combination below.
        int ircCommoneidErrorCode = 1;
        int vpfCommoneidErrorCode = 1;
        boolean hasIrc = true;
        boolean hasVpf = true;
        // One NetApmData collects errors from both parts, so an error code set by the vpf part
        // replaces one set by the irs part and the report carries the later failure.
        NetApmData netApmData = new NetApmData();
        String reportKey = checkMd5? getReportKey(): "";
        // Registered under the cache key, not a URL, so isDownloading must be asked with that same
        // key.
        downloadingUrls.add(currAttribute.getCacheKey());
        // A part is skipped only when both its primary and its second URL are empty; otherwise it
        // is fetched to the local path from getIrsUrl (or getVpfUrl below).
        if (TextUtils.isEmpty(currAttribute.getIrsPath()) && TextUtils.isEmpty(currAttribute.getSourceUrl())) {
            hasIrc = false;
        } else {
            ircCommoneidErrorCode = downloadWithCheck(currAttribute.getIrsPath(), currAttribute.getSourceUrl(), currAttribute.getIrsUrl(), netApmData);
        }
        if (TextUtils.isEmpty(currAttribute.getVpfPath()) && TextUtils.isEmpty(currAttribute.getDescription())) {
            hasVpf = false;
        } else {
            vpfCommoneidErrorCode = downloadWithCheck(currAttribute.getVpfPath(), currAttribute.getDescription(), currAttribute.getVpfUrl(), netApmData);

        }
        // The report is sent before the two codes are combined, using the per-type state code and
        // the shared error data.
        if (checkMd5 && !TextUtils.isEmpty(reportKey)) {
            reportDownloadState(reportKey, getStateCode(currAttribute), netApmData);
        }
        downloadingUrls.remove(currAttribute.getCacheKey());
        // 1 means success; otherwise the first failing part's code is returned
        int result;
        // Worked example: irs 6 and vpf 3 give 6; irs 1 and vpf 3 give 3; only vpf present with 5
        // gives 5.
        if (hasIrc && hasVpf) {
            if (ircCommoneidErrorCode == 1 && vpfCommoneidErrorCode == 1) {
                result = 1;
            } else if (ircCommoneidErrorCode == 1) {
                result = vpfCommoneidErrorCode;
            } else {
                result = ircCommoneidErrorCode;
            }
        } else if (hasIrc) {
            result = ircCommoneidErrorCode;
        } else if (hasVpf) {
            result = vpfCommoneidErrorCode;
        } else {
            // Neither part had any URL, so nothing was fetched.
            result = 4;
        }

        logDownloadResult(currAttribute, netApmData, result);

        return result;


    }

    /**
     * Logs the status together with the effect's name, key and type and the error code and message
     * collected in netApmData.
     */
    private static void logDownloadResult(final ViperCurrAttribute currAttribute,
                                          final NetApmData netApmData, final int result) {
    	if (SwordSwitches.switches3 != null){
    		SwordProxyResult _rsline = SwordProxy.proxy3Arg(currAttribute, netApmData, result, null, 241613385764382L);
    		if (_rsline.isSupported) {
    			return;
    		}
    	}

        Logger2.i("player_viper_download",
                String.format(Locale.getDefault(),
                        "download vca: status %s, viperName %s, viperId %s,viperType %s,commonEIDErrorCode %s, errMsg %s",
                        result, currAttribute.getDisplayName(), currAttribute.getKey(),
                        currAttribute.getViperType(),
                        netApmData.getErrorCode(), netApmData.getErrorMsg()));
    }

    /**
     * Records one APM event. para1 is the state code. An empty or "0" error code counts as success
     * (state 1); any other code is mapped by ResponseHandlerForApm into state 0 plus its te, fs
     * and position fields. recordEvent runs last so the event carries every detail set before it.
     */
    private void reportDownloadState(String key, String stateCode, NetApmData netApmData){
    	if (SwordSwitches.switches3 != null){
    		SwordProxyResult _rsline = SwordProxy.proxy3Arg(key, stateCode, netApmData, this, 241643450535965L);
    		if (_rsline.isSupported) {
    			return;
    		}
    	}

    	AutoApmStatsSecondary.getInstance4().recordWithDetail(key, "para1", stateCode);
        if (TextUtils.isEmpty(netApmData.getErrorCode()) || "0".equals(netApmData.getErrorCode())){
            AutoApmStatsSecondary.getInstance4().recordWithDetail(key, "state", String.valueOf(1));
        }else {
            NetApmData apmData = ResponseHandlerForApm.toApmData(netApmData.getErrorCode(), "");
            AutoApmStatsSecondary.getInstance4().recordWithDetail(key, "state", String.valueOf(0));
            AutoApmStatsSecondary.getInstance4().recordWithDetail(key, "te", apmData.getTe());
            AutoApmStatsSecondary.getInstance4().recordWithDetail(key, "fs", apmData.getFs());
            AutoApmStatsSecondary.getInstance4().recordWithDetail(key, "position",
            String.valueOf(apmData.getPosition()));
        }
        AutoApmStatsSecondary.getInstance4().recordEvent(key);
    }

    /**
     * Plain download without an MD5 check. The same URL serves as both primary and retry URL, so a
     * failed first request is tried once more against it. It is tracked in downloadingUrls under
     * the URL itself.
     */
    public int downloadUrl(String path, String filePath) {
        if (SwordSwitches.switches3 != null){
            SwordProxyResult _rsline = SwordProxy.proxy2Arg(path, filePath, this, 241656335438360L);
            if (_rsline.isSupported) {
                return (Integer) _rsline.result;
            }
        }

        downloadingUrls.add(path);
        int result = downloadFile(path, path, filePath, false, new NetApmData());
        downloadingUrls.remove(path);
        return result;
    }

    /**
     * Download with MD5 verification: path is the primary URL, md5Url is the retry URL used only
     * when the first request throws, and filePath is the local target.
     */
    public int downloadWithCheck(String path, String md5Url, String filePath, NetApmData netApmData) {
        if (SwordSwitches.switches3 != null){
            SwordProxyResult _rsline = SwordProxy.proxy4Arg(path, md5Url, filePath, netApmData, this, 241591910927897L);
            if (_rsline.isSupported) {
                return (Integer) _rsline.result;
            }
        }

        return downloadFile(path, md5Url, filePath, true, netApmData);
    }

    /**
     * Codes returned: 6 when the expected MD5 is empty or does not match; 3 when the storage check
     * fails; 1 when the target already exists or the file was saved; 5 or 4 from toErrorCode when
     * the requests throw; 2 when isLegacySpecialDevice is false, in which case nothing is fetched.
     */
    private int downloadFile(String path, String md5Url, String filePath, boolean check, NetApmData netApmData) {
        if (SwordSwitches.switches3 != null){
            SwordProxyResult _rsline = SwordProxy.proxy5Arg(path, md5Url, filePath, check, netApmData, this, 241596205895194L);
            if (_rsline.isSupported) {
                return (Integer) _rsline.result;
            }
        }

        String md5 = "";
        if (check) {
            // The expected checksum is taken from path and later compared with Md5Hasher's digest
            // of the downloaded file; an empty value fails at once with 6, before any storage or
            // network access.
            md5 = UrlUtils.getFileNameWithoutExt(path);
            if (TextUtils.isEmpty(md5)) {
                return 6;
            }
        }
        if (!(SystemUtils.isExternalStorageMounted2() && SystemUtils.isSdkVersionAbove(2))) {
            return 3;
        }
        if (SystemUtils.isLegacySpecialDevice(AppState.getContext())) {
            // An existing target file is accepted as is, without checksum verification.
            if (new File(filePath).exists()) {
                return 1;
            }
            // download into a temporary file first, then move it to the target path
            String onefilePath = filePath + SystemClock.elapsedRealtime() + ".tmp";
            FileUtil.createFile(onefilePath, 1);
            try {
                ViperDownloadRequest request = new ViperDownloadRequest(path, onefilePath);
                NetworkManager networkManager = NetworkManager.getInstance();
                try {
                    // The request object is also its own stream handler, so handlerStream writes
                    // the response body into the temp file.
                    networkManager.requestStream(request, request);
                } catch (Exception e) {
                    // Without a second URL the first exception decides the code, and its error
                    // code is kept in netApmData for the report.
                    if (TextUtils.isEmpty(md5Url)) {
                        netApmData.setErrorCode(ErrorCodeHelper.getErrorCode(e));
                        return toErrorCode(e);
                    }
                    // retry with the second url
                    ViperDownloadRequest newRequest = new ViperDownloadRequest(md5Url, onefilePath);
                    try {
                        networkManager.requestStream(newRequest, newRequest);
                    } catch (Exception e2) {
                        netApmData.setErrorCode(ErrorCodeHelper.getErrorCode(e2));
                        return toErrorCode(e2);
                    }
                }
                if (check) {
                    // Only a matching checksum moves the file into place; on a mismatch the temp
                    // file is left for the finally block to delete and 6 is returned.
                    if (md5.equals(Md5Hasher.getFileMd5(new File(onefilePath)))) {
                        FileUtil.moveFile(onefilePath, filePath);
                        return 1;
                    }
                    return 6;
                } else {
                    FileUtil.moveFile(onefilePath, filePath);
                }
                return 1;
            } finally {
                // Runs on every exit, including early returns and exceptions, and removes the temp
                // file if it is still there, as after a failed request or a checksum mismatch.
                File onefile = new File(onefilePath);
                if (onefile.exists()) {
                    onefile.delete();
                }
            }
        }
        return 2;

    }





	/**
	 * FileNotFoundException maps to 5 and every other exception to 4.
	 */
	private int toErrorCode(Exception e) {
    	if (SwordSwitches.switches3 != null){
    		SwordProxyResult _rsline = SwordProxy.proxy1Arg(e, this, 241660630405657L);
    		if (_rsline.isSupported) {
    			return (Integer) _rsline.result;
    		}
    	}

		return e instanceof FileNotFoundException ? 5 :
                4;
    }

    /**
     * Fetches the archive to a path built from zipUrl under EqManager.downloadPath, then unzips it
     * into localPath. Returns 1 only when localPath exists with a non-zero length after unzipping,
     * 4 when it does not, and the helper's own code when the download fails. Reporting needs
     * reportNet and a non-empty report key, and happens in both branches.
     */
    public int downloadZip(String zipUrl, String localPath, String netReportCode, boolean reportNet) {
        if (SwordSwitches.switches3 != null){
            SwordProxyResult _rsline = SwordProxy.proxy4Arg(zipUrl, localPath, netReportCode, reportNet, this, 241652040470559L);
            if (_rsline.isSupported) {
                return (Integer) _rsline.result;
            }
        }

        if (DebugLog.isDebug) {
            DebugLog.logDebugFormat("DownloadManager", "downloadZip: [zipUrl %s, localPath %s]", zipUrl, localPath);
        }
        downloadingUrls.add(zipUrl);
        String key = null;
        if (reportNet) {
            key = getReportKey();
        }
        NetApmData netApmData = new NetApmData();
        ZipDownloadHelper helper = new ZipDownloadHelper();
        String tempPath = helper.buildTargetPath(zipUrl, EqManager.downloadPath);
        // Errors from the fetch land in netApmData, which reportDownloadState then turns into
        // state fields.
        int downloadResult = helper.downloadFileWithStatus(zipUrl, tempPath, netApmData);
        if (DebugLog.isDebug) {
            DebugLog.logDebugFormat("DownloadManager", "downloadZip: [downloadCode %s, zipUrl %s, zipPath %s]",
                    downloadResult, zipUrl, tempPath);
        }
        Logger2.i("player_viper_download",
                "downloadZip: [downloadCode %s, zipUrl %s, zipPath %s]",
                downloadResult, zipUrl,
                tempPath);
        if (downloadResult == 1) {
            if (reportNet && !TextUtils.isEmpty(key)) {
                reportDownloadState(key, netReportCode, netApmData);
            }
            // Reporting happens before unzipping, so the event is recorded from the download
            // result alone, whatever the unzip step then produces.
            helper.unzipToTarget(tempPath, localPath, true);
            File finalFile = new File(localPath);
            downloadingUrls.remove(zipUrl);
            if (finalFile.exists() && finalFile.length() > 0) {
                return 1;
            }
            Logger2.i("player_viper_download",
                    "downloadZip final error, not exits: [finalPath %s]", finalFile);
            return 4;
        }
        if (reportNet && !TextUtils.isEmpty(key)) {
            reportDownloadState(key, netReportCode, netApmData);
        }
        downloadingUrls.remove(zipUrl);
        return downloadResult;
    }

    /**
     * Zip effects are reported with state code "6"; any other attribute type returns 4 without a
     * download.
     */
    public int downloadZipEffect(@NonNull ViperCurrAttribute currAttribute) {
        if (SwordSwitches.switches3 != null){
            SwordProxyResult _rsline = SwordProxy.proxy1Arg(currAttribute, this, 241647745503262L);
            if (_rsline.isSupported) {
                return (Integer) _rsline.result;
            }
        }

        if (currAttribute instanceof IZipDownloadEffect) {
            IZipDownloadEffect zipEffect = (IZipDownloadEffect) currAttribute;
            return downloadZip(zipEffect.getDownloadUrl(), zipEffect.getSavePath(),
                    "6", true);
        }
        return 4;
    }

    /**
     * Matches exact strings as they were registered: cache keys from downloadAttribute, URLs from
     * downloadUrl and downloadZip.
     */
    public boolean isDownloading(String url){
        if (SwordSwitches.switches3 != null){
            SwordProxyResult _rsline = SwordProxy.proxy1Arg(url, this, 241600500862491L);
            if (_rsline.isSupported) {
                return (Boolean) _rsline.result;
            }
        }

        return downloadingUrls.contains(url);
    }

    /**
     * A GET request with module name "viper" and no body; each instance serves as both the request
     * and its stream handler, saving the body to savePath.
     */
    private class ViperDownloadRequest extends RequestBase implements AbsHttpClient.IStreamHandler {

        private String url;
        private String savePath;

        public ViperDownloadRequest(String url, String savePath) {
            this.url = url;
            this.savePath = savePath;
        }

        @Override
        public String getUrl() {
            if (SwordSwitches.switches3 != null){
                SwordProxyResult _rsline = SwordProxy.proxy0Arg(this, 241673515307548L);
                if (_rsline.isSupported) {
                    return (String) _rsline.result;
                }
            }

            return url;
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches3 != null){
                SwordProxyResult _rsline = SwordProxy.proxy0Arg(this, 241677810274845L);
                if (_rsline.isSupported) {
                    return (String) _rsline.result;
                }
            }

            return "GET";
        }


        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches3 != null){
                SwordProxyResult _rsline = SwordProxy.proxy0Arg(this, 241682105242142L);
                if (_rsline.isSupported) {
                    return (String) _rsline.result;
                }
            }

            return "viper";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches3 != null){
                SwordProxyResult _rsline = SwordProxy.proxy0Arg(this, 241669220340251L);
                if (_rsline.isSupported) {
                    return (HttpEntity) _rsline.result;
                }
            }

            return null;
        }


        /**
         * Copies the body into savePath, replacing any old content, in reads of at most 4096
         * bytes. Each chunk's size goes to iContentBytes when it is non-null and to
         * StreamWriteMode.onWrite. Both streams are closed in finally even if a read or write
         * throws, and the exception still leaves this method.
         */
        @Override
        public void handlerStream(InputStream is, long contentLength, AbsHttpClient.IContentBytes iContentBytes) throws Exception {
            if (SwordSwitches.switches3 != null){
                SwordProxyResult _rsline = SwordProxy.proxy3Arg(is, contentLength, iContentBytes,this, 241686400209439L);
                if (_rsline.isSupported) {
                    return;
                }
            }

            PathFile file = new PathFile(savePath);
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(file, false);
                int bytes = 0;
                byte[] buffer = new byte[4096];
                // For example, a 10000-byte body read in full chunks goes 4096, 4096, 1808, and
                // then -1 ends the loop.
                while ((bytes = is.read(buffer)) != -1) {
                    if (iContentBytes != null) {
                        iContentBytes.addBytes(bytes);
                    }
                    os.write(buffer, 0, bytes);
                    StreamWriteMode.onWrite(bytes);
                }
                os.flush();
            } finally {
                IoCloseUtils.closeStream(is);
                IoCloseUtils.closeStream(os);
            }
        }


    }

}
