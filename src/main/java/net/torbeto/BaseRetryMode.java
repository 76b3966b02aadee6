/*
 * Common state for the push retry modes: the URL with its query cut off, the PushManager that
 * performs connects and state changes, the persist flag, and two user snapshots that subclasses
 * fill in and compare. It also provides buildQuery, which turns a parameter table into a query
 * string. Most methods first offer the call to the SwordProxy hook. When the switch object exists
 * and the hook reports the call as supported, they return the hook's result instead of running
 * their own body.
 */
package net.torbeto;

import com.zaltatro.common.push.PushManager;
import com.zaltatro.common.push.retry.IScreenOnOffListener;
import com.zaltatro.common.push.retry.IUserChangeListener;
import com.zaltatro.common.push.retry.RetryMode;
import com.zaltatro.common.push.retry.event.TimeIncreaseProperty;
import com.zaltatro.common.utils.UrlUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import user.UserInfo2;

import java.util.Hashtable;
import java.util.Iterator;

public abstract class BaseRetryMode implements RetryMode, IScreenOnOffListener,
		IUserChangeListener, TimeIncreaseProperty {
	/**
	 * The URL up to its query; subclasses append a freshly built query to it.
	 */
	protected String baseUrl;
	// URL地址
	protected String url;
	protected boolean persist;
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes.
	 */
	protected long maxIntervalMs = 30 * 60 * 1000;
	protected PushManager listener;
	/**
	 * userInfo is the user last reported to the mode, and currentUser is the user whose
	 * credentials went into the last built URL.
	 */
	protected UserInfo2 userInfo;
	protected UserInfo2 currentUser;

	public BaseRetryMode(String url, PushManager listener) {
		if (url.indexOf("?") != -1) {
			baseUrl = url.substring(0, url.indexOf("?"));
		} else {
			baseUrl = url;
		}
		this.listener = listener;
	}

	public boolean isPersist() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405457799077922L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return persist;
	}

	public String buildQuery(Hashtable<String, Object> params) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 405453504110625L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// A null table gives ""; an empty table also ends as "", because the delete below removes
		// the lone '?'.
		if (params == null || params.size() < 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("?");
		// Keys come in Hashtable's own iteration order, not insertion order; only values pass
		// through UrlUtils.encodeUrl, and keys go in as given.
		Iterator<String> iterator = params.keySet().iterator();
		String key = null;
		while (iterator.hasNext()) {
			key = iterator.next();
			sb.append(key);
			sb.append("=");
			sb.append(UrlUtils.encodeUrl(String.valueOf(params.get(key))));
			sb.append("&");
		}
		// Drops the trailing '&', e.g. "?a=x&b=y&" becomes "?a=x&b=y".
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	public boolean isPersistEnabled() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405462094045219L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return persist;
	}

	/**
	 * True when no server is left to try in the mode's address list; modes without a list have
	 * none left.
	 */
	public boolean isListExhausted() {
		return true;
	}
}
