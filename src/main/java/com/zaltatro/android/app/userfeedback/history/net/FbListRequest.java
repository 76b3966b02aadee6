/*
 * Base for the feedback-list request: a GET under module name "Feedback_List" with no POST entity,
 * using the constructor's parameters. RequestBase builds the query string unchanged, and
 * subclasses supply the URL.
 */
package com.zaltatro.android.app.userfeedback.history.net;

import java.util.Hashtable;

import com.zaltatro.common.network.protocol.RequestBase;

import org.apache.http.HttpEntity;

public abstract class FbListRequest extends RequestBase {

	public FbListRequest(Hashtable<String, Object> inParams) {
		setParams(inParams);
	}

	@Override
	public String getRequestModuleName() {
		return "Feedback_List";
	}

	@Override
	public String getGetRequestParams() {
		return super.getGetRequestParams();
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
