/*
 * Fetches page HTML outside WebView with Apache HttpClient and keeps one preloaded result that a
 * later fetch of the same url can take. load starts a background fetch on Schedulers.io through
 * fetchContent, which calls loadContent with no view or client, and onLoaded stores the body in
 * the shared static current. loadContent first asks isFreshCache about that entry: on a hit it
 * returns the entry and clears it, otherwise it fetches directly. Redirects are not followed: a
 * 3xx to another url returns an empty body, and when a view and client are given, cookies are
 * copied and the client is told the new location.
 */
package com.zaltatro.common.datacollect.view.web;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import loadingPresenter.StreamUtils;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import rx.Observable;
import rx.schedulers.Schedulers;

import app.context2.AppState;

import app.realtime.ConfigManager2;

public class WebViewContentLoader {
	/**
	 * Shared preload slot. load replaces it, isFreshCache clears it on a miss, and loadContent
	 * clears it after a hit.
	 */
	private static PendingLoad current;

	// Content preloaded for the same url within two minutes can be reused
	private static boolean isFreshCache(String url) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 435982130569261L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Any miss clears the slot: a different url, an entry 120000 ms or older, or a matching
		// entry whose content is still empty. Example: a preload of A at 0 ms followed by a fetch
		// of B at 10 s drops A.
		if (current != null) {
			if (TextUtils.equals(url, current.url) && (SystemClock.elapsedRealtime() - current.timestamp) < 120000) {
				try {
					current.acquire();
					boolean freshCache = !TextUtils.isEmpty(current.content);
					if (freshCache) {
						return true;
					}
				} finally {
					current.release();
				}
			}
			current.reset();
		}
		return false;
	}

	public static String readStream(InputStream inputStream) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(inputStream, null, 435990720503855L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// Returns an empty string for null input or a read failure.
		if (inputStream == null) return "";
		try {
			return StreamUtils.readAll(new InputStreamReader(inputStream, StreamUtils.charset));
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		return "";
	}

	private static void notifyRedirect(WebViewClient webViewClient, WebView view, String url) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(webViewClient, view, url, null, 436007900373547L).isSupported) {
			return;
		}
		webViewClient.shouldOverrideUrlLoading(view, url);
	}

	/**
	 * Preload path: with no view or client, a redirect is neither reported nor given cookies.
	 */
	private static String fetchContent(Map headers, String url) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(headers, url, null, 436003605406250L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return loadContent(headers, url, null, null);
	}

	/**
	 * The parameter holds the fetched body from fetchContent. An empty body leaves content unset,
	 * so the entry never counts as fresh.
	 */
	private static void onLoaded(String url) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(url, null, 435999310438953L).isSupported) {
			return;
		}
		if (!TextUtils.isEmpty(url)) {
			current.content = url;
		}
		current.release();
	}

	private static void onLoadError(Throwable e) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(e, null, 435995015471656L).isSupported) {
			return;
		}
		DebugLog.logThrowable(e);
		current.release();
	}

	@NonNull
	@RequiresApi(api = 19)
	public static String loadContent(Map<String, String> headers, String targetUrl, WebView view, WebViewClient webViewClient) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy4Arg(headers, targetUrl, view, webViewClient, null, 435977835601964L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		try {
			// A hit is returned and the slot reset, so one preload serves one request.
			if (isFreshCache(targetUrl)) {
				String content = current.content;
				current.reset();
				return content;
			}
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet get = new HttpGet(targetUrl);
			if (headers == null) {
				headers = Collections.emptyMap();
			}
			for (String key : headers.keySet()) {
				get.addHeader(key, headers.get(key));
			}
			HttpParams httpParams = new BasicHttpParams();
			// Turns off automatic redirects so that a 3xx reaches the code below.
			httpParams.setParameter("http.protocol.handle-redirects", false);
			get.setParams(httpParams);
			HttpResponse response = httpClient.execute(get);
			int statusCode = response.getStatusLine().getStatusCode();
			String mContent = "";
			// A 3xx whose Location equals targetUrl falls through and its body is read. A 3xx
			// without a Location header throws inside the try, and the method returns an empty
			// string.
			if (statusCode >= 300 && statusCode < 400) {
				String location = response.getFirstHeader("Location").getValue();
				if (!location.equals(targetUrl)) {
					mContent = readStream(new ByteArrayInputStream("".getBytes(StandardCharsets.UTF_8)));
					if (webViewClient != null && view != null) {
						// Cookie copying is on by default (true); failures are only logged, so the
						// redirect is still reported.
						if (ConfigManager2.getInstance().getBoolean(KGConfigKeys.setCookieWhenRedirect, true)) {
							try {
								CookieSyncManager.createInstance(AppState.getContext());
								CookieManager cookieManager = CookieManager.getInstance();
								cookieManager.setAcceptCookie(true);
								Header[] cookieHeaders = response.getHeaders("set-cookie");
								for (Header header : cookieHeaders) {
									cookieManager.setCookie(location, header.getValue());
								}
								cookieManager.flush();
								CookieSyncManager.getInstance().sync();
							} catch (Throwable e) {
								DebugLog.logDebugPair("WebViewContentLoader", "load: ignored " + e.getMessage());
							}
						}
						final String finalLocation = location;
						// Posted to the main looper because loadContent runs on the WebView
						// request thread or on an IO thread, not on the UI thread.
						new SafeHandler(Looper.getMainLooper()).post(() -> {
							notifyRedirect(webViewClient, view, finalLocation);
						});
					}
					return mContent;

				}
			}
			InputStream inputStream = response.getEntity().getContent();
			String content = readStream(inputStream);
			inputStream.close();
			mContent = content;
			return mContent;
		} catch (Exception e1) {
			DebugLog.logThrowable(e1);
		}
		return "";
	}

	@RequiresApi(api = 19)
	public static void load(String url) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(url, null, 435986425536558L).isSupported) {
			return;
		}
		// Skipped when EntryChecker already has a request racing for this url.
		if (com.zaltatro.common.web.entryChecker.EntryChecker.getInstance().isEnabled()) {
			if (com.zaltatro.common.web.entryChecker.EntryChecker.getInstance().hasRaceRequest(url)) {
				return;
			}
		}
		if (current != null) {
			current.release();
		}
		current = new PendingLoad();
		current.url = url;
		current.timestamp = SystemClock.elapsedRealtime();
		current.acquire();
		final Map headers;
		try {
			// Extra headers are built only for urls with an allowed prefix; otherwise loadContent
			// sends none.
			if (WebUrlHeader.hasAllowedPrefix(url)) {
				headers = WebUrlHeader.buildHeaders(url);
			} else {
				headers = null;
			}
			Observable.just(url)
					.map(e -> fetchContent(headers, e))
					.subscribeOn(Schedulers.io())
					.subscribe(WebViewContentLoader::onLoaded, WebViewContentLoader::onLoadError);
		} finally {
			current.release();
		}
	}

	// Preload state of the most recent url, guarded by lock
	static class PendingLoad {
		private String url;
		private long timestamp;
		private String content;
		private final ReentrantLock lock = new ReentrantLock();

		public void reset() {
			if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 435973540634667L).isSupported) {
				return;
			}
			url = null;
			timestamp = 0;
			content = null;
		}

		void acquire() {
			if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 435964950700073L).isSupported) {
				return;
			}
			lock.lock();
		}

		/**
		 * Unlocks only while some thread holds the lock, so releasing an unlocked entry does
		 * nothing.
		 */
		void release() {
			if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 435969245667370L).isSupported) {
				return;
			}
			if (lock.isLocked()) {
				lock.unlock();
			}
		}
	}
}
