/*
 * Turns stored image paths into full image URLs and adds optional size and signature query parts.
 * resolveUrl joins a relative path onto imageBaseUrl through joinUrl and blanks the result when
 * isInvalidUrl rejects it. buildSizedUrl resolves first, then appends a "_NxN" suffix when
 * supportsResize allows that size. getSmallImageUrl, getMediumImageUrl and getLargeImageUrl fix N
 * at 88, 160 and 280. signUrl is independent and only appends timestamp parameters. Each method
 * first defers to SwordProxy when switches3 is set and the proxy reports support.
 */
package com.zaltatro.ktv.android.common.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

import app.account3.Base64Codec;
import app.config8.ConfigReader;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.regex.Pattern;

/**
 * 图片地址的工具类
 */
public final class ImageUrlUtil {
    /**
     * 图片的基础URL
     */
    public static String imageBaseUrl = "";

    /**
     * 设置Url上面的签名信息
     *
     * @param url       要签名的连接
     * @param timeStamp 时间戳
     * @return 带有签名参数的url地址
     */
    public static String signUrl(String url, long timeStamp) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(url, timeStamp, null, 220765614199320L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null url or a timestamp of 0 or below returns url unchanged. Otherwise it adds u (the
        // timestamp run through Base64Codec.encode) and us (the lowercased hash of a fixed
        // prefix followed by the timestamp).
        if (url != null && timeStamp > 0) {
            String aEnCoding = Base64Codec.encode(String.valueOf(timeStamp));
            String aUpper = "<SIGN_SALT>" + timeStamp;
            String aUs = Md5Hasher.hash(aUpper);
            if (aUs != null) {
                aUs = aUs.toLowerCase();
            }
            // The separator depends on whether a query already exists. For example, "a.jpg"
            // becomes "a.jpg?u=...&us=..." and "a.jpg?x=1" becomes "a.jpg?x=1&u=...&us=...". A
            // null hash is appended as the text "null".
            if (url.contains("?")) {
                url += "&u=" + aEnCoding + "&us=" + aUs;
            } else {
                url += "?u=" + aEnCoding + "&us=" + aUs;
            }
        }
        return url;
    }

    /**
     * 拼接基路径和相对路径
     * <p/>
     * <b>说明：</b><br/>
     * 如果基路径或相对路径为空时，直接返回相对路径
     *
     * @param basePath 基路径
     * @param relPath  相对路径
     */
    public static String joinUrl(String basePath, String relPath) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(basePath, relPath, null, 220696894721560L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (!TextUtils.isEmpty(basePath) && !TextUtils.isEmpty(relPath)) {
            if (relPath.startsWith("/v2")) {
                // Drops the leading "/v2" so that "/v2/sing_img/a.png" becomes "/sing_img/a.png"
                // before joining.
                relPath = relPath.substring(3);
            }

            StringBuilder sb = new StringBuilder(basePath);
            if (basePath.endsWith("/") && relPath.startsWith("/")) {
                sb.append(relPath.substring(1));
            } else if (basePath.endsWith("/") && !relPath.startsWith("/")) {
                sb.append(relPath);
            } else if (!basePath.endsWith("/") && relPath.startsWith("/")) {
                sb.append(relPath);
            } else if (!basePath.endsWith("/") && !relPath.startsWith("/")) {
                sb.append("/").append(relPath);
            }

            return sb.toString();
        } else {
            // When either part is empty, relPath comes back untouched, so it may be null or empty.
            return relPath;
        }
    }

    /**
     * 判断URL是否可优化
     * <p/>
     * <b>说明：</b><br/>
     * 地址包含以下路径：<br/>
     * 1. /sing_img文件夹<br/>
     * 2. /sing_album文件夹<br/>
     */
    private static boolean supportsResize(String url, int size) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(url, size, null, 220735549427737L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Checks the caller's original url, not the resolved one.
        if (TextUtils.isEmpty(url)) {
            return false;
        } else if (url.contains("/sing_img/")
                && (size == 88 || size == 160 || size == 280)) {
            return true;
        } else {
            //专辑传入160是非法地址
            if (url.contains("/sing_album/") && size == 280) {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证URL地址是否合法
     * <p/>
     * <b>说明：</b><br/>
     * URL格式不正确、等于默认头像地址或包含嵌套的头像地址时视为非法地址
     *
     * @return 非法则返回true，否则返回false
     */
    public static boolean isInvalidUrl(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 220739844395034L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // isValidUrl rejects null and empty strings, so url is known to be non-null in the later
        // branches.
        if (!URLUtil.isValidUrl(url)) {
            return true;
        } else if ("http://avatar.example/usericon/165/20160113/20160113180717663307.jpg".equalsIgnoreCase(url)) {
            return true;
        } else if (url.contains("/usericon/100/http://i/http://avatar.example/usericon")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获得大图URL
     */
    public static String getLargeImageUrl(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 220726959492639L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return buildSizedUrl(url, 280);
    }

    /**
     * 获得中图URL
     */
    public static String getMediumImageUrl(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 220722664525342L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return buildSizedUrl(url, 160);
    }

    /**
     * 补全图片地址（如果必要，可以加尺寸）
     *
     * @return 如果URL为非法地址，则返回空字符串
     */
    private static String buildSizedUrl(String url, int size) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(url, size, null, 220731254460440L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An empty result covers both an empty input and a relative path whose joined URL failed
        // validation.
        String entry = resolveUrl(url);
        if (TextUtils.isEmpty(entry)) {
            return "";
        } else if (Pattern.matches(".*_\\d*x\\d*\\.(jpg|png)$", entry)) {
            return entry;
        }
        if (!TextUtils.isEmpty(url) && supportsResize(url, size)) {
            if (url.endsWith(".jpg")) {
                entry = String.format("%s_%dx%d.jpg", entry, size, size);
            } else if (url.endsWith(".png")) {
                entry = String.format("%s_%dx%d.png", entry, size, size);
            }
        }

        return entry;
    }

    /**
     * 解释地址
     * <p/>
     * <b>说明：</b><br/>
     * 如果是相对路径，则CDN地址拼接成完整路径<br/>
     * 如果是绝对路径，则还是返回原始的路径
     *
     * @return 如果URL为非法地址，则返回空字符串
     */
    public static String resolveUrl(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 220701189688857L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Anything starting with "http" is returned untouched and without validation.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            if (TextUtils.isEmpty(imageBaseUrl)) {
                imageBaseUrl = ConfigReader.getRawConfig(KtvConfigKeys.otherPreImageUrl);
            }
            // With an empty base, joinUrl returns the bare relative path, which isInvalidUrl
            // rejects, so the result becomes "".
            url = ImageUrlUtil.joinUrl(imageBaseUrl, url);
            if (isInvalidUrl(url)) {
                url = "";
            }
        }

        return url;
    }

    /**
     * 获得小图URL
     */
    public static String getSmallImageUrl(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 220718369558045L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return buildSizedUrl(url, 88);
    }
}
