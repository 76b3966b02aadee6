/*
 * Parses a page URL into a WebUrlInfo and keeps the result in a static map. URLs that contain the
 * v2 or v3 node address are offline packages and are rebuilt from their id, type and path query
 * parameters. Every other URL counts as H5: it gets an entry URL ending in .html, and query
 * parameters are read from both the query and the hash. The getters only return fields set by
 * parseUrl.
 */
package com.zaltatro.common.web.apicacher;

import android.net.Uri;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

import app.miniapp.H5PackageResolver;

public class WebUrlInfo {
	private String originalUrl;
	
	private String baseUrl;
	private String entryUrl;
	
	private String appId;
	private String path;
	
	private boolean isH5, isV3;
	private boolean preloadEnabled;
	
	private String type;

	private Map<String, String> queryParams;
	private Map<String, String> hashQueryParams;
	
	/**
	 * Keyed by the original URL, with a second key from H5PackageResolver.buildH5pkgUrl for v3
	 * packages; nothing here removes entries.
	 */
	private static final HashMap<String, WebUrlInfo> urlInfoCache = new HashMap<>();
	
	public static WebUrlInfo parseUrl(final String url) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 400140629486116L);
			if (swordProxyResult.isSupported) {
				return (WebUrlInfo) swordProxyResult.result;
			}
		}
		if (url == null) {
			return null;
		}
		
		try {
			WebUrlInfo srcInfo = null;
			
			// URLs with this prefix are looked up by base URL, so URLs that differ only in query
			// or hash share one entry.
			if (url.startsWith("https://h5pkg.vendor.example")) {
				final String key = RequestUtils2.getBaseUrl(url);

				srcInfo =  urlInfoCache.get(key);
			} else {
				srcInfo = urlInfoCache.get(url);
			}
			
			if (srcInfo != null) {
				DebugLog.logDebugPair("apicacher:WebUrlInfo", "parseUrl 遇到cache,直接返回 ->" + url);
				return srcInfo;
			}
			
			final WebUrlInfo urlInfo = new WebUrlInfo();

			urlInfo.originalUrl = url; //保存原始的请求的url
			//是否为V2 V3版
			final boolean isWebOfficalPkgUrl01 = url.contains("https://miniapp.vendor.example/node/v2");
			final boolean isWebOfficalPkgUrl02 = url.contains("https://miniapp.vendor.example/node/v3");

			final String apiVerStr = isWebOfficalPkgUrl01 ? "v2" : (isWebOfficalPkgUrl02 ? "v3" : "");

			urlInfo.isH5 = !isWebOfficalPkgUrl01 && !isWebOfficalPkgUrl02;
			urlInfo.isV3 = isWebOfficalPkgUrl02;

			final String query = RequestUtils2.getQuery2(url);
			urlInfo.queryParams = RequestUtils2.parseQueryParams(query);

			if (urlInfo.isH5) { //url是普通的h5或离线包
				urlInfo.baseUrl = RequestUtils2.getBaseUrl(url);
				urlInfo.entryUrl = urlInfo.baseUrl;
				// Adds index.html unless the URL already names an .html file: both ".../app" and
				// ".../app/" become ".../app/index.html".
				if (!urlInfo.entryUrl.endsWith(".html")) {
					if (urlInfo.entryUrl.endsWith("/")) {
						urlInfo.entryUrl += "index.html";
					} else {
						urlInfo.entryUrl += "/index.html";
					}
				}

				urlInfo.type = "0"; //url为普通的h5时,固定为0

				// Reads the query inside the hash: "#/page?cpre=1" gives {cpre=1}. Only H5 URLs
				// set hashQueryParams; otherwise it stays null.
				urlInfo.hashQueryParams = RequestUtils2.parseQueryParams(RequestUtils2.getQueryPart(RequestUtils2.getFragment(url)));
			} else {
				urlInfo.appId = urlInfo.queryParams.get("id");
				
				urlInfo.type = urlInfo.queryParams.get("type");

				String        path       = Uri.decode(urlInfo.queryParams.get("path")); //这里要decode
				urlInfo.path = path;

				// A missing or empty path falls back to "/index.html", while the path field keeps
				// the value as given.
				if (path == null || path.equals("")) {
					path = "/index.html";
				} else {
					path = urlInfo.path;
				}

				DebugLog.logDebugPair("apicacher:WebUrlInfo", "离线包path ->" + path);

				// Cuts everything after the first ".html": "/pages/a.html/x" becomes
				// "/pages/a.html".
				final int indexOfHtml = path.indexOf(".html");
				if (indexOfHtml != -1) {
					path = path.substring(0, indexOfHtml + 5);
				}

				// For packages, base and entry URL are the same string, rebuilt from type, id and
				// the re-encoded path, so any other query parameters are dropped.
				urlInfo.baseUrl = urlInfo.entryUrl = String.format("https://miniapp.vendor.example/node/"+apiVerStr+"?type=%s&id=%s&path=%s", urlInfo.type, urlInfo.appId, Uri.encode(path));
				
				if (urlInfo.isV3()) {
					// The second key lets a later lookup by the v3 package URL find this same
					// entry.
					urlInfoCache.put(H5PackageResolver.buildH5pkgUrl(urlInfo.getAppId(), path), urlInfo);
				}
			}

			// cpre=1 in the query turns on preload; for H5 URLs, cpre=1 in the hash query does
			// too.
			urlInfo.preloadEnabled = "1".equals(urlInfo.queryParams.get("cpre"));
			
			if (!urlInfo.preloadEnabled) {
				if (urlInfo.isH5) {
					if ("1".equals(urlInfo.hashQueryParams.get("cpre"))) {
						urlInfo.preloadEnabled = true;
						DebugLog.logDebugPair("apicacher:WebUrlInfo", "从h5的地址上query中未提取到cpre=1, 但是从hash的query中提取到了cpre=1, 视为打开了预加载 -> " + url);
					}
				}
			}
			
			// Stored under the exact input URL; a failure returns null and stores nothing.
			urlInfoCache.put(url, urlInfo);
			return urlInfo;
		} catch (Exception e) {
			DebugLog.logDebugPair("apicacher:WebUrlInfo", "parseUrl 失败 ->" + url);
			return null;
		}
	}

	public String getAppId() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 400127744584225L);
			if (swordProxyResult.isSupported) {
				return (String) swordProxyResult.result;
			}
		}
		return appId;
	}

	public String getBaseUrl() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 400101974779939L);
			if (swordProxyResult.isSupported) {
				return (String) swordProxyResult.result;
			}
		}
		return baseUrl;
	}

	public String getEntryUrl() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 400106269747236L);
			if (swordProxyResult.isSupported) {
				return (String) swordProxyResult.result;
			}
		}
		return entryUrl;
	}

	public String getPath() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 400132039551522L);
			if (swordProxyResult.isSupported) {
				return (String) swordProxyResult.result;
			}
		}
		return path;
	}

	public String getOriginalUrl() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 400097679812642L);
			if (swordProxyResult.isSupported) {
				return (String) swordProxyResult.result;
			}
		}
		return originalUrl;
	}

	public String getType() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 400123449616928L);
			if (swordProxyResult.isSupported) {
				return (String) swordProxyResult.result;
			}
		}
		return type;
	}

	public boolean isPreloadEnabled() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 400119154649127L);
			if (swordProxyResult.isSupported) {
				return (boolean) swordProxyResult.result;
			}
		}
		return preloadEnabled;
	}

	public boolean isV3() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 400114859681830L);
			if (swordProxyResult.isSupported) {
				return (boolean) swordProxyResult.result;
			}
		}
		return isV3;
	}

	public boolean isH5() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 400110564714533L);
			if (swordProxyResult.isSupported) {
				return (boolean) swordProxyResult.result;
			}
		}
		return isH5;
	}
}
