/*
 * Fetches the stream-quality request string and link info from the SystemUtil singleton and passes
 * them to native code through configCallback, with mNativeContext left public for the native side.
 */
package com.zaltatro.common.player.fxplayer;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RequestStreamQualityReportInfo {

	private final String TAG = "FxPlayer/RequestStreamQuality";
	public long mNativeContext;

	public RequestStreamQualityReportInfo() {
	}

	public void release() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580121233634869L).isSupported) {
			return;
		}
	}

	public void requestConfigure() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580116938667572L).isSupported) {
			return;
		}

		String requestString = SystemUtil.getInstance().getStreamQualityRequestString();
		String linkInfo = SystemUtil.getInstance().getLinkInfo();


		// If either value is missing, both go to native code as null with result -1; otherwise
		// both strings go with result 0.
		if(requestString == null || linkInfo == null)
		{
			requestString = null;
			linkInfo = null;

			configCallback(requestString, -1, linkInfo);
		}
		else {
			configCallback(requestString, 0, linkInfo);
		}

	}

	private native void configCallback(String requestString, int result, String linkInfo);
}
