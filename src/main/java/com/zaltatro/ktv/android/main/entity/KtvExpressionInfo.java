/*
 * Holds one expression entry as two strings, a content text and a URL, read and written through
 * accessors that ask SwordProxy first and otherwise use the fields directly.
 */
package com.zaltatro.ktv.android.main.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvExpressionInfo {

	public KtvExpressionInfo() {
		super();
	}

	public String getEmojiContent() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 206592221911068L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return emojiContent;
	}

	public String getEmojiUrl() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 206583631976474L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return emojiUrl;
	}

	/**
	 * When the proxy reports isSupported the setter returns early, so the field keeps its old
	 * value.
	 */
	public void setEmojiContent(String emojiContent) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emojiContent, this, 206596516878365L).isSupported) {
			return;
		}
		this.emojiContent = emojiContent;
	}

	public void setEmojiUrl(String emojiUrl) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emojiUrl, this, 206587926943771L).isSupported) {
			return;
		}
		this.emojiUrl = emojiUrl;
	}

	/**
	 * Both fields stay null until their setters run.
	 */
	private String emojiContent;
	private String emojiUrl;

}
