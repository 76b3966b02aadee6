/*
 * Downloads a dynamic resource zip for an SvDynamicResItem through FileManagerFacade, verifies it
 * and unpacks it into the item's local directory. start builds a KGFile and FileHolder once per
 * instance and requests a download job. A finished download reaches onSuccess, which runs
 * handDownloadedFile on an RxJava IO thread. That step compares a hash derived from the file with
 * the item's digest and, only on a match, replaces the local directory with the unzipped contents
 * and records the item's version. stop updates the holder and cancels any pending unpack.
 */
package com.zaltatro.shortvideo.dynamicres.service;

import android.text.TextUtils;

import app.download.manager.FileManagerFacade;

import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.FileUtil;
import app.material.beats.ZipUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.shortvideo.download.SvBaseJob;
import com.zaltatro.shortvideo.dynamicres.SvDynamicResItem;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.download6.FileHolderType;

public class SvKgDownloadJobImpl extends SvBaseJob<SvDynamicResItem> {

    private static final String TAG = "SvKgDownloadJobImpl";
    public static final String TYPE_NAME = "SV_DY_RES";

    private KGFile mFile;
    private FileHolder mHolder;
    private Subscription mSubscription;

    /**
     * The item's digest doubles as the job key, which becomes the KGFile user key, part of the
     * holder name and the key for the holder update in stop; a null item leaves mJobKey unset
     * here.
     */
    public SvKgDownloadJobImpl(SvDynamicResItem item) {
        super(item);
        if (item != null) {
            mJobKey = item.digest;
        }
    }

    private void handDownloadedFile(String pathForSuccess) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(pathForSuccess, this, 306772335583257L).isSupported) {
                return;
            }
        }
        // The expected digest is the MD5 of the file's MD5 string with a fixed suffix appended,
        // compared ignoring case, so mTarget.digest must be produced the same way for a valid file
        // to pass.
        String result = Md5Hasher.getFileMd5(new File(pathForSuccess));
        String digest = Md5Hasher.getMd5(result + "*sv?file^6");
        if (!mTarget.digest.equalsIgnoreCase(digest)) {//数据检验
            // A mismatching download is deleted and localPath is left untouched.
            FileUtil.deleteFile(pathForSuccess);
            return;
        }
        // Deleting the old directory first keeps files of an earlier version from surviving beside
        // the new ones; the zip is removed only after unzipping, and .ver is written last so it
        // lands inside the freshly unpacked directory.
        FileUtil.deleteFile(mTarget.localPath);
        ZipUtils.unzip(pathForSuccess, mTarget.localPath);
        FileUtil.deleteFile(pathForSuccess);
        FileUtil.writeStringToFile(mTarget.localPath + File.separator + ".ver", String.valueOf(mTarget.version));
    }

    @Override
    public String getExtname() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306750860746268L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Set as the KGFile extension in start, so the download is saved as the zip that
        // handDownloadedFile unpacks.
        return "zip";
    }

    @Override
    public String getJobName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306746565778971L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (mTarget != null) {
            return mTarget.resName;
        }
        return null;
    }

    @Override
    public String getJobUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306742270811674L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (mTarget != null) {
            return mTarget.url;
        }
        return null;
    }

    @Override
    public void onProcess(int percent) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(percent, this, 306768040615960L).isSupported) {
                return;
            }
        }
    }

    @Override
    public void onSuccess(String pathForSuccess) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(pathForSuccess, this, 306763745648159L).isSupported) {
                return;
            }
        }
        DebugLog.logDebugPair(TAG, "onSuccess pathForSuccess: " + pathForSuccess);
        // Only the newest unpack pipeline is tracked; an earlier one is unsubscribed first.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = Observable.just(pathForSuccess)
                .map(new Func1<String, Void>() {
                    @Override
                    public Void call(String pathForSuccess) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(pathForSuccess, this, 306776630550554L);
                            if (proxyResult.isSupported) {
                                return (Void) proxyResult.result;
                            }
                        }
                        // Any exception from hashing, deleting, unzipping or writing is caught and
                        // dropped, so a failed unpack ends silently on the IO thread.
                        try {
                            handDownloadedFile(pathForSuccess);
                        } catch (Exception e) {
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void start() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 306755155713565L).isSupported) {
                return;
            }
        }
        String key = getJobKey();
        // Built only on the first start; later starts reuse the same file and holder objects.
        if (mFile == null) {
            mFile = new KGFile();
            mFile.setFileUserKey(key);
            mFile.setUserDownloadUrl(getJobUrl());
            mFile.setMusicName(getJobName());
            mFile.setExtname(getExtname());
        }
        if (mHolder == null) {
            mHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_APPPACKAGE.getType(), "SV_DY_RES_" + key);
        }
        KGDownloadJob job = FileManagerFacade.createDownloadJob(mFile, mHolder, true);
        // A null job maps to -1 and nothing more happens; status 0 is the one case where start
        // delivers success itself, looking up the record for mFile's path and passing its
        // available path, if non-empty, to onSuccess.
        long status = job == null ? -1 : job.getStatus();
        if (status == 0) {
            KGFileDownloadInfo downloadInfo = FileManagerFacade.getFileDownloadInfoByPath(mFile.getFilePath());
            if (downloadInfo != null) {
                String pathForSuccess = downloadInfo.getAvailablePath();
                if (!TextUtils.isEmpty(pathForSuccess)) {
                    onSuccess(pathForSuccess);
                }
            }
        }
    }

    @Override
    public void stop() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 306759450680862L).isSupported) {
                return;
            }
        }
        // Before start has run, mHolder is null and the holder update is skipped, but a pending
        // unpack is still cancelled.
        if (mHolder != null) {
            FileManagerFacade.tryUpdateHolder(getJobKey(), mHolder);
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
