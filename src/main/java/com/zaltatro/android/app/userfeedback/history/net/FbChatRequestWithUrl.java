/*
 * Feedback-chat request whose URL is read from the config value utilSuggestionConversUrl, looked
 * up again on each getUrl call.
 */
package com.zaltatro.android.app.userfeedback.history.net;

import com.zaltatro.common.config.CommonConfigKeys;

import java.util.Hashtable;

import app.realtime.ConfigManager2;

public class FbChatRequestWithUrl extends FbChatRequest {
	public FbChatRequestWithUrl(Hashtable<String, Object> inParams) {
		super(inParams);
	}

	@Override
	public String getUrl() {
		return ConfigManager2.getInstance().getString(CommonConfigKeys.utilSuggestionConversUrl);
	}
}
