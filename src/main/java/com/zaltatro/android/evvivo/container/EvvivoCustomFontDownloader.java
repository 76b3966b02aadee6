/*
 * Keeps a static table from font family name to (md5, download URL, url font name), parsed from a
 * JSON array config. checkDownLoadFont looks a family up on the io scheduler and, when its .ttf is
 * missing and both md5 and URL are known, queues a FileManager job on queue "evvivo_font". The
 * family's entry in Hippy's TypeFaceUtil font cache is removed by reflection before the job is
 * created and again when a job succeeds, so no stale Typeface stays cached for it. The singleton
 * is created during class initialization.
 */
package com.zaltatro.android.evvivo.container;

import android.graphics.Typeface;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.context2.AppState;
import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import app.realtime.ConfigManager2;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.mtt.hippy.dom.node.TypeFaceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import dualsim.common.Triple;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Downloads the fonts listed in the "listen.switchparam.evvivo_font_info" config to
 * evvivo_fonts/<name>.ttf under the app files dir. It evicts the matching Typeface from
 * TypeFaceUtil's cache so the new file gets loaded.
 */
public class EvvivoCustomFontDownloader {

    /**
     * Its value must be a JSON array of objects with fontFamilyName, fontMd5, downloadUrl and
     * urlFontName.
     */
    private static ConfigKey listen_switchparam_evvivo_font_info = new ConfigKey("listen.switchparam.evvivo_font_info");
    private static String fontFolderPath;
    /**
     * Read once in the static block; later config changes don't reach this class.
     */
    private static final String config;

    static{
        // The trailing separator lets getFontPath append the family name directly.
        fontFolderPath = ((new File(AppState.getContext().getFilesDir(), "evvivo_fonts")).getAbsolutePath()+File.separator);
        config = ConfigManager2.getInstance().getString(listen_switchparam_evvivo_font_info);
    }

    /**
     * Static and shared by every instance; each generateFontCache call adds or overwrites entries,
     * and the third element is stored but not read in this class.
     */
    public static Map<String,Triple<String,String,String>> fontCache = new HashMap<>();
    private KGDownloadListener listener;

    /**
     * Declared after the static block and fontCache, so its constructor already sees config and an
     * initialized map; placed above them, both would still be null when generateFontCache runs.
     */
    private static final EvvivoCustomFontDownloader instance = new EvvivoCustomFontDownloader();
    private static final String fontExtName = ".ttf";
    /**
     * Last family passed to checkDownLoadFont; a later call overwrites it before earlier downloads
     * finish.
     */
    private String currentFontFamilyName;

    /**
     * Each construction parses the config again and registers another listener that restarts
     * "evvivo_font" downloads.
     */
    public EvvivoCustomFontDownloader(){
        generateFontCache();
        listener = new KGDownloadListener();
        ServiceBridge.addKeyedListener("@2:@manual:FileManager", new Runnable() {
            @Override
            public void run() {
                FileManagerFacade.startDownloadByPath("evvivo_font", listener, true);
            }
        });
    }


    /**
     * 删掉缓存中的字体
     * @param fontFamilyName
     */
    private static void clearEvvivoFontCache(String fontFamilyName){
        if(SwordSwitches.switches2 !=null&&SwordProxy.proxy1Arg(fontFamilyName,null,104303280801300L).isSupported){
            return;
        }
        // Reads TypeFaceUtil's private static mFontCache by reflection; a missing field or wrong
        // type is logged and ignored.
        try{
            Field f = TypeFaceUtil.class.getDeclaredField("mFontCache");
            f.setAccessible(true);
            HashMap<String,Typeface> mFontCache = (HashMap<String, Typeface>) f.get(null);
            if(mFontCache != null){
                for (Iterator it = mFontCache.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String,Typeface> item = (Map.Entry<String,Typeface>) it.next();
                    String key = item.getKey();
                    String fontCacheName = key.toString();
                    DebugLog.logDebugPair("alex-font"," fontCacheName "+fontCacheName);
                    DebugLog.logDebugPair("alex-font"," currentFontFamilyName "+fontFamilyName);
                    // Substring match on the cache key, e.g. family "Foo" also matches "FooBold";
                    // the break means only the first match is removed.
                    if(fontCacheName.contains(fontFamilyName)){
                        it.remove();
                        break;
                    }
                }
            }
        }catch (Exception e){
            DebugLog.logDebugPair("alex-font","remove cache onError: "    + Log.getStackTraceString(e));
        }
    }

    public static String getFontPath(String fontname){
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fontname, null, 104281805964311L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // For example, "Foo" maps to <filesDir>/evvivo_fonts/Foo.ttf.
        return fontFolderPath+fontname+fontExtName;
    }

    /**
     * Returns the eagerly built singleton unless SwordProxy supplies one.
     */
    public static EvvivoCustomFontDownloader getInstance(){
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 104290395899409L);
            if (proxyResult.isSupported) {
                return (EvvivoCustomFontDownloader) proxyResult.result;
            }
        }
        return instance;
    }

    /**
     * 检查是否下载FontFamily
     */
    public void checkDownLoadFont(final String fontFamilyName){
        if(SwordSwitches.switches2 != null&&SwordProxy.proxy1Arg(fontFamilyName,this,104298985834003L).isSupported){
            return;
        }
        if(TextUtils.isEmpty(fontFamilyName)){
            return;
        }
        // Set before the async work so the cache clear below and the success listener use this
        // name.
        currentFontFamilyName = fontFamilyName;
        DebugLog.logDebugPair("alex-font", " fontFamilyName: "  + fontFamilyName);
        // Runs on the io scheduler; exceptions inside the try are only logged, and the emitted
        // null carries no data.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> emitter) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(emitter, this, 104273216029717L).isSupported) {
                    return;
                }
                String fontPath = getFontPath(fontFamilyName);
                //文件已存在，不需要下载
                if(!FileUtil.exists(fontPath)){
                    try{
                        // 看看有没有这个 fontFamilyName的字体可以下载
                        String fontMd5 = "";
                        String downloadUrl = "";
                        // The check does not use i: a hit reads the triple and breaks, a miss
                        // leaves md5 and URL empty.
                        for (int i = 0; i < fontCache.size(); i++) {
                            if (fontCache.containsKey(fontFamilyName)) {
                                Triple<String, String, String> triple = fontCache.get(fontFamilyName);
                                if (triple != null) {
                                    fontMd5 = triple.first;
                                    downloadUrl = triple.second;
                                }
                                break;
                            }
                        }
                        DebugLog.logDebugPair("alex-font", " fontFamilyName: " + fontFamilyName + " url: " + downloadUrl+ " md5: "+fontMd5);
                        // Without both an md5 and a URL nothing is downloaded, and this return
                        // skips onNext, so the subscriber gets no event.
                        if(TextUtils.isEmpty(fontMd5)|| TextUtils.isEmpty(downloadUrl)){
                            return;
                        }
                        final KGFile mFile = new KGFile();
                        mFile.setExtname(fontExtName);
                        mFile.setFileHash(fontMd5);
                        mFile.setQueueType("evvivo_font");
                        mFile.setUserDownloadUrls(new String[]{downloadUrl});
                        mFile.setFileUserKey(fontFamilyName);
                        mFile.setMusicName(fontFamilyName);
                        File destFolderFile = new PathFile(fontFolderPath);
                        if (!destFolderFile.exists()) {
                            destFolderFile.mkdirs();
                        }

                        mFile.setTargetPath(fontPath);
                        mFile.setClassId(17);
                        // The cached Typeface is dropped before queuing, and the listener drops it
                        // again on success.
                        clearEvvivoFontCache(currentFontFamilyName);
                        // The returned job is used only for logging.
                        KGDownloadJob job = FileManagerFacade.createJob(mFile, new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LYRIC_FONT.getType(), "evvivoFont"), true, 1);
                        DebugLog.logDebugPair("alex-font", " job " + job.getJobId());
                    }catch (Exception e){
                        DebugLog.logDebugPair("alex-font","onError1: "    + Log.getStackTraceString(e));
                    }
                }else{
                    DebugLog.logDebugPair("alex-font", " fontFamilyName: " + fontFamilyName+" file exist ");
                }
                emitter.onNext(null);
                emitter.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.immediate()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxy.proxy1Arg(o, this, 104268921062420L);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                DebugLog.logDebugPair("alex-font","onError: "    + Log.getStackTraceString(e));
            }
        });

    }
    /**
     * Parses config into fontCache; a missing fontFamilyName becomes the empty key "". Invalid
     * JSON, or a non-object element, throws inside the try, which stops the loop and keeps the
     * entries already added.
     */
    public void generateFontCache(){
        if(SwordSwitches.switches2 != null&&SwordProxy.proxy0Arg(this,104294690866706L).isSupported){
            return;
        }
        try{
            JSONArray fontInfos = new JSONArray(config);
            for(int i = 0;i<fontInfos.length();i++){
                JSONObject fontInfo = fontInfos.optJSONObject(i);
                String fontFamilyName = fontInfo.optString("fontFamilyName");

                String fontMd5 = fontInfo.optString("fontMd5","");
                String downloadUrl = fontInfo.optString("downloadUrl","");
                String urlFontName = fontInfo.optString("urlFontName","");
                Triple<String,String,String> data = new Triple<>(fontMd5,downloadUrl,urlFontName);
                fontCache.put(fontFamilyName,data);
            }
        }catch (Exception e){
            DebugLog.logDebugPair("alex-font","onJsonError: "   +  Log.getStackTraceString(e));
        }
    }
    /**
     * Returns the static map itself, so callers see and can change the live table.
     */
    public Map<String,Triple<String,String,String>> getFontCache(){
        if(SwordSwitches.switches2 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 104286100932112L);
            if(proxyResult.isSupported){
                return (Map<String,Triple<String,String,String>>)proxyResult.result;
            }
        }
        return EvvivoCustomFontDownloader.fontCache;
    }

    /**
     * Only a succeeded state acts, and it clears the cache for the most recent family, which need
     * not be the one the job fetched.
     */
    private class KGDownloadListener extends IDownloadListener.DownloadListenerBase {
        @Override
        public void onProgressChanged(long jobid, KGDownloadingInfo info) throws RemoteException {
            if(SwordSwitches.switches2 == null|| !SwordProxy.proxy2Arg(jobid, info,this,104359115377169L).isSupported){
            }
        }

        @Override
        public void onStateChanged(long jobid, KGDownloadingInfo info, int stateFlag) throws RemoteException {
            if(SwordSwitches.switches2 ==null || !SwordProxy.proxy3Arg(jobid, info, stateFlag,this,104363410344466L).isSupported){
                if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                    if(TextUtils.isEmpty(currentFontFamilyName)){
                        return;
                    }
                    DebugLog.logDebugPair("alex-font"," job download suc "+jobid);
                    clearEvvivoFontCache(currentFontFamilyName);
                }
            }
        }
    }


}
