/*
 * Static helpers that place cached images under the app's cache directory, turn paths into file
 * URLs and hand out one shared ImageOptions. getImageFile and getDefaultImageDir both build on
 * getCacheRootPath, which picks the directory. Each method first offers the call to SwordProxy
 * when SwordSwitches.switches3 is non-null, and it uses the proxy's result if isSupported.
 */
package app.image4;

import android.content.Context;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.PathFile;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

import imageloader.ImageOptions;

/**
 * 图片缓存工具类
 */
public class ImageCache {

    /**
     * Shared options, created lazily by getClient.
     */
    private static ImageOptions instance;

    private static String getCacheRootPath(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 234629768837148L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // 判断是否SD卡可用
        final File saveDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable; in that case the
        // internal cache directory is used instead.
        if (saveDir != null) {
            return saveDir.getPath();
        }
        return context.getCacheDir().getPath();
    }
    /**
     * 获取默认图片文件
     */
    public static File getDefaultImageDir(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 234621178902554L);
            if (result.isSupported) {
                return (File) result.result;
            }
        }
        return getImageFile(context, GlobalEnv.DEFAULT_IMAGE_NAME);
    }

    public static File getImageFile(Context context, String imgName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, imgName, null, 234625473869851L);
            if (result.isSupported) {
                return (File) result.result;
            }
        }
        // For a root of /cache and an imgName of a.png, the path is /cache/images/a.png.
        return new PathFile(getCacheRootPath(context)
                + File.separator + "images"
                + File.separator + imgName);
    }


    public static String toFileUrl(String path) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 234616883935257L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "file://" + path;
    }
    /**
     * image loader
     */
    public static ImageOptions getClient() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 234603999032862L);
            if (result.isSupported) {
                return (ImageOptions) result.result;
            }
        }
        // The options are built on the first call and reused by every later call.
        if (instance == null) {
            instance = new ImageOptions.ImageOptionsBuilder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .build();
        }
        return instance;
    }
}
