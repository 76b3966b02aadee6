/*
 * Supplies download URLs for a hash, first from a cached tracker entry and later from an
 * MvPlayUrlFetcher request. configure starts an asynchronous fetch on TaskExecutor. applyResponse
 * then refills the URL list and several inherited fields, persists them through DownloadInfoDao
 * and KGFileDao, and notifies the callback. isFinished reports whether fresh URLs are present, and
 * the getters expose the URLs and the last stored response. urlList, response and resolving are
 * shared with the fetch thread, and every method that touches the list is synchronized on the
 * instance except the constructor.
 */
package com.zaltatro.common.filemanager.job;

import android.text.TextUtils;

import app.download.db.DownloadInfoDao;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.ResourceTrackerInfo;
import com.zaltatro.common.filemanager.protocol.MvPlayUrlFetcher;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

/**
 * 根据hash获取下载地址的URL生成器
 */
public class FileUrlMaker extends KGUrlMaker
{
    /**
     * Primary URL at index 0, followed by backups; configure clears it before each fetch.
     */
    private ArrayList<String> urlList; 
    
    private String hash;
    /**
     * When true, isFinished also requires a stored response that reports isDownloadable; the flag
     * is passed on to the fetcher as well.
     */
    protected boolean requireValid;
    
    /**
     * System.nanoTime at the last configure, or the cached entry's fetch time; isFinished measures
     * URL age against System.nanoTime, so a cached value only compares correctly if it was taken
     * from the same clock.
     */
    private long lastFetchNanos;

    /**
     * True from configure until applyResponse runs, which prevents overlapping fetches.
     */
    private volatile boolean resolving;
    /**
     * Stored by applyResponse only when the result has no playable URL, cleared by configure, and
     * read by the request getters and isFinished.
     */
    private MvPlayUrlFetcher.PlayUrlResult response;
    
    public FileUrlMaker(long startOffset, String hash, boolean requireValid, IUrlMakerCallback callback) {
        this.startOffset = startOffset;
        this.hash = hash;
        this.requireValid = requireValid;
        this.urlList = new ArrayList<String>();
        this.callback = callback;
        
        // A cached tracker entry with a non-empty URL seeds the list, the offsets and the fetch
        // time, so isFinished can succeed without any fetch; an entry with an empty URL is ignored
        // entirely.
        ResourceTrackerInfo resInfo = TrackerInfoCache.getInstance().getResourceInfo(hash);
        if (resInfo != null && !TextUtils.isEmpty(resInfo.getUrl())) {
            urlList.add(resInfo.getUrl());
            String[] backupUrls = resInfo.getBackupUrls();
            if (backupUrls != null) {
                for (String backupUrl : backupUrls) {
                    urlList.add(backupUrl);
                }
            }
            
            endOffset = resInfo.getEndOffset();
            bytesDone = resInfo.getBytesDone();
            fileLength = resInfo.getFileLength();
            lastFetchNanos = resInfo.getFetchTime();
        }
    }

    /**
     * Runs on the fetch thread. For a null result only resolving is cleared, and the callback is
     * still called.
     */
    private synchronized void applyResponse(MvPlayUrlFetcher.PlayUrlResult result) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(result, this, 506247796578861L).isSupported) {
            resolving = false;
            if (result != null) {
                if (!result.hasPlayableUrl()) {
                    response = result;
                }

                // The values copied here are the same ones persisted below, keyed by
                // getStartOffset.
                this.endOffset = result.getFileSize();
                this.bytesDone = result.getTier();
                this.url = result.getFormat();
                this.fileLength = result.getCacheTime();
                this.fileInfo = result.getHugeFileInfo();

                // Appended to the list that configure cleared; an empty download URL is skipped,
                // so a backup can end up at index 0.
                if (!TextUtils.isEmpty(result.getDownUrl())) {
                    urlList.add(result.getDownUrl());
                }
                String[] backupUrls = result.getBackupUrls();
                if (backupUrls != null && backupUrls.length > 0) {
                    for (String backupUrl : backupUrls) {
                        urlList.add(backupUrl);
                    }
                }

                DownloadInfoDao.updateInfo(this.getStartOffset(), result.getDownUrl(), hash, null, result.getFileSize(), 0L);
                KGFileDao.updateAudioInfo(this.getStartOffset(), result.getTier(), result.getCacheTime(), result.getFileSize(), result.getFormat());
            }
            // The callback fires with false for every outcome, including a null result.
            if (this.callback != null) {
                this.callback.onUpdate(this.getStartOffset(), false);
            }
        }
    }

    @Override
    public synchronized boolean configure(boolean isSourceOK, boolean urlTimeout) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Boolean.valueOf(isSourceOK), Boolean.valueOf(urlTimeout), this, 506226321742376L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A second configure while a fetch is in flight returns false and leaves all state
        // unchanged.
        if (resolving) {
            return false;
        }
        
        urlList.clear();
        response = null;
        resolving = true;
        // The one-hour window in isFinished counts from this request time, not from when the
        // result arrives.
        lastFetchNanos = System.nanoTime();

        final MvPlayUrlFetcher fetcher = new MvPlayUrlFetcher();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override 
            public void run() {
                MvPlayUrlFetcher.PlayUrlResult result = null;
                // Any exception from the fetch becomes a null result, so applyResponse still runs
                // and clears resolving.
                try {
                    result = fetcher.fetchPlayUrl(hash, requireValid);
                } catch (Exception e) {
                }
                applyResponse(result);
            }
        });
        return true;
    }

    @Override
    public synchronized boolean isFinished() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 506217731807278L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // With requireValid, a missing or non-downloadable response keeps the result false
        // whatever URLs exist. For the age check below, 3,600,000,000,000 ns is 3600 s: a fetch 59
        // minutes old passes, one 61 minutes old fails, and an empty list always fails.
        if (requireValid && (response == null || !response.isDownloadable())) {
            return false;
        }
        // 获取到的地址在一小时内有效
        return !urlList.isEmpty() && (System.nanoTime() - lastFetchNanos) < 3600000000000L;
    }

    @Override
    public String getRequestPath()
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 506234911676970L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The field is read once into a local so a concurrent configure or applyResponse cannot
        // change it between the check and the use; without a stored response this returns an empty
        // string.
        MvPlayUrlFetcher.PlayUrlResult result = response;
        if (result != null) {
            return result.getErrorDetail();
        }
        return "";
    }

    @Override 
    public String getRequestHost() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 506239206644267L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns the stored response's server error, or an empty string when there is none.
        MvPlayUrlFetcher.PlayUrlResult result = response;
        if (result != null) {
            return result.getServerError();
        }
        return "";
    }

    @Override 
    public int getRequestType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 506230616709673L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Returns the stored response's error code, or 0 when there is none.
        MvPlayUrlFetcher.PlayUrlResult result = response;
        if (result != null) {
            return result.getErrorCode();
        }
        return 0;
    }

    @Override
    public long[] getRanges()
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 506243501611564L);
            if (proxyResult.isSupported) {
                return (long[]) proxyResult.result;
            }
        }
        // When not proxied, the result is always a fresh array of two zeros.
        return new long[2];
    }

    @Override
    public String getToken() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 506200551938090L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns the stored response's request URL, or an empty string when there is none.
        MvPlayUrlFetcher.PlayUrlResult result = response;
        if (result != null) {
            return result.getRequestUrl();
        }
        return "";
    }

    @Override
    public synchronized String getSignature() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 506204846905387L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns the first URL, or null when none is known.
        return !urlList.isEmpty() ? urlList.get(0) : null;
    }

    @Override
    public synchronized String[] getBackupUrls() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 506209141872684L);
            if (proxyResult.isSupported) {
                return (String[]) proxyResult.result;
            }
        }
        // Returns the whole list, primary URL included, as a new array, and null rather than an
        // empty array when the list is empty.
        if (urlList.size() > 0) {
            return urlList.toArray(new String[0]);
        }
        return null;
    }

    @Override
    public String getFileName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 506213436839981L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // This maker supplies no file name.
        return null;
    }
}
