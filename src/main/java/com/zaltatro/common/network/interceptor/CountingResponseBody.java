/*
 * Wraps an OkHttp response body so that bytes pulled through its source are counted by a
 * CountingSource, which reports the total back to the owning RetrofitRequestInterceptor when the
 * stream is closed. Length and content type come straight from the wrapped body; only source()
 * adds the counting layer. Each override and wrapSource first offer the call to SwordProxy when
 * SwordSwitches.switches4 is set, and return the proxy result instead when it is marked supported.
 */
package com.zaltatro.common.network.interceptor;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

// 被调用的场景是，使用流的方式读取的时候
class CountingResponseBody extends ResponseBody {
	/**
	 * These four values are read by CountingSource when it closes, to report the download size for
	 * this request.
	 */
	final RetrofitRequestInterceptor interceptor;
	ResponseBody body;
	RetrofitRequestInterceptor.RequestListener listener;
	String stackHash;

	CountingResponseBody(RetrofitRequestInterceptor interceptor, ResponseBody responseBody,
			RetrofitRequestInterceptor.RequestListener listener, String stackHash) {
		this.interceptor = interceptor;
		this.body = responseBody;
		this.listener = listener;
		this.stackHash = stackHash;
	}

	/**
	 * Created on the first source() call and cached, so later calls return the same buffer and all
	 * reads go through one CountingSource with one running total.
	 */
	private BufferedSource bufferedSource;

	private BufferedSource wrapSource(Source source) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy1Arg(source, this, 393784077793316L);
			if (swordResult.isSupported) {
				return (BufferedSource) swordResult.result;
			}
		}
		if (bufferedSource == null) {
			bufferedSource = Okio.buffer(new CountingSource(this, source));
		}
		return bufferedSource;
	}

	@Override
	public long contentLength() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 393775487858722L);
			if (swordResult.isSupported) {
				return (long) swordResult.result;
			}
		}
		return body.contentLength();
	}

	@Nullable
	@Override
	public MediaType contentType() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 393771192891425L);
			if (swordResult.isSupported) {
				return (MediaType) swordResult.result;
			}
		}
		return body.contentType();
	}

	@Nonnull
	@Override
	public BufferedSource source() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 393779782826019L);
			if (swordResult.isSupported) {
				return (BufferedSource) swordResult.result;
			}
		}
		return wrapSource(body.source());
	}
}
