/*
 * Base for the feedback-chat request: a GET under module name "Feedback_Chat" with no POST entity,
 * carrying the constructor's parameters, while subclasses supply the URL.
 */
package com.zaltatro.android.app.userfeedback.history.net;

import java.util.Hashtable;

import com.zaltatro.common.network.protocol.RequestBase;

import org.apache.http.HttpEntity;

public abstract class FbChatRequest extends RequestBase {
	public FbChatRequest(Hashtable<String, Object> inParams) {
		setParams(inParams);
	}
	
	@Override
	public String getRequestModuleName() {
		return "Feedback_Chat";
	}

	@Override
	public String getRequestType() {
		return "GET";
	}

	@Override
	public HttpEntity getPostRequestEntity() {
		return null;
	}
}
