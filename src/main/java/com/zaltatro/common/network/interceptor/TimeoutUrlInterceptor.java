/*
 * Interceptor that hands POST bodies to Utils.reportRequestBody and, when the call times out at
 * the socket, stores its URL in a static field before rethrowing.
 */
package com.zaltatro.common.network.interceptor;

import com.zaltatro.common.network.Utils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录超时的url
 */
public class TimeoutUrlInterceptor implements Interceptor {
	/**
	 * Shared by all instances; stays empty until a timeout occurs and then holds the most recent
	 * timed-out URL.
	 */
	public static String lastTimeoutUrl = "";
	private Interceptor delegate;

	public TimeoutUrlInterceptor() {
		try {

			delegate = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy1Arg(chain, this, 393745423087139L);
			if (swordResult.isSupported) {
				return (Response) swordResult.result;
			}
		}
		if (delegate != null) {
			delegate.intercept(chain);
		}
		Request request = chain.request();
		final String url = request.url().toString();
		if ("POST".equals(request.method())) {
			Utils.reportRequestBody(request.body(), url);
		}
		try {
			return chain.proceed(chain.request());
		} catch (SocketTimeoutException e) {
			// Only SocketTimeoutException updates the field; other IOExceptions pass through
			// untouched.
			lastTimeoutUrl = url;
			throw e;
		}
	}

}
