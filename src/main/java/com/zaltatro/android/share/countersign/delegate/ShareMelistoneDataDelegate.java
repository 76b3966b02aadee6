/*
 * Decides whether a song's milestone share data can be shown. requestMelistone runs
 * ShareListSubscriber on an IO thread. If the font file is already in the storage files directory,
 * it fetches the share config and milestone data at once; otherwise it downloads the zip through
 * SwordDownloader, unzips it, and only then fetches. The fetched DataBean is kept in
 * melistoneData, and the Boolean delivered on the main thread tells the callback whether to read
 * it. A download error still goes on to the fetch, while unzip errors are only logged.
 */
package com.zaltatro.android.share.countersign.delegate;

import com.google.gson.Gson;
import com.zaltatro.android.sword.patch.SwordDownloader;
import com.zaltatro.android.sword.patch.SwordPatchProtocol;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.UnZip;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.share.entity.ShareConfig;
import com.zaltatro.framework.share.entity.ShareMelistoneData;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.protocol.ShareProtocol;
import com.zaltatro.ktv.android.common.util.KtvLogUtil;

import app.util8.StringUtils2;

import java.util.LinkedHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareMelistoneDataDelegate {
    /**
     * The same URL string, URL-encoded, is the key of the download map and the key that onResult
     * uses to look up the result, so both places must encode it the same way.
     */
    private String dataUrl = "https://resources.example/15e1e3bf9d6a301ab5032d7918b21bb7.zip";
    private ShareMelistoneData.DataBean melistoneData;
    private ShareSong song;
    private SwordDownloader downloader;
    /**
     * When this font exists under GlobalEnv.STORAGE_PATH plus "files/", the download step is
     * skipped.
     */
    public static String fontFileName = "Alibaba_PuHuiTi.ttf";

    public ShareMelistoneDataDelegate(ShareSong song) {
        this.song = song;
        this.downloader = new SwordDownloader(1);
    }

    /**
     * Emits only when the share config is non-null and milestoneStatus is above 0: it emits true
     * if the milestone request returns data and false if it returns null.
     */
    private void fetchMelistone(Subscriber<? super Boolean> emitter) {
        ShareConfig shareConfig = ShareProtocol.requestShareConfig(song.getId(), song.hashValue, "yszzr", StringUtils2.parseIntOrLogged(song.albumId, -1), true);
        DebugLog.logInfoWithStack("ShareMelistoneDataDelegate", "shareConfig " + shareConfig);
        if (shareConfig != null && shareConfig.milestoneStatus > 0) {
            melistoneData = ShareProtocol.fetchMelistoneData(song.getId());
            DebugLog.logInfoWithStack("ShareMelistoneDataDelegate", "melistoneData " + melistoneData);
            // melistoneData is assigned before onNext, so the main-thread callback can read it
            // straight from the field.
            emitter.onNext(melistoneData != null);
            emitter.onCompleted();
        }
    }

    /**
     * The callback runs on the main thread only for a true result; false and errors pass silently,
     * and a null callback is allowed.
     */
    public void requestMelistone(ShareMelistoneCallBack callback) {
        Observable.create(new ShareListSubscriber(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean canShow) {
                DebugLog.logInfoWithStack("ShareMelistoneDataDelegate", "canShow " + canShow);
                if (canShow) {
                    if (callback != null) {
                        callback.onMelistoneReady(melistoneData);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    // 字体文件不存在时先下载并解压，再拉取数据
    static class ShareListSubscriber implements Observable.OnSubscribe<Boolean> {

        ShareMelistoneDataDelegate delegate;
        protected ShareListSubscriber(ShareMelistoneDataDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void call(Subscriber<? super Boolean> emitter) {
            if (delegate.song == null) {
                return;
            }
            DebugLog.logInfoWithStack("ShareMelistoneDataDelegate", "setupShareList " + delegate.song);
            String dir = GlobalEnv.STORAGE_PATH + "files/";
            LinkedHashMap<String, SwordPatchProtocol.DataResult.DataEntity.patches> patchesEntityLinkedHashMap = new LinkedHashMap<>();


            // A one-entry request describing the zip; the downloader's result map is read back
            // with the same encoded key in onResult.
            SwordPatchProtocol.DataResult.DataEntity.patches kugouDataEntity = new SwordPatchProtocol.DataResult.DataEntity.patches();
            kugouDataEntity.md5 = "15e1e3bf9d6a301ab5032d7918b21bb7";
            kugouDataEntity.url = delegate.dataUrl;
            kugouDataEntity.extname = "";
            patchesEntityLinkedHashMap.put(UrlUtils.encodeUrl(delegate.dataUrl), kugouDataEntity);


            // If the font is present, the zip was unpacked earlier, so the fetch runs directly on
            // this IO thread; otherwise PatchDownloadCallback continues the chain.
            if (FileUtil.fileExists(dir + fontFileName)) {
                delegate.fetchMelistone(emitter);
            } else {
                delegate.downloader.downloadAsyncArray(dir, patchesEntityLinkedHashMap, new PatchDownloadCallback(this, dir, emitter));
            }
        }
    }

    static class PatchDownloadCallback implements SwordDownloader.Callback<LinkedHashMap<String, SwordPatchProtocol.DataResult.DataEntity.patches>> {

        ShareListSubscriber subscriber;
        String saveDir;
        Subscriber emitter;

        PatchDownloadCallback(ShareListSubscriber subscriber, String saveDir, Subscriber emitter){
            this.subscriber = subscriber;
            this.saveDir = saveDir;
            this.emitter = emitter;
        }

        @Override
        public void onResult(LinkedHashMap<String, SwordPatchProtocol.DataResult.DataEntity.patches> result) {
            if (DebugLog.getReportLogEnabled()) {
                Gson gson = new Gson();
                DebugLog.logInfoWithStack("ShareMelistoneDataDelegate","result " + gson.toJson(result));
            }

            UnZip unZip = new UnZip();
            String zipFile = result.get(UrlUtils.encodeUrl(getDataUrl(subscriber.delegate))).downloadPath;
            // The renamed target drops ".zip" from the download path, for example "/a/b/data.zip"
            // becomes "/a/b/data".
            unZip.unzipFileRenamed(zipFile, saveDir, zipFile.replace(".zip", ""), new UnzipProgressListener(this), false);
        }

        @Override
        public void onError(Throwable throwable) {
            // A failed download still fetches milestone data, so the share decision does not wait
            // on the font.
            loadDataFor(subscriber.delegate, emitter);
        }
    }

    /**
     * Progress is ignored; only onComplete continues to the fetch, while start, cancel and error
     * just log when DebugLog.DEBUG is set.
     */
    static class UnzipProgressListener implements UnZip.UnZipProgressListener {

        PatchDownloadCallback owner;

        UnzipProgressListener(PatchDownloadCallback owner) {
            this.owner = owner;
        }

        @Override
        public void onError2(Exception e) {
            if (DebugLog.DEBUG) {
                KtvLogUtil.debug("testdownload2", ">>>解压错误：" + e.getMessage());
            }
        }

        @Override
        public void onStart() {
            if (DebugLog.DEBUG) {
                KtvLogUtil.debug("testdownload", ">>>解压开始");
            }
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onComplete() {
            DebugLog.logInfoWithStack("ShareMelistoneDataDelegate", "filePath " + owner.saveDir);
            loadDataFor(owner.subscriber.delegate, owner.emitter);
        }

        @Override
        public void onCancel() {
            if (DebugLog.DEBUG){
                KtvLogUtil.debug("testdownload2", ">>>解压停止");
            }
        }
    }

    /**
     * A static bridge that lets the nested callbacks run the fetch with the shared emitter.
     */
    static void loadDataFor(ShareMelistoneDataDelegate delegate, Subscriber<? super Boolean> emitter) {
        delegate.fetchMelistone(emitter);
    }

    /**
     * Static accessors for the nested classes; getDataUrl supplies the key that onResult looks up.
     */
    static ShareMelistoneData.DataBean getMelistoneData(ShareMelistoneDataDelegate op) {
        return op.melistoneData;
    }

    static String getDataUrl(ShareMelistoneDataDelegate op) {
        return op.dataUrl;
    }

    static ShareSong getSong(ShareMelistoneDataDelegate op) {
        return op.song;
    }

    static SwordDownloader getDownloader(ShareMelistoneDataDelegate op) {
        return op.downloader;
    }

    /**
     * Receives the stored DataBean on the main thread after a true result.
     */
    public interface ShareMelistoneCallBack {
        void onMelistoneReady(ShareMelistoneData.DataBean melistoneData);
    }
}
