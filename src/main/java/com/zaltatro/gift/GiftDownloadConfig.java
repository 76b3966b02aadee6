/*
 * Holds global download settings for gift animations as a lazily created singleton: file names,
 * temp and resource paths, concurrency and feature flags, and device-tier thresholds. It also
 * provides a helper that turns a relative resource path into a full URL against a configured or
 * default root.
 */
package com.zaltatro.gift;

import android.text.TextUtils;

import device.profile.DirNameResolver;

public class GiftDownloadConfig {
    public final String CONFIG_NAME = "config.txt";
    public final String GIFT_USED_NAME = "gift_used.txt";
    public final String GIFT_USED_TIME_NAME = "gift_used_time";//礼物下载最近使用时间

    // 临时文件目录名
    private final String ANIM_TMP_ROOT_DIR_NAME = "animTmp";
    /**
     * Root used by fixGiftResUrl whenever the supplied root is empty or is not an http(s) URL.
     */
    public final String ANIM_DOWNLOAD_URL_ROOTPATH = "http://anim-res.example";
    public String animResTmpRootPath;
    public String animResRootPath;
    public boolean isKg;
    public boolean isFx;
    public boolean canYoungLoad;
    public int mConcurrenceCDNDownloadNums = 1;
    public int mConcurrenceElriTorNums = 1;
    public boolean mNeedQPSFromConfig = true;//是否需要qps限制,默认需要
    public boolean mCanElriTor = false;//是否需要打开p2p下载,默认不需要下载p2p

    public long mTmpAnimDirSize;// 临时目录动画文件总大小
    public long mTempUserMaxDirSize;//动画文件最大使用目录大小配置

    public static final double UNZIP_SIZE_ESTIMATE_RATIO = 1.5;// 解压大小预估比例
    public static int fx_gift_p2p_max_count = 15;// P2p下载最大并发数

    // 按设备（cpu核数、主频、内存、分辨率）分档的阈值
    public static int sProfileAdvCore = 8;
    public static int sProfileAdvHz = 2000;
    public static int sProfileAdvMem = 3500;
    public static int sProfileAdvWidth = 2160;
    public static int sProfileAdvHeight = 1920;

    public static int sProfileLowCore = 8;
    public static int sProfileLowHz = 1400;
    public static int sProfileLowMem = 2500;
    public static int sProfileLowWidth = 960;
    public static int sProfileLowHeight = 854;

    public static int sProfileMidWidth = 1440;
    public static int sProfileMidHeight = 1280;

    public static GiftDownloadConfig getInstance() {
        return GiftDownloadConfigHolder.INSTANCE;
    }

    public String changeResName(String name) {
        return DirNameResolver.resolve(name);
    }

    // 将相对地址补全为完整链接
    public String fixGiftResUrl(String targetUrl, String configRootPath) {
        // An empty or null target yields an empty string, never the bare root.
        if (TextUtils.isEmpty(targetUrl)) {
            return "";
        }
        if (TextUtils.isEmpty(configRootPath) ||
                !(configRootPath.startsWith("http://") || configRootPath.startsWith("https://"))) {
            configRootPath = ANIM_DOWNLOAD_URL_ROOTPATH;
        }

        // Targets that already carry an http, https or file scheme pass through unchanged. For
        // others, a trailing slash is cut from the root and a leading one is added to the target,
        // so "a/b.zip" and "/a/b.zip" both join the root with exactly one slash.
        if (!targetUrl.startsWith("https://") && !targetUrl.startsWith("http://") &&
                !targetUrl.startsWith("file://")) {
            if (configRootPath.endsWith("/")) configRootPath = configRootPath.substring(0, configRootPath.length() - 1);
            if (!targetUrl.startsWith("/")) targetUrl = "/" + targetUrl;
            targetUrl = configRootPath + targetUrl;
        }
        return targetUrl;
    }

    /**
     * The holder class defers creating the instance until getInstance first touches it, and the
     * JVM's class initialization makes that creation happen once.
     */
    private static class GiftDownloadConfigHolder {
        private static GiftDownloadConfig INSTANCE = new GiftDownloadConfig();
    }

    private GiftDownloadConfig() {
    }
}
