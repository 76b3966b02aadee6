/*
 * Builds the on-disk locations used by mini apps and turns app-relative paths into local file
 * URLs. A static block fixes every directory string once, from the app's files directory and the
 * external storage root; the path getters create the directory they point into on demand and throw
 * IllegalStateException when that fails. resolveLocalUrl is the main flow: it splits a URL, maps
 * its path into the app's extracted package through resolveFilePath, and then does one of two
 * things. If the file exists, it rebuilds a file URI that keeps the old query and fragment. If the
 * file is missing, it cleans up the extracted package. Most methods first defer to SwordProxy when
 * its switch is set.
 */
package com.zaltatro.android.app.miniapp.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.android.app.miniapp.engine.download.AppLoadHelper;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.IoCloseUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import rx.Observable;
import rx.schedulers.Schedulers;

/*小游戏文件路径工具*/
public class MiniAppPathUtils {
    /**
     * Absolute path of the app's internal files directory; every internal directory below derives
     * from it, and isExtracted rebuilds the extract path from it directly.
     */
    private static final String appFilesDir;
    /*小游戏目录*/
    private static final String miniAppDir;
    /*大缓存目录*/
    public static final String cacheDir;
    /*原小游戏存储位置*/
    public static final String storageDir;
    /*原小游戏二进制代码存储位置*/
    public static final String binDir;
    /*解压后的目录*/
    public static final String extractDir;
    /*js目录*/
    public static final String jsDir;
    /*原小游戏临时目录*/
    public static final String tmpDir;
    /*小游戏相机拍摄图片*/
    public static final String cameraDir;
    /*小游戏拍视频路径*/
    public static final String videoDir;
    /** The cache directory under the name the cache users read (CacheHelper, the cache settings). */
    public static final String CACHE_DIR;

    static {
        // Runs once on class load and needs AppState to already hold a context; every directory
        // string below ends with a slash so callers can concat file names directly.
        appFilesDir = AppState.getContext().getFilesDir().getAbsolutePath();
        miniAppDir = appFilesDir + "/miniapp/";
        cacheDir = miniAppDir + ".cache/";
        storageDir = miniAppDir +"storage/";
        binDir = miniAppDir +"bin/";
        extractDir = miniAppDir +"extract/";
        jsDir = miniAppDir +"js/";
        // tmpDir sits under jsDir, not directly under miniAppDir.
        tmpDir = jsDir +"tmp/";
        cameraDir = GlobalEnv.sdcardPath + "/DCIM/Camera/";
        videoDir = GlobalEnv.sdcardPath+ "/kugou/mini/.video/";
        // CACHE_DIR holds the same string as cacheDir.
        CACHE_DIR = cacheDir;
    }


    /**
     * 拼接url 参数
     */
    public static String appendQuery(String url, String query) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy2Arg(url,query,null,89343911022601L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        try {
            URI oldUri = new URI(url);
            String newQuery = oldUri.getQuery();
            if (newQuery == null) {
                newQuery = query;
            } else {
                newQuery = newQuery + "&" + query;
            }
            // The five-argument URI constructor keeps only scheme, host, path, query and fragment
            // from the parsed URI.
            return new URI(oldUri.getScheme(), oldUri.getHost(),
                    oldUri.getPath(), newQuery, oldUri.getFragment()).toString();
        } catch (URISyntaxException e) {
            // An unparsable URL is returned unchanged, without the added query.
            return url;
        }
    }

    /**
     * 封装 node 地址
     */
    public static String buildNodeUrl(String fileId, String resUrl, String headImgurl) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy3Arg(fileId, resUrl, headImgurl, null, 89309551283721L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // headImgurl fills the type parameter and fileId the id parameter, both inserted as given;
        // only resUrl is encoded, and it is added only when non-empty.
        String url = "https://miniapp.example/node/v2"
                + "?type=" + headImgurl
                + "&id=" + fileId;
        if(resUrl != null && resUrl.length() > 0){
            url += "&path=" + Uri.encode(resUrl);
        }
        return url;
    }

    /**
     * 简单加密算法
     */
    public static boolean encodeFile(String fromFile, String toFile) throws IOException {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy2Arg(fromFile, toFile, null, 89266601609743L);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }

        // A missing source fails with IOException before anything is opened; the target is deleted
        // and recreated, and failure to do either throws IllegalStateException.
        if (!FileUtil.isFileExist(fromFile)) {
            throw new IOException(String.format("%s file no exist", fromFile));
        }
        BufferedInputStream reader = null;
        BufferedOutputStream writer = null;
        try {
            File from = new File(fromFile);
            File to = new File(toFile);
            if (!to.exists() || to.delete()) {
                if (to.createNewFile()) {
                    reader = new BufferedInputStream(new FileInputStream(from));
                    writer = new BufferedOutputStream(new FileOutputStream(to));
                    // Works in 64 KiB chunks and transforms only the bytes actually read in each
                    // pass.
                    byte[] cache = new byte[65536];
                    int length;
                    while ((length = reader.read(cache)) != -1) {
                        //对数据进行加密：高低四位互换后异或 0x42
                        for (int i = 0; i < length; i++) {
                            byte b = cache[i];
                            // For example, byte 0x12 becomes 0x21 after the swap and 0x63 after
                            // the XOR; masking with 0xF0 before shifting keeps negative bytes from
                            // sign-extending.
                            cache[i] = (byte) (((b & 0x0F) << 4) | ((b & 0xF0) >> 4));
                            cache[i] ^= 0x42;
                        }
                        writer.write(cache, 0, length);
                    }
                    writer.flush();
                    return true;
                }
                throw new IllegalStateException(String.format("cannot create new file %s", toFile));
            }
            throw new IllegalStateException(String.format("cannot create new file %s", toFile));
        } finally {
            // Both streams are closed whether copying succeeded or threw; they are still null if
            // the target file could not be created.
            IoCloseUtils.closeStream(reader);
            IoCloseUtils.closeStream(writer);
        }
    }

    public static String getPkgExtractPath(boolean with1, String pkgName) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy2Arg(with1, pkgName, null, 89279486512138L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // Delegates with an empty suffix, so the result is extractDir + pkgName, plus -1 when
        // with1 is true.
        return buildExtractPath(with1, pkgName, "");
    }

    /**
     * 解压路径，with1 为 true 时追加 -1
     */
    public static String buildExtractPath(boolean with1, String pkgName, String prefix) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy3Arg(with1, pkgName, prefix, null, 89283781479435L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        File extractDir = new File(MiniAppPathUtils.extractDir);
        // Creates extractDir if needed and throws IllegalStateException when it neither exists nor
        // can be made; the package directory itself is not created here.
        if (extractDir.exists() || extractDir.mkdirs()) {
            // prefix is appended after pkgName, e.g. pkgName abc, prefix _v and with1 true give
            // extractDir + abc_v-1.
            String path = MiniAppPathUtils.extractDir.concat(pkgName) + prefix;
            return with1 ? path.concat("-1") : path;
        } else {
            throw new IllegalStateException("cannot create dir");
        }
    }

    /**
     * 虚拟路径小游戏存放位置
     */
    public static String getZipPath(String pkgName) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy1Arg(pkgName, null, 89275191544841L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        File extractDir = new File(MiniAppPathUtils.extractDir);
        if (extractDir.exists() || extractDir.mkdirs()) {
            // The zip sits beside the extracted directory, named pkgName + .zip.
            return MiniAppPathUtils.extractDir.concat(pkgName).concat(".zip");
        } else {
            throw new IllegalStateException("cannot create dir");
        }
    }

    /**
     * 解析虚拟路径缓存
     */
    public static String resolveFilePath(String pkgDir, String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy2Arg(pkgDir, url, null, 89361090891789L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            // An empty url falls back to index.html in pkgDir, else to the first entry whose
            // lowercased name starts with index, else null.
            return findFileByPrefix(pkgDir, DEFAULT_INDEX_PAGE, INDEX_HTML_PREFIX);
        } else {
            File file = new File(pkgDir, url);
            // A non-empty url is resolved against pkgDir and yields null if its canonical path
            // leaves that directory, e.g. ../x from extract/abc.
            return isInsideDir(new File(pkgDir, ""), file) ? file.getAbsolutePath() : null;
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // Adding the separator stops a sibling such as /a/bc from matching base /a/b, while
            // the equals check lets the directory itself count as inside; an IOException while
            // canonicalizing counts as outside.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 获取原小游戏 二进制文件路径
     */
    public static String getBinPath(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy1Arg(url, null, 89270896577544L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        File binDir = new File(MiniAppPathUtils.binDir);
        if (binDir.exists() || binDir.mkdirs()) {
            // The url is used as given for the file name under binDir, with .bin appended.
            return MiniAppPathUtils.binDir.concat(url).concat(".bin");
        } else {
            throw new IllegalStateException("cannot create dir");
        }
    }

    /**
     * 获取虚拟路径
     */
    public static String getLocalUrl(Context context, String url, AppRouteEntity appEntity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy3Arg(context, url, appEntity, null, 89335321087503L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // The empty mAppPath makes resolveLocalUrl fall back to the entity's app path.
        return resolveLocalUrl(context, url, appEntity, "");
    }

    public static String getPackageJsonPath(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy1Arg(url, null, 89352500957195L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // Appends /package.json to the given directory path; url must be non-null.
        return url.concat("/").concat(PACKAGE_ADVANCED_CONFIG);
    }


    /**
     * 从本地缓存中获取当前的index.html文件
     */
    public static String resolveLocalUrl(Context context, String url, AppRouteEntity appEntity,
            String mAppPath) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy4Arg(context, url, appEntity, mAppPath, null, 89339616055304L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        String newUrl = null;
        String oldUrl = null;
        // An explicit mAppPath overrides the entity's app path.
        if (TextUtils.isEmpty(mAppPath)) {
            mAppPath = appEntity.getAppPath();
        }
        if (!TextUtils.isEmpty(url)) {
            // The URL is split so that its path selects the file and its fragment and query are
            // kept to reattach; the parameter url is reused to hold the query.
            Uri uri = Uri.parse(url);
            oldUrl = uri.getPath();
            newUrl = uri.getFragment();
            url = uri.getQuery();
        } else {
            // With no url, oldUrl stays null, so resolveFilePath looks up the index page, and the
            // query and fragment become empty strings.
            newUrl = "";
            url = "";
        }

        //真实路径
        String path = resolveFilePath(mAppPath, oldUrl);
        // When the file is missing, newUrl becomes path, which is null or a non-existing path, and
        // the extracted package is cleaned up.
        if (path == null || !FileUtil.isFileExist(path)) {
            //文件不存在时返回原路径
            newUrl = path;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("kg_miniapp", "url is null reload offline pkg");
            }

            //特殊离线包reload
            if (H5OfflinePkgManager.isOfflinePkg(appEntity.getPid()) && !appEntity.isUnzip()) {
                //清理
                final String finalOldUrl = oldUrl;
                // For packages that H5OfflinePkgManager reports as offline and that are not
                // unzipped, cleanup runs on the io scheduler and this method returns without
                // waiting; errors are only logged.
                Observable.fromCallable(() -> cleanStalePackage(appEntity, finalOldUrl))
                        .subscribeOn(Schedulers.io())
                        .subscribe(aBoolean -> onCleanFinished(aBoolean), DebugLog::logThrowable);
            } else {
                // Other packages have their extraction directory deleted synchronously.
                FileUtil.deleteFile(getPkgExtractPath(false, appEntity.getPid()));
            }
        } else {
            //转化成文件 Uri 格式
            Uri fromFile = KGPermission.getFileUri(context, new File(path));
            try {
                // Scheme, host and path come from the Uri returned by getFileUri, and the original
                // query and fragment are reattached, e.g. query a=1 and fragment home give
                // ...?a=1#home.
                newUrl = new URI(fromFile.getScheme(), fromFile.getHost(), fromFile.getPath(), url, newUrl).toString();
                // When query and fragment are both empty strings, URI emits a trailing ?#, which
                // is trimmed here.
                if (newUrl.endsWith("?#")) {
                    newUrl = newUrl.substring(0, newUrl.length() - 2);
                }
            } catch (URISyntaxException e) {
                DebugLog.logThrowable(e);
                // If rebuilding fails, the plain file URI without query and fragment is used.
                newUrl = fromFile.toString();
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("kg_miniapp", "======> getLocal Url: " + newUrl);
        }
        return newUrl;
    }

    /**
     * 解析地址
     */
    public static String resolveUrl(String usingUrl, String oldUrl){
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy2Arg(usingUrl, oldUrl, null, 89326731152909L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        try {
            // An empty usingUrl gives an empty string.
            if(TextUtils.isEmpty(usingUrl)){
                return "";
            }

            // A usingUrl that already contains oldUrl, raw or after decoding, is returned
            // unchanged; a null oldUrl throws here and is caught, so usingUrl also comes back
            // unchanged.
            if (usingUrl.contains(oldUrl) || Uri.decode(usingUrl).contains(oldUrl)) {
                return usingUrl;
            }

            String url = Uri.decode(oldUrl);
            if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
                url = url.substring(1);
            }

            URL base = new URL(usingUrl);

            usingUrl = new URL(base, url).toString();
        } catch (Exception e) {
            // 解析失败时返回原地址
        }


        return usingUrl;
    }

    private static final String DEFAULT_INDEX_PAGE = "index.html";
    private static final String INDEX_HTML_PREFIX = "index";
    private static final String PACKAGE_ADVANCED_CONFIG = "package.json";

    private static String findFileByPrefix(String parent, String name, String prefix) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy3Arg(parent, name, prefix, null, 89365385859086L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        File parentFile = new File(parent);
        File file = new File(parentFile, name);
        // An exact name match wins; otherwise the first listed entry whose lowercased name starts
        // with prefix is taken, and it may be a directory. listFiles gives no guaranteed order, so
        // which of several matches is chosen is not fixed.
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            if (parentFile.isDirectory()) {
                File[] files = parentFile.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (f.getName().toLowerCase().startsWith(prefix)) {
                            return f.getAbsolutePath();
                        }
                    }
                }
            }

            // null when nothing matches or parent is not a directory.
            return null;
        }
    }


    public static String getMarkerPath(String extractPath) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy1Arg(extractPath, null, 89348205989898L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // The marker is the path with -1 appended, the same string buildExtractPath gives with
        // with1 true; hasMarker tests whether that file exists.
        return extractPath.concat("-1");
    }


    public static boolean hasMarker(String path) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy1Arg(path, null, 89296666381326L);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }
        return new File(path.concat("-1")).exists();
    }

    public static boolean isExtracted(String pid, String path) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy2Arg(pid, path, null, 89313846251018L);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }
        // Builds the same string as extractDir + pid, then checks that the resolved file exists;
        // an empty path checks for the index page.
        String pkgPath = (appFilesDir + "/miniapp/extract/").concat(pid);
        String filePath = resolveFilePath(pkgPath, path);
        return filePath != null && FileUtil.isFileExist(filePath);
    }

    private static Boolean cleanStalePackage(AppRouteEntity appEntity,
            final String oldUrl) throws Exception {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy2Arg(appEntity, oldUrl, null, 89386860696075L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        // Holds the per-package lock from AppLoadHelper so this cleanup does not interleave with
        // other holders of that lock; recoverTransaction is called first, before the file and
        // version are read.
        synchronized (AppLoadHelper.getPkgLock(appEntity.getPid())) {
            H5OfflinePkgInstaller.recoverTransaction(appEntity.getPid());
            String pkgExtract = getPkgExtractPath(false, appEntity.getPid());
            String filePath = resolveFilePath(pkgExtract, oldUrl);
            String version = H5OfflinePkgInstaller
                    .readVersion(appEntity.getPid(), new File(pkgExtract));
            // The extraction is deleted only when the requested file is still missing and the
            // version read from disk equals the entity's version; a differing version leaves it in
            // place, and the body returns true in every case.
            if (filePath == null || !new File(filePath).exists()) {
                if (TextUtils.equals(version, appEntity.getVersion())) {
                    FileUtil.deleteFile(pkgExtract);
                }
            }
        }
        return true;
    }

    private static void onCleanFinished(Boolean aBoolean) {
        if (SwordSwitches.switches1 != null) {
            // The cleanup result is only offered to SwordProxy when the switch is set.
            boolean isSupported = SwordProxy
                    .proxy1Arg(aBoolean, null, 89382565728778L).isSupported;
        }
    }
}
