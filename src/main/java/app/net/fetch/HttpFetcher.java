/*
 * Runs one blocking HTTP GET and, if a redirect came back, hands its target to a WebView. fetch
 * builds the request, stores it and the response in fields, and returns the body for 2xx or 3xx
 * statuses, or null otherwise. handleRedirect reads that stored response, so it must run after
 * fetch. cancel and isCancelled work through the stored request, so another thread can abort a
 * fetch in progress. Each public method first lets the sword proxy answer in its place when it
 * reports the call supported.
 */
package app.net.fetch;

import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.context2.AppState;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import loadingPresenter.StreamUtils;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

public class HttpFetcher {
	private String url;
	Map<String, String> headers;
	private boolean followRedirects;
	/**
	 * Set by fetch before the request executes, so cancel can abort it mid-flight; null until
	 * fetch runs.
	 */
	private HttpGet request = null;
	/**
	 * Assigned only when execute succeeds; handleRedirect dereferences it without a null check.
	 */
	private HttpResponse response = null;

	public HttpFetcher(String url, Map<String, String> headers, boolean followRedirects) {
		this.url = url;
		this.headers = headers;
		this.followRedirects = followRedirects;
	}

	private static String readStream(InputStream is) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(is, null, 399406190067745L);
			if (proxyOneArg.isSupported) {
				return (String) proxyOneArg.result;
			}
		}
		// A null stream and any read failure both yield an empty string, never null.
		if (is == null) {
			return "";
		}
		try {
			return StreamUtils.readAll(new InputStreamReader(is, StreamUtils.DEFAULT_CHARSET));
		} catch (Exception e) {
			DebugLog.reportException(e);
			return "";
		}
	}

	private String defaultUserAgent() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyNoArg = SwordProxy.proxy0Arg(this, 399397600132647L);
			if (proxyNoArg.isSupported) {
				return (String) proxyNoArg.result;
			}
		}
		// Built from a fixed prefix, the app's version code and a fixed suffix, e.g. version 1234
		// gives the prefix, then 1234, then the suffix, joined by hyphens.
		return "AndroidKugou-" + DeviceInfoUtils.getVersionCode(AppState.getContext()) + "-EntryChecker";
	}

	public static boolean isValidUrl(String url) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(url, null, 399384715230756L);
			if (proxyOneArg.isSupported) {
				return ((Boolean) proxyOneArg.result).booleanValue();
			}
		}
		boolean isValid = true;
		// Null or empty input skips parsing and counts as valid; only a string that java.net.URI
		// rejects returns false.
		if (!TextUtils.isEmpty(url)) {
			try {
				new URI(url);
			} catch (Throwable e) {
				isValid = false;
				DebugLog.reportException(e);
			}
		}
		return isValid;
	}

	private static void dispatchUrlLoading(WebViewClient webViewClient, WebView webView, String locationUrl) {
		if (SwordSwitches.switches4 == null || !SwordProxy.proxy3Arg(webViewClient, webView, locationUrl, null, 399414780002339L).isSupported) {
			// The client's boolean result is ignored; the WebView is not told to load the URL
			// here.
			webViewClient.shouldOverrideUrlLoading(webView, locationUrl);
		}
	}

	public void cancel() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 399389010198053L).isSupported) {
			return;
		}
		// Before fetch, request is null; the resulting exception is swallowed along with any abort
		// failure, so cancel never throws.
		try {
			request.abort();
		} catch (Throwable e) {
		}
	}

	public String fetch() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyNoArg = SwordProxy.proxy0Arg(this, 399401895100448L);
			if (proxyNoArg.isSupported) {
				return (String) proxyNoArg.result;
			}
		}
		// A caller-supplied map is used as is, so a default User-Agent put below lands in the
		// caller's map.
		Map<String, String> headers = this.headers;
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(url);
		request = getRequest;
		if (headers == null) {
			headers = new HashMap<>();
		}
		// The key check is case-sensitive: a caller's "user-agent" key does not stop the default
		// from being added.
		if (!headers.containsKey("User-Agent")) {
			headers.put("User-Agent", defaultUserAgent());
		}
		for (String key : headers.keySet()) {
			getRequest.addHeader(key, headers.get(key));
		}
		// When set, the client stops handling redirects itself so the 3xx response can be inspected
		if (followRedirects) {
			HttpParams httpParams = new BasicHttpParams();
			httpParams.setParameter("http.protocol.handle-redirects", Boolean.FALSE);
			getRequest.setParams(httpParams);
		}
		try {
			HttpResponse execute = client.execute(getRequest);
			response = execute;
			int statusCode = execute.getStatusLine().getStatusCode();
			// 3xx counts as success here, so with redirect handling turned off the redirect's own
			// body is returned and response stays available to handleRedirect.
			if (statusCode >= 200 && statusCode < 400) {
				return readStream(response.getEntity().getContent());
			}
			// Any other status, or any exception including an abort from cancel, gives null rather
			// than an error.
			return null;
		} catch (Throwable th) {
			return null;
		}
	}

	public void handleRedirect(String url, WebView webView, WebViewClient webViewClient) {
		if (SwordSwitches.switches4 == null || !SwordProxy.proxy3Arg(url, webView, webViewClient, this, 399410485035042L).isSupported) {
			// Uses the response from the last fetch; a redirect is acted on only for status 300 to
			// 399, and only if the Location differs from the url passed in.
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode >= 300 && statusCode < 400) {
				final String locationUrl = response.getFirstHeader("Location").getValue();
				if (!locationUrl.equals(url)) {
					// Without both a WebView and a client, nothing is done even for a valid
					// redirect.
					if ((webViewClient != null) && (webView != null)) {
						// The config key defaults to true, so cookies are copied unless turned
						// off.
						if (ConfigManager2.getInstance().getBoolean(KGConfigKeys.setCookieWhenRedirect, true)) {
							try {
								CookieSyncManager.createInstance(AppState.getContext());
								CookieManager cookieManager = CookieManager.getInstance();
								cookieManager.setAcceptCookie(true);
								// Each Set-Cookie value from the redirect response is stored
								// against the Location URL, so the page loaded next sends them;
								// failures are dropped and loading still proceeds.
								Header[] cookieArr = response.getHeaders("set-cookie");
								for (Header header : cookieArr) {
									cookieManager.setCookie(locationUrl, header.getValue());
								}
								cookieManager.flush();
								CookieSyncManager.getInstance().sync();
							} catch (Throwable th) {
							}
						}
						// Posted to the main looper so the client callback runs on the main thread
						// whichever thread called handleRedirect.
						new SafeHandler(Looper.getMainLooper()).post(() -> HttpFetcher.dispatchUrlLoading(webViewClient, webView, locationUrl));
					}
				}
			}
		}
	}

	public boolean isCancelled() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyNoArg = SwordProxy.proxy0Arg(this, 399393305165350L);
			if (proxyNoArg.isSupported) {
				return ((Boolean) proxyNoArg.result).booleanValue();
			}
		}
		// Read once into a local so the null check and isAborted see the same object; true only
		// after fetch has created a request that was later aborted.
		HttpGet request = this.request;
		return request != null && request.isAborted();
	}
}
