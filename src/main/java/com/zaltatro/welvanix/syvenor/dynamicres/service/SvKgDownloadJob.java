/*
 * Download job for one resource item, keyed by its digest so listener events find it in the
 * downloader's job map. After a download succeeds it checks the file's salted double MD5 against
 * that digest, replaces the item's directory with the unpacked archive, writes the version to a
 * .ver file there, and then runs the completion callback.
 */
package com.zaltatro.welvanix.syvenor.dynamicres.service;

import com.zaltatro.welvanix.syvenor.dynamicres.SvResItem;
import com.zaltatro.shortvideo.media.api.effect.utils.FileUtil;
import com.zaltatro.shortvideo.media.utils.MD5Utils;

import app.download2.DownloadJob;

import com.zaltatro.common.utils.DebugLog;

import java.io.File;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SvKgDownloadJob extends DownloadJob<SvResItem> {
    private Subscription subscription;

    public SvKgDownloadJob(SvResItem target) {
        super(target);
        // Tag and key must be equal: the downloader's listener reads the tag back as the key to
        // find this job in its map.
        task.setTag(target.digest);
        jobKey = target.digest;
    }

    @Override
    public void start() {

    }

    @Override
    public void onProcess(int progress) {

    }

    @Override
    public String getJobUrl() {
        // Null when there is no target, which startDownload reports as FAILED.
        return jobTarget != null ? jobTarget.url : null;
    }

    private void handleDownloadedFile(String path) {
        DebugLog.log("SvKgDownloadJobImpl", "svdyres handDownloadedFile pathForSuccess = " + path);
        // The digest is the MD5 of the file's MD5 joined with a fixed suffix, compared
        // case-insensitively with the item's digest.
        String digest = MD5Utils.getMd5(MD5Utils.getMd5(new File(path)) + "*sv?file^6");
        if (!jobTarget.digest.equalsIgnoreCase(digest)) {
            // On a mismatch the downloaded file is deleted and no .ver is written, so a later
            // startDownloadIfNeeded sees the .ver file missing and downloads again.
            FileUtil.deleteDirectory(path);
            DebugLog.log("SvKgDownloadJobImpl", "handDownloadedFile: digest is invaild");
            return;
        }
        //解压
        //先删除原来旧文件
        FileUtil.deleteDirectory(jobTarget.localPath);
        boolean unzip = FileUtil.unZipFile(path, jobTarget.localPath);
        boolean deleteResult = FileUtil.deleteDirectory(path);

        String verFile = jobTarget.localPath + File.separator + ".ver";
        DebugLog.log("SvKgDownloadJobImpl", "handDownloadedFile: localPath=" + jobTarget.localPath
                + " unzip=" + unzip + " deleteResult=" + deleteResult + " ver=" + verFile);
        // The .ver file is the marker startDownloadIfNeeded checks next to the stored pref
        // version.
        FileUtil.writeData(verFile, String.valueOf(jobTarget.version));
    }

    @Override
    public void onDownloadSuccess(final String pathForSuccess, final Runnable callback) {
        DebugLog.log("SvKgDownloadJobImpl", "onSuccess pathForSuccess: " + pathForSuccess);

        // Cancels any handling still pending from an earlier success on this job before starting a
        // new one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription =  Observable.just(pathForSuccess)
                .map(new Func1<String, Void>() {
                    @Override
                    public Void call(String path) {
                        try {
                            // Exceptions are swallowed, so the completion callback still runs and
                            // forwards SUCCEEDED even when handling failed.
                            handleDownloadedFile(path);
                        } catch (Exception e) {

                        }
                        return null;
                    }
                }).subscribeOn(isMainThread() ? Schedulers.io() : Schedulers.immediate())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (callback != null) {
                            callback.run();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

}
