/*
 * Downloads a promoted APK in the background and keeps its state between runs. updateNotice stores
 * the promo text, URL and version and preloads the banner image with Glide. On Wi-Fi, if
 * checkUpdate or one of the two flags allows it, it queues instruction 2 on the handler, and the
 * handler calls startDownload through ApkSoDownloadUtil. The download callbacks write the cache
 * when the download starts and queue a retry on some error codes. On success they queue
 * instruction 1, which moves the file to APK_PATH, records it and releases the singleton. All
 * state is kept as one JSON string under "app_path_key_cache", so loadCache, writeCache and
 * saveCacheEntry must use the same key names.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;

import app.context2.AppState;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import reporting.StatisticsReporter;
import subscription.SubscriptionTracker;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FanxingDownloadUtil {
    /**
     * Passed as the size argument to every ApkSoDownloadUtil.download call, 100 * 1024 = 102400.
     */
    public static final Long DEFAULT_SIZE = 100 * 1024L;
    /**
     * Fixed destination of the APK: instruction 1 copies the finished download here, and
     * checkUpdate deletes this file when no cache record exists.
     */
    public static String APK_PATH = GlobalEnv.ROOT_DIR + "fanxingapk";
    public static boolean sEnabled = false;

    private static volatile FanxingDownloadUtil sInstance = null;
    /**
     * Notified from the download callbacks when it is non-null. The shown code never assigns it,
     * so those calls are skipped unless something else sets it.
     */
    private OnDownloadListener listener;
    private SubscriptionTracker downloadManager;
    /**
     * The promo fields below hold defaults until updateNoticeInternal overwrites them.
     * startDownload and the cache writers always read whatever values are current.
     */
    private String title = "看直播用悦听直播，体验更佳";
    private String content = "1、手机直播间新增礼物连击功能和礼物动效，送礼更加酷炫刺激\r\n" +
            "2、手机直播间新增音效调节功能，各种音效让你唱歌更过瘾\r\n" +
            "3、新增手机直播排行榜，明星土豪齐上阵\r\n" +
            "4、新增星粉系统，成为艺人星粉，尊享星粉特权\r\n" +
            "5、更多界面优化，惊喜无处不在";
    private String url = "";
    /**
     * Must stay a decimal integer string, because Integer.valueOf and StringUtils2.parseInt are
     * applied to it. A non-numeric value makes Integer.valueOf throw NumberFormatException in
     * onDownloading, checkUpdate and saveCacheEntry.
     */
    private String version = "8100";
    private String btnTingContent = "立即使用";
    private String btnLiveContent = "立即使用";
    private String imageUrl = "http://banner.example/mobilebanner/20160719/20160719002807974559.jpg";
    /**
     * -1 means no download job is known, which makes cancelDownload do nothing. Instruction 2
     * replaces it with the id from startDownload, and that id is itself -1 when url is empty.
     */
    private Long cacheId = -1L;

    private InstructionHandler handler;

    /**
     * Each new instance builds its own handler. After release clears sInstance, the next
     * getInstance therefore gets a fresh scheduler.
     */
    private FanxingDownloadUtil() {
        if (handler == null) {
            handler = new InstructionHandler(this , "FanxingDownloadUtil");
        }
    }

    /**
     * Runs the two instructions of this class: 1 finishes a successful download and 2 starts one.
     * It holds its owner weakly, so a collected owner turns every instruction into a no-op.
     */
    static class InstructionHandler extends WorkScheduler {
        private final WeakReference<FanxingDownloadUtil> ownerRef;

        public InstructionHandler(FanxingDownloadUtil owner,String threadName) {
            super(threadName);
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleInstruction(WorkInstruction wo) {
            FanxingDownloadUtil owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            switch (wo.what) {
                case 1:
                    String apkFilePath = (String)wo.obj;
                    // The file is copied and the source deleted, so after this the APK lives only
                    // at APK_PATH. The path recorded below is APK_PATH, not the original download
                    // path.
                    FileUtil.copyFile(apkFilePath, APK_PATH);
                    FileUtil.deleteFile(apkFilePath);
                    String result = APK_PATH;
                    // Only the earlier isTingOnClickClose flag is read here. saveCacheEntry
                    // rebuilds the whole record from the current fields, so that flag is carried
                    // over explicitly. A missing record counts as false.
                    CacheEntry _mAcacheEntry = loadCache();
                    if (_mAcacheEntry == null){
                        _mAcacheEntry = new CacheEntry();
                    }
                    if (DebugLog.isDebug)
                        DebugLog.e("FanxingDownloadUtil" , "成功下载:"+result);
                    if (DebugLog.isDebug)
                        DebugLog.e("FanxingDownloadUtil" , "是否曾经取消过:"+_mAcacheEntry.isTingOnClickClose());
                    cacheDownloaded(owner,result,_mAcacheEntry.isTingOnClickClose());
                    // Ends the cycle: the singleton is dropped and the tracked subscriptions are
                    // unsubscribed, so a later download needs getInstance again.
                    owner.release();
                    break;
                case 2:
                    // A retry queued by onFailed is dropped silently when the device is off Wi-Fi
                    // at the moment it runs.
                    if (!SystemUtils.isWifiNetwork(AppState.getContext())) {
                        return;
                    }
                    setCacheId(owner, runDownload(owner));
                    break;
            }
        }
    }

    private long startDownload() {
        // An empty URL starts no job and returns -1, which leaves cancelDownload inert.
        if (TextUtils.isEmpty(url)) return -1;
        int pkgWidth=1010;
        return ApkSoDownloadUtil.getInstance().download(pkgWidth, version, "", url, DEFAULT_SIZE,
                new ApkSoDownloadUtil.ApkSoDownloadListener() {
                    @Override
                    public void onStopped(String key) {
                    }

                    @Override
                    public void onSucceeded(String key, String path) {
                        if (DebugLog.isDebug)
                            DebugLog.debug("FanxingDownloadUtil", "onComplete key:" + key + " path:" + path);
                        if (listener != null) {
                            // The listener gets the path reported by ApkSoDownloadUtil before
                            // instruction 1 moves the file. That path stops existing once
                            // instruction 1 has run. version 8100 is passed as the int 8100, and
                            // an unparsable version is passed as 0.
                            listener.onDownloadSuccess(StringUtils2.parseInt(version, 0), path);
                        }
                        WorkInstruction data = handler.obtainInstruction();
                        data.what = 1;
                        data.obj = path;

                        String liveVersion ;
                        // A missing cache record is reported as version "-1". Otherwise the cached
                        // liveVersion is reported, which onDownloading set from version when this
                        // download started.
                        if (loadCache() == null){
                            liveVersion = "-1";
                        }else {
                            liveVersion = loadCache().getLiveVersion()+"";
                        }
                        StatisticsReporter.report(new KeywordTask(AppState.getContext(), EasyTraceEvent.LIVE_APK_DOWNLOAD_COMPLETE).setSvar1(liveVersion));
                        // The file move and cache update run on the handler, not inside this
                        // callback, and only after the statistics report has been sent.
                        handler.sendInstruction(data);
                    }

                    @Override
                    public void onFailed(String key, int errorCode) {
                        if (DebugLog.isDebug)
                            DebugLog.debug("FanxingDownloadUtil", "onError key:" + key + " errorCode:" + errorCode);
                        if (listener != null) {
                            listener.onDownloadFailed();
                        }
                        //出错后延时重新下载
                        if ((errorCode == 103
                                || errorCode == 126
                                || errorCode == 127
                                || errorCode == 128
                                || errorCode == 129
                                || errorCode == 102
                                || errorCode == 109)
                                && handler != null) {
                            handler.sendEmptyInstructionDelayed(2, 5000L);
                        }

                    }

                    @Override
                    public void onProgress(String key, int progress) {
                        if (DebugLog.isDebug)
                            DebugLog.debug("FanxingDownloadUtil", "onProgress key:" + key + " progress:" + progress);
                    }

                    @Override
                    public void onDownloading(String key) {
                        if (DebugLog.isDebug) DebugLog.debug("FanxingDownloadUtil", "onStart key:" + key);

                        //缓存数据
                        CacheEntry _mAcacheEntry = loadCache();
                        if (_mAcacheEntry == null){
                            _mAcacheEntry = new CacheEntry();
                        }
                        _mAcacheEntry.setLiveVersion(Integer.valueOf(version));
                        _mAcacheEntry.setTitle(title);
                        _mAcacheEntry.setContent(content);
                        _mAcacheEntry.setUrl(url);
                        _mAcacheEntry.setBtnLiveContent(btnLiveContent);
                        _mAcacheEntry.setBtnTingContent(btnTingContent);
                        _mAcacheEntry.setImageUrl(imageUrl);
                        _mAcacheEntry.setStartLoadApk(true);
                        _mAcacheEntry.setLoadDownded(false);
                        writeCache(_mAcacheEntry);
                        StatisticsReporter.report(new KeywordTask(AppState.getContext(), EasyTraceEvent.LIVE_APK_DOWNLOAD_START).setSvar1(version));

                    }
                });
    }

    /**
     * Double-checked locking. It relies on sInstance being volatile, so that other threads see a
     * fully built instance.
     */
    public static FanxingDownloadUtil getInstance() {
        if (sInstance == null) {
            synchronized (FanxingDownloadUtil.class) {
                if (sInstance == null) {
                    sInstance = new FanxingDownloadUtil();
                }
            }
        }

        return sInstance;
    }

    /**
     * In-memory form of the cached JSON record. liveVersion is stored under "fanxingVersion",
     * appVersion under "kugouVersion", btnLiveContent under "btnFxContent" and imageUrl under
     * "imageurl".
     */
    public static class CacheEntry {
        private int liveVersion;
        private String title;
        private String content;
        private String path;
        private boolean isInstallationed;
        private Long cacheMillies;
        private boolean isTingOnClickClose;
        private boolean isKanOnClickClose;
        private int appVersion;
        private boolean isStartLoadApk;
        private boolean isLoadDownded;
        private String url;
        private String btnTingContent;
        private String btnLiveContent;
        private String imageUrl;

        /**
         * Returns the same field as getBtnLiveContent, and writeCache uses it when writing
         * "btnFxContent".
         */
        static String readBtnLiveContent(CacheEntry entry) {
            return entry.btnLiveContent;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setStartLoadApk(boolean startLoadApk) {
            isStartLoadApk = startLoadApk;
        }

        public void setTingOnClickClose(boolean tingOnClickClose) {
            isTingOnClickClose = tingOnClickClose;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBtnLiveContent() {
            return btnLiveContent;
        }

        public String getBtnTingContent() {
            return btnTingContent;
        }

        public Long getCacheMillies() {
            return cacheMillies;
        }

        public String getContent() {
            return content;
        }

        public int getLiveVersion() {
            return liveVersion;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getAppVersion() {
            return appVersion;
        }

        public String getPath() {
            return path;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public boolean isInstallationed() {
            return isInstallationed;
        }

        public boolean isKanOnClickClose() {
            return isKanOnClickClose;
        }

        public boolean isLoadDownded() {
            return isLoadDownded;
        }

        public boolean isStartLoadApk() {
            return isStartLoadApk;
        }

        public boolean isTingOnClickClose() {
            return isTingOnClickClose;
        }

        public void setBtnLiveContent(String btnLiveContent) {
            this.btnLiveContent = btnLiveContent;
        }

        public void setBtnTingContent(String btnTingContent) {
            this.btnTingContent = btnTingContent;
        }

        public void setCacheMillies(Long cacheMillies) {
            this.cacheMillies = cacheMillies;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLiveVersion(int liveVersion) {
            this.liveVersion = liveVersion;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setInstallationed(boolean installationed) {
            isInstallationed = installationed;
        }

        public void setKanOnClickClose(boolean kanOnClickClose) {
            isKanOnClickClose = kanOnClickClose;
        }

        public void setAppVersion(int appVersion) {
            this.appVersion = appVersion;
        }

        public void setLoadDownded(boolean loadDownded) {
            isLoadDownded = loadDownded;
        }

        @Override
        public String toString() {
            // The labels follow the JSON key names, not the field names, so fanxingVersion here is
            // liveVersion and btnFxContent is btnLiveContent.
            return "AcacheEntry{" +
                    "fanxingVersion=" + liveVersion +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", path='" + path + '\'' +
                    ", isInstallationed=" + isInstallationed +
                    ", cacheMillies=" + cacheMillies +
                    ", isTingOnClickClose=" + isTingOnClickClose +
                    ", isKanOnClickClose=" + isKanOnClickClose +
                    ", kugouVersion=" + appVersion +
                    ", isStartLoadApk=" + isStartLoadApk +
                    ", isLoadDownded=" + isLoadDownded +
                    ", url='" + url + '\'' +
                    ", btnTingContent='" + btnTingContent + '\'' +
                    ", btnFxContent='" + btnLiveContent + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    '}';
        }
    }

    /**
     * Returns null only when nothing is stored or the stored string is empty. If the JSON cannot
     * be parsed, the exception is printed and an entry with default values is returned: zero
     * versions, null strings and false flags. The caller then treats it as an existing record.
     * Keys that are missing from valid JSON read back as "", 0 or false.
     */
    public static CacheEntry loadCache() {
        CacheEntry mAcacheEntry = new CacheEntry();
        ACache acache = ACache.get(getCacheDir());
        String str = acache.getAsString("app_path_key_cache");
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            final JSONObject jObject = new JSONObject(str);
            mAcacheEntry.setContent(jObject.optString("content"));
            mAcacheEntry.setLiveVersion(jObject.optInt("fanxingVersion"));
            mAcacheEntry.setAppVersion(jObject.optInt("kugouVersion"));
            mAcacheEntry.setPath(jObject.optString("path"));
            mAcacheEntry.setTitle(jObject.optString("title"));
            mAcacheEntry.setImageUrl(jObject.optString("imageurl"));
            mAcacheEntry.setBtnTingContent(jObject.optString("btnTingContent"));
            mAcacheEntry.setBtnLiveContent(jObject.optString("btnFxContent"));
            mAcacheEntry.setInstallationed(jObject.optBoolean("isInstallationed"));
            mAcacheEntry.setLoadDownded(jObject.optBoolean("isLoadDownded"));
            mAcacheEntry.setStartLoadApk(jObject.optBoolean("isStartLoadApk"));
            mAcacheEntry.setInstallationed(jObject.optBoolean("isInstallationed"));
            mAcacheEntry.setTingOnClickClose(jObject.optBoolean("isTingOnClickClose"));
            mAcacheEntry.setKanOnClickClose(jObject.optBoolean("isKanOnClickClose"));
            mAcacheEntry.setUrl(jObject.optString("url"));
            mAcacheEntry.setCacheMillies(jObject.optLong("cacheMillies"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mAcacheEntry;
    }

    private static File getCacheDir() {
        // All three cache writers and loadCache go through this same directory under the app's
        // files dir, so they share one record.
        File cacheDir = new File(AppState.getContext().getFilesDir(), "Fxdown_ACache");
        return cacheDir;
    }

    public static boolean isCacheExpired(CacheEntry mcacheEntry) {
        return false;
    }

    /**
     * Writes every field of the entry, replacing the stored record. Callers that change one flag
     * must start from a loaded entry, or the other fields are lost.
     */
    public static void writeCache(CacheEntry mAcacheEntry) {
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("content", mAcacheEntry.getContent());
            jObject.put("fanxingVersion", mAcacheEntry.getLiveVersion());
            jObject.put("kugouVersion", mAcacheEntry.getAppVersion());
            jObject.put("path", mAcacheEntry.getPath());
            jObject.put("title", mAcacheEntry.getTitle());
            jObject.put("btnTingContent", mAcacheEntry.getBtnTingContent());
            jObject.put("btnFxContent", CacheEntry.readBtnLiveContent(mAcacheEntry));
            jObject.put("imageurl", mAcacheEntry.getImageUrl());
            jObject.put("isInstallationed", mAcacheEntry.isInstallationed());
            jObject.put("isStartLoadApk", mAcacheEntry.isStartLoadApk());
            jObject.put("isLoadDownded", mAcacheEntry.isLoadDownded());
            jObject.put("cacheMillies", mAcacheEntry.getCacheMillies());
            jObject.put("isKanOnClickClose", mAcacheEntry.isKanOnClickClose());
            jObject.put("isTingOnClickClose", mAcacheEntry.isTingOnClickClose());
            jObject.put("url", mAcacheEntry.getUrl());
            ACache acache = ACache.get(getCacheDir());
            acache.put("app_path_key_cache", jObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the record from the current fields rather than from the stored one. It stamps
     * cacheMillies with the current time and marks both started and finished as true.
     * isInstallationed and isKanOnClickClose are not written, so they read back as false
     * afterwards.
     */
    private void saveCacheEntry(String path , boolean isTingOnClickClose) {
        try {
            JSONObject jObject = new JSONObject();

            // appVersion records the host app's version code at the moment of download.
            // checkUpdate compares it on later calls to detect an app upgrade.
            jObject.put("kugouVersion", SystemUtils.getVersionCode(AppState.getContext()));
            jObject.put("title" , title );
            jObject.put("content" , content);
            jObject.put("fanxingVersion" , Integer.valueOf(version));
            jObject.put("path" , path );

            jObject.put("imageurl",imageUrl);
            jObject.put("btnTingContent" ,btnTingContent);
            jObject.put("btnFxContent" ,btnLiveContent);
            jObject.put("isTingOnClickClose",isTingOnClickClose);
            jObject.put("cacheMillies" , System.currentTimeMillis());
            jObject.put("isLoadDownded",true);
            jObject.put("isStartLoadApk",true);
            jObject.put("url",url);
            ACache acache = ACache.get(getCacheDir());
            acache.put("app_path_key_cache", jObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public SubscriptionTracker getDownloader() {
        if(downloadManager == null) downloadManager = SubscriptionTracker.create();
        return downloadManager;
    }
    /**
     * Decides whether a download should be queued, and may change state on the way: it can delete
     * APK files and rewrite the cache. For example, with an existing file, cached liveVersion 8000
     * and version "8100", the old file is deleted and it returns true. With cached 8100 it returns
     * false.
     */
    public boolean checkUpdate(CacheEntry data) {
        Context context = AppState.getContext();
        // If the promoted package is already installed, nothing is downloaded, whatever the cache
        // holds.
        if (SystemUtils.isPackageInstalled(context, "com.zaltatro.fanxing")) {
            if (DebugLog.isDebug)
                DebugLog.e("FanxingDownloadUtil", "-3");
            return false;
        }
        //没有缓存记录时清理本地安装包
        if (data == null) {
            FileUtil.deleteFile(APK_PATH);
            if (DebugLog.isDebug)
                DebugLog.e("FanxingDownloadUtil", "-2");
            return true;
        }

        if(DebugLog.isDebug) DebugLog.e("FanxingDownloadUtil","流光版本本地版本:"+data.getLiveVersion());
        if(DebugLog.isDebug) DebugLog.e("FanxingDownloadUtil","流光最新版本:"+version);
        if(DebugLog.isDebug) DebugLog.e("FanxingDownloadUtil","悦听本本地版本:"+data.getAppVersion());
        if(DebugLog.isDebug) DebugLog.e("FanxingDownloadUtil","悦听最新版本:"+SystemUtils.getVersionCode(context));
        if(DebugLog.isDebug) DebugLog.e("FanxingDownloadUtil","-1");
        //比对本应用版本是否有更新
        boolean isAppVersionUpdated = false;
        // An upgrade of the host app resets the close flag and records the new version code before
        // the file check. An entry read as 0 counts as upgraded on first use.
        if (SystemUtils.getVersionCode(context) > data.getAppVersion()) {
            data.setTingOnClickClose(false);
            data.setAppVersion(SystemUtils.getVersionCode(context));
            writeCache(data);
            isAppVersionUpdated = true;
            if (DebugLog.isDebug)
                DebugLog.e("FanxingDownloadUtil", "0000");
        }

        // Only the cached path is checked here. A cached path of "" or null does not count as an
        // existing file, so the code falls through to the upgrade branch.
        if (FileUtil.isFileExist(data.getPath())) {
            int newAppVersion = Integer.valueOf(version);
            int localAppVersion = data.getLiveVersion();
            if (localAppVersion >= newAppVersion) {
                if (DebugLog.isDebug)
                    DebugLog.e("FanxingDownloadUtil", "1111");
                return false;
            } else {
                FileUtil.deleteFile(data.getPath());
                if (DebugLog.isDebug)
                    DebugLog.e("FanxingDownloadUtil", "2222");
                return true;
            }
        } else {
            //说明本地没有apk
            if (isAppVersionUpdated) {
                //本应用版本已更新
                if (DebugLog.isDebug)
                    DebugLog.e("FanxingDownloadUtil", "4444");
                return true;
            }
        }
        if (DebugLog.isDebug)
            DebugLog.e("FanxingDownloadUtil", "55555");
        return false;
    }

    /**
     * Synchronized on the instance, not on the class that getInstance locks. It clears the handler
     * of whatever instance is currently stored, which may not be this one.
     */
    public synchronized void release() {
        if (sInstance != null) {
            sInstance.handler.removeCallbacksAndInstructions(null);
            sInstance = null;
        }
        getDownloader().unsubscribeAll();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(int version, String path);

        void onDownloadFailed();
    }

    /**
     * The public entry point never forces the check. Only updateNoticeInternal with
     * isForceCheckUpdate set skips checkUpdate.
     */
    public void updateNotice(
            String title,
            String content,
            String url,
            String version,
            String imageUrl,
            String btnTingContent,
            String btnLiveContent,boolean isShowApkUpdateDialog) {
        updateNoticeInternal(title, content, url, version, imageUrl, btnTingContent, btnLiveContent,isShowApkUpdateDialog,false);
    }

    public void updateNoticeInternal(
            String title,
            String content,
            String url,
            String version,
            String imageUrl,
            String btnTingContent,
            String btnLiveContent,boolean isShowApkUpdateDialog,boolean isForceCheckUpdate) {
        // The fields are updated before validation. Even when the method returns early, a later
        // startDownload or cache write uses these possibly empty values.
        this.title = title;
        this.content = content;
        this.url = url;
        this.version = version;
        this.btnTingContent = btnTingContent;
        this.imageUrl = imageUrl;
        this.btnLiveContent = btnLiveContent;
        if(DebugLog.isDebug) DebugLog.e("FanxingDownloadUtil","title:"+title+" content:"+content+" url: "+url + " version:"+version);
        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(content)
                || TextUtils.isEmpty(url)
                || TextUtils.isEmpty(version)) {
            return;
        }

        //预先用glide缓存图片
        Subscription preLoadImgSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Glide.with(AppState.getContext())
                        .load(imageUrl)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable bitmap, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                //只用于预加载，不做处理
                            }
                        });
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();

        getDownloader().add(preLoadImgSubscription);

        if (!SystemUtils.isWifiNetwork(AppState.getContext())) {
            return;
        }
        CacheEntry data = loadCache();
        // A forced check, or a request to show the update dialog, bypasses checkUpdate and its
        // side effects. Both still require Wi-Fi and valid fields.
        if(isForceCheckUpdate){ //强制检查时跳过本地校验

        }else if(!isShowApkUpdateDialog && !checkUpdate(data)){
            return;
        }
        // Any pending instruction 2, including a delayed retry from onFailed, is removed before a
        // new one is queued. Repeated calls therefore leave one queued start request.
        handler.removeInstructions(2);
        handler.sendEmptyInstruction(2);
    }

    /**
     * Static bridges like this one let InstructionHandler act on the weakly held owner. The
     * boolean passed through is the isTingOnClickClose flag read in instruction 1.
     */
    private static void cacheDownloaded(FanxingDownloadUtil owner, String apkPath, boolean isNeverCloseAd) {
        owner.saveCacheEntry(apkPath,isNeverCloseAd);
    }

    private static long runDownload(FanxingDownloadUtil owner) {
        return owner.startDownload();
    }

    private static void setCacheId(FanxingDownloadUtil owner, Long cacheId) {
        owner.cacheId = cacheId;
    }

    /**
     * Cancels only the job id saved by instruction 2. Before any download, or when startDownload
     * returned -1, nothing is removed.
     */
    public void cancelDownload() {
        if(cacheId != -1L) ApkSoDownloadUtil.getInstance().removeJob(cacheId);
    }
}
