/*
 * Handles two kinds of WebView events for a fragment: file downloads and long presses. When the
 * fragment argument web_sys_downloader is true, onDownloadStart queues the file with the system
 * DownloadManager; otherwise it hands the URL to WebViewUtils.openExternalUrl. onLongClick reads
 * the current hit test from the supplier given to setHitTestSupplier, so that supplier must be set
 * before the first long press. For image hits it shows a SavePhotoDialog, whose action passes the
 * image URL to a lazily created LongClickImageSaver. Most methods first ask SwordProxy and return
 * early when it reports the call as supported.
 */
package com.zaltatro.android.app.flexowebview;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Supplier;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.device.WebViewUtils;

import java.lang.ref.WeakReference;

/**
 * WebView下载处理器
 */
class WebViewDownloadHandler implements
        DownloadListener,
        View.OnLongClickListener {

    /**
     * Weak so that the handler does not keep the fragment reachable; onDownloadStart and
     * showLongClickMenu stop when it has been cleared.
     */
    final WeakReference<AbsBaseFragment> fragmentRef;

    /**
     * Must be set before a long press, because handleLongClick calls get() on it directly.
     */
    private Supplier<WebView.HitTestResult> hitTestSupplier;
    /**
     * Created on first use by getImageSaveHelper and reused for every later save.
     */
    private LongClickImageSaver imageSaveHelper;

    WebViewDownloadHandler(AbsBaseFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    void setHitTestSupplier(Supplier<WebView.HitTestResult> supplier) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(supplier, this, 81170588136458L).isSupported) {
            return;
        }
        hitTestSupplier = supplier;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy5Arg(url, userAgent, contentDisposition, mimetype, contentLength, this, 81161998201864L).isSupported) {
            return;
        }
        Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        Bundle arguments = fragment.getArguments();
        // Defaults to false, so without this argument the URL is opened externally instead of
        // downloaded.
        boolean useSysDownloader = arguments.getBoolean("web_sys_downloader", false);
        if (useSysDownloader) {
            enqueueDownload(fragment.getContext(), url, contentDisposition, mimetype);
        } else {
            WebViewUtils.openExternalUrl(fragment.getContext(), url);
        }
    }

    private void enqueueDownload(Context context, String url, String contentDisposition, String mimetype) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy4Arg(context, url, contentDisposition, mimetype, this, 81166293169161L).isSupported) {
            return;
        }
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
        req.allowScanningByMediaScanner();
        // Shows a notification while the file downloads and after it completes, limits the
        // download to Wi-Fi and unmetered networks, and hides it from the system Downloads list.
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        req.setAllowedOverMetered(false);
        req.setVisibleInDownloadsUi(false);
        req.setAllowedOverRoaming(true);
        req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // guessFileName derives the name from Content-Disposition, the URL path or the mime type,
        // and the file lands in the public Downloads directory.
        String guessFileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("fileName:{}", guessFileName);
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, guessFileName);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue only queues the request; the id is logged but not kept, so nothing here follows
        // the download's progress or completion.
        final long downloadId = downloadManager.enqueue(req);
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("downloadId:{}", "" + downloadId);
    }

    private LongClickImageSaver getImageSaveHelper() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 81183473038349L);
            if (result.isSupported) {
                return (LongClickImageSaver) result.result;
            }
        }
        // The saver captures the fragment at creation; if the fragment is already gone, it is
        // built around null, so its progress dialog is skipped and, below API 29, its save ends in
        // a failure toast.
        if (imageSaveHelper == null) {
            imageSaveHelper = new LongClickImageSaver(fragmentRef.get());
        }
        return imageSaveHelper;
    }

    private void saveImageFromLongClick(String longClickUrl, View view) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(longClickUrl, view, this, 81187768005646L).isSupported) {
            return;
        }
        LongClickImageSaver helper = getImageSaveHelper();
        helper.saveImageFromUrl(longClickUrl);
    }

    @Override
    public boolean onLongClick(View v) {
        handleLongClick(v);
        // Returns false so the long press is not consumed and other handlers still receive it.
        return false;
    }

    private void handleLongClick(View v) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v, this, 81174883103755L).isSupported) {
            return;
        }
        WebView.HitTestResult result = hitTestSupplier.get();
        // A null hit test ends the press without any feedback.
        if (result == null) {
            return;
        }
        int resultType = result.getType();
        // Only plain images and images inside links lead to the save dialog; every other hit type,
        // such as a link or text, is ignored.
        if (resultType == WebView.HitTestResult.IMAGE_TYPE || resultType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            String longClickUrl = result.getExtra();
            showLongClickMenu(longClickUrl);
        }
    }

    /**
     * 保存长按网页图片功能
     */
    private void showLongClickMenu(final String longClickUrl) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(longClickUrl, this, 81179178071052L).isSupported) {
            return;
        }
        AbsBaseFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        // Nothing is saved until the dialog invokes its callback, which passes the URL to
        // saveImageFromLongClick; the view argument plays no part in the save.
        AbsBaseActivity activity = fragment.getContext();
        new SavePhotoDialog(activity, view -> {
            saveImageFromLongClick(longClickUrl, view);
        }).show();
    }

}
