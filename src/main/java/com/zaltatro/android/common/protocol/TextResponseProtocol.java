/*
 * Base response handler that asks for string responses and stores the body text, decoded as UTF-8,
 * in responseText2. A normal body and an error body both overwrite the same field, so after a call
 * it holds whichever was set last. Null or empty byte arrays leave it unchanged.
 */
package com.zaltatro.android.common.protocol;

import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.utils.DebugLog;

import apm.ApmResponseHandler;

import org.apache.http.Header;

/**
 * 处理非服务器控制的非实体返回数据
 */
public abstract class TextResponseProtocol<E> extends ApmResponseHandler<E> {
	public String responseText2;

	@Override
	public ResponseType getResponseType() {
		return ResponseType.STRING;
	}

	@Override
	public void onHeaderException(final int statusCode, final String responseString, final int timeout, final Header[] headers) {

	}

	@Override
	public void onContentException(final int statusCode, final String responseString, final int timeout, final byte[] contentsErrorResponse) {
		if (contentsErrorResponse != null && contentsErrorResponse.length > 0) {
			try {
				// A decoding failure here is silently ignored and leaves responseText2 as it was;
				// the matching failure in setContext is reported.
				responseText2 = new String(contentsErrorResponse, "UTF-8");
			} catch (final Exception e) {
			}
		}
	}

	@Override
	public void setContext(final byte[] contentsResponse) {
		if (contentsResponse != null && contentsResponse.length > 0) {
			try {
				responseText2 = new String(contentsResponse, "UTF-8");
			} catch (final Exception e) {
				DebugLog.reportException(e);
			}
		}
	}

}
