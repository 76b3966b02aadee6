/*
 * Maps web requests for H5 package URLs onto files extracted under the app's files directory, for
 * use when a WebView intercepts requests. A request URL is first decoded from scan or miniapp
 * links by decodeQrUrl and checked against the package host. getBaseUrl then strips the query and
 * fragment, and resolveLocalPath turns the result into a file path that must stay inside the
 * package's folder. shouldInterceptRequest, isCached, getLocalPathForUrl and readCachedPage each
 * run that same chain.
 */
package app.miniapp;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.fanxing.util.StringCodecUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import app.account3.Base64Codec;

import app.skin2.LocalResourceStore;

import app.context2.AppState;
/**
 * H5包
 */
public class H5PackageResolver {
    /**
     * Computed when the class loads, so AppState must already have a context by then. Each
     * package's files live under a subfolder named after its id.
     */
    private static final String cacheDir = AppState.getContext().getFilesDir().getAbsolutePath() + "/miniapp/extract/";

    /**
     * Public and mutable; decodeQrUrl reads it on every call, so a change applies to later
     * decoding.
     */
    public static String scanBaseUrl = "https://scan.example/";

    public static String getPackageId(String requestUrl) {
        SwordProxyResult proxyRet = null;
        // When the proxy switches exist and the proxy reports support, its result replaces this
        // method's own. Every method here except isInside and resolve opens with this same hook.
        if (SwordSwitches.switches4 != null && (proxyRet = SwordProxy.proxy1Arg(requestUrl, null, 399715427717665L)).isSupported) {
            return (String) proxyRet.result;
        }
        if (TextUtils.isEmpty(requestUrl)) {
            return "";
        } else {
            int count = packagePrefixes.length;
            for (int i = 0; i < count; ++i) {
                String prefix = packagePrefixes[i];
                if (requestUrl.startsWith(prefix)) {
                    String subUrl = requestUrl.substring(prefix.length());
                    if (!TextUtils.isEmpty(subUrl)) {
                        int index = subUrl.indexOf("/");
                        if (index != -1) {
                            return subUrl.substring(0, index);
                        }
                    }
                }
            }
            return "";
        }
    }

    private static final ByteArrayInputStream emptyStream = new ByteArrayInputStream("".getBytes());

    /**
     * getPackageId expects the package id to be the first path segment after one of these
     * prefixes.
     */
    private static final String[] packagePrefixes = {"https://h5pkg.example/",
            "content://file.path.share.example/file_path/miniapp/extract/"};

    /**
     * Returns the decoded request URL, not the source. It returns null when the decoded request
     * lacks the package host, or when a non-empty source fails that same check once decoded.
     */
    private static String validateH5pkgUrl(String requestUrl, String sourceUrl) {
        SwordProxyResult proxyRet = null;
        if (SwordSwitches.switches4 != null && (proxyRet = SwordProxy.proxy2Arg(requestUrl, sourceUrl, null, 399719722684962L)).isSupported) {
            return (String) proxyRet.result;
        }
        if (TextUtils.isEmpty(requestUrl)) {
            return null;
        }
        String requestUrl2 = decodeQrUrl(requestUrl);
        if (!requestUrl2.startsWith("https://h5pkg.example")) {
            return null;
        }
        if (TextUtils.isEmpty(sourceUrl)) {
            return requestUrl2;
        }
        sourceUrl = decodeQrUrl(sourceUrl);
        return !sourceUrl.startsWith("https://h5pkg.example") ? null : requestUrl2;
    }

    /**
     * A scan link carries Base64 text directly after "?key=". A miniapp link is URL-decoded first,
     * then decoded from after its last "?key=". Null, empty and other URLs come back as given, and
     * so does a miniapp link with no key or an empty key.
     */
    public static String decodeQrUrl(String requestUrl) {
        SwordProxyResult proxyRet = null;
        if (SwordSwitches.switches4 != null && (proxyRet = SwordProxy.proxy1Arg(requestUrl, null, 399706837782567L)).isSupported) {
            return (String) proxyRet.result;
        } else if (requestUrl != null && !TextUtils.isEmpty(requestUrl)) {
            String scanBaseUrl = H5PackageResolver.scanBaseUrl + "?key=";
            if (requestUrl.startsWith(scanBaseUrl)) {
                return new String(Base64Codec.decode(requestUrl.substring(scanBaseUrl.length())));
            } else {
                String miniappBaseUrl = "https://miniapp.example";
                if (requestUrl.startsWith(miniappBaseUrl)) {
                    try {
                        String decodeUrl = URLDecoder.decode(requestUrl, "UTF-8");
                        int keyPos = decodeUrl.lastIndexOf("?key=");
                        if (keyPos != -1 && !decodeUrl.endsWith("?key=")) {
                            // Skips the five characters of "?key=" to reach the Base64 text.
                            keyPos += 5;
                            String base64 = decodeUrl.substring(keyPos);
                            String ret = new String(Base64Codec.decode(base64));
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebugFormat("QRCode", "decodeKGQRCodeUrl, url:%s , ret:%s", new Object[]{requestUrl, ret});
                            }
                            return ret;
                        }
                    } catch (UnsupportedEncodingException e) {
                        DebugLog.logErrorFormatted("QRCode", e, "decodeKGQRCodeUrl err");
                    }
                }
                return requestUrl;
            }
        } else {
            return requestUrl;
        }
    }

    /**
     * The favicon request gets an empty text response without any file access. Links under
     * "local?key=" are served from LocalResourceStore. Any other validated URL is mapped to an
     * extracted file, whose stream becomes the response body. A null result means no response is
     * produced.
     */
    private static WebResourceResponse createWebResponse(String requestUrl, String sourceUrl) {
        SwordProxyResult proxyRet = null;
        if (SwordSwitches.switches4 != null && (proxyRet = SwordProxy.proxy2Arg(requestUrl, sourceUrl, null, 399724017652259L)).isSupported) {
            return (WebResourceResponse) proxyRet.result;
        } else if ("https://h5pkg.example/favicon.ico".equals(requestUrl)) {
            return new WebResourceResponse("text/plain", "utf-8", emptyStream);
        } else {
            sourceUrl = validateH5pkgUrl(requestUrl, sourceUrl);
            if (sourceUrl == null) {
                return null;
            } else {
                String curFileUrl = "https://h5pkg.example/local?key=";
                WebResourceResponse result;
                if (sourceUrl.startsWith(curFileUrl)) {
                    try {
                        // The text after the prefix is URI-decoded to form the store key; a
                        // missing key or any failure gives null.
                        String file = Uri.decode(sourceUrl.replace(curFileUrl, ""));
                        result = LocalResourceStore.contains(file) ? LocalResourceStore.load(file) : null;
                    } catch (Exception e) {
                        result = null;
                    }
                    return result;
                } else {
                    String baseUrl = getBaseUrl(sourceUrl);
                    if (baseUrl == null) {
                        return null;
                    } else {
                        String localPath = resolveLocalPath(baseUrl);
                        if (localPath == null) {
                            return null;
                        } else {
                            // The MIME type comes from the extension only and is null when the
                            // platform knows no type for that extension.
                            String ext = MimeTypeMap.getFileExtensionFromUrl(baseUrl);
                            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

                            try {
                                FileInputStream fio = new FileInputStream(new File(localPath));
                                WebResourceResponse response = new WebResourceResponse(mimeType, "UTF-8", fio);
                                DebugLog.logDebugPair("h5pkg_contentAdapter:ContentMgr", "生成WebResourceResponse成功 ->" + baseUrl);
                                return response;
                            } catch (Exception e) {
                                e.printStackTrace();
                                DebugLog.logDebugPair("h5pkg_contentAdapter:ContentMgr", "生成WebResourceResponse失败 ->" + e.getMessage() + " ->");
                                return null;
                            }
                        }
                    }
                }
            }
        }
    }

    public static String buildH5pkgUrl(String packageId, String uri) {
        SwordProxyResult proxyRet = null;
        if (SwordSwitches.switches4 != null && (proxyRet = SwordProxy.proxy2Arg(packageId, uri, null, 399698247847973L)).isSupported) {
            return (String) proxyRet.result;
        } else {
            if ("/".equals(uri)) {
                uri = "/index.html";
            }

            return "https://h5pkg.example/" + packageId + (uri.startsWith("/") ? uri : "/" + uri);
        }
    }

    private static String getBaseUrl(String url) {
        SwordProxyResult proxyRet = null;
        if (SwordSwitches.switches4 != null && (proxyRet = SwordProxy.proxy1Arg(url, null, 399711132750368L)).isSupported) {
            return (String) proxyRet.result;
        } else {
            URL u;
            try {
                u = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                DebugLog.logDebugPair("h5pkg_contentAdapter:ContentMgr", "getBaseUrlFromUrl::failed -> " + url);
                return null;
            }

            String path = u.getProtocol() + "://" + u.getHost() + u.getPath();
            return path.endsWith("/") ? path + "index.html" : path;
        }
    }

    private static String resolveLocalPath(String requestUrl) {
        SwordProxyResult proxyRet = null;
        if (SwordSwitches.switches4 != null && (proxyRet = SwordProxy.proxy1Arg(requestUrl, null, 399728312619556L)).isSupported) {
            return (String) proxyRet.result;
        } else {
            String packageName = null;
            // With the host removed, "/abc/js/app.js" splits into "", "abc", "js" and "app.js".
            // The length check therefore needs at least one segment after the package id.
            String[] split1 = requestUrl.replace("https://h5pkg.example", "").split("/");
            if (split1 != null && split1.length > 2) {
                packageName = split1[1];
            }

            if (packageName != null && packageName.length() >= 1) {
                String rootPath = cacheDir.concat(packageName);
                String baseUrl = ("https://h5pkg.example/" + packageName + "/").toLowerCase();
                // The prefix is compared in lower case so that a differently cased URL still
                // matches. The remainder is then cut by the prefix's length and URL-decoded before
                // it is appended to the package folder.
                if (!requestUrl.toLowerCase().startsWith(baseUrl)) {
                    return null;
                }

                String filePath = requestUrl.substring(baseUrl.length());
                String realPath = rootPath + "/" + StringCodecUtils.decodeUrl(filePath);
                DebugLog.logDebugPair("h5pkg_contentAdapter:ContentMgr", "requestUrl -> " + requestUrl + ", realPath -> " + realPath);
                // Decoded segments such as ".." must not lead outside the package folder, and the
                // package folder must not lead outside cacheDir.
                if (!isInside(cacheDir, rootPath) || !isInside(rootPath, realPath)) {
                    return null;
                }
                if (!FileUtil.isFileExist(realPath)) {
                    DebugLog.logDebugPair("h5pkg_contentAdapter:ContentMgr", "文件不存在");
                    return null;
                }

                return realPath;
            }

            return null;
        }
    }

    /**
     * Canonical paths resolve ".." and links before the comparison. Requiring base plus a
     * separator means the base itself, or a sibling such as "extract/abc2" against "extract/abc",
     * is not inside. An IOException counts as not inside.
     */
    private static boolean isInside(String basePath, String path) {
        try {
            String base = new File(basePath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs the same chain as createWebResponse, without a source URL, and returns the path instead
     * of opening the file.
     */
    public static String getLocalPathForUrl(String url) {
        SwordProxyResult proxyRet = null;
        if (SwordSwitches.switches4 != null && (proxyRet = SwordProxy.proxy1Arg(url, null, 399736902554150L)).isSupported) {
            return (String) proxyRet.result;
        } else {
            url = validateH5pkgUrl(url, null);
            if (url == null) {
                return null;
            } else {
                String baseUrl = getBaseUrl(url);
                return baseUrl == null ? null : resolveLocalPath(baseUrl);
            }
        }
    }

    /**
     * Entry point for request interception. Null lets the WebView load the request normally; a hit
     * is logged with the time spent building the response.
     */
    public static WebResourceResponse shouldInterceptRequest(String requestUrl, String sourceUrl) {
        SwordProxyResult proxyRet = null;
        if (SwordSwitches.switches4 != null && (proxyRet = SwordProxy.proxy2Arg(requestUrl, sourceUrl, null, 399702542815270L)).isSupported) {
            return (WebResourceResponse) proxyRet.result;
        } else {
            long startTs = System.currentTimeMillis();
            WebResourceResponse response = createWebResponse(requestUrl, sourceUrl);
            if (response != null) {
                DebugLog.logDebugPair("h5pkg_contentAdapter:ContentMgr", "命中缓存, 处理缓存用时：handleTime -> " + (System.currentTimeMillis() - startTs) + ", requestUrl -> " + requestUrl + ", sourceUrl ->");
            }
            return response;
        }
    }

    /**
     * True only when the URL passes validation and an existing file inside its package folder
     * resolves from it.
     */
    public static boolean isCached(String url) {
        SwordProxyResult proxyRet = null;
        if (SwordSwitches.switches4 != null && (proxyRet = SwordProxy.proxy1Arg(url, null, 399732607586853L)).isSupported) {
            return (Boolean) proxyRet.result;
        } else {
            url = validateH5pkgUrl(url, null);
            if (url == null) {
                return false;
            } else {
                String baseUrl = getBaseUrl(url);
                return baseUrl == null ? false : resolveLocalPath(baseUrl) != null;
            }
        }
    }

    /**
     * Reads only files ending in ".html", as UTF-8 text; any other path, or a URL that resolves to
     * no file, gives null.
     */
    public static String readCachedPage(String url) {
        SwordProxyResult proxyRet = null;
        if (SwordSwitches.switches4 != null && (proxyRet = SwordProxy.proxy1Arg(url, null, 399741197521447L)).isSupported) {
            return (String) proxyRet.result;
        } else {
            String filePath = getLocalPathForUrl(url);
            return filePath != null && filePath.endsWith(".html") ? FileUtil.readFileText(filePath, "UTF-8") : null;
        }
    }

    /**
     * The page address a web URL stands for: a scan or miniapp link is decoded to the address it
     * carries (decodeQrUrl); any other URL comes back unchanged.
     */
    public static String resolve(String url) {
        return decodeQrUrl(url);
    }
}
