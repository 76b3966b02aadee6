/*
 * Holds a static flag that callers set and read, and reopens another installed app through its
 * launch intent carrying a deep-link URI.
 */
package com.zaltatro.shortvideo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FufuRadarUtils {
	private static boolean sIsFromFufuRadar = false;

	public static boolean isFromFufuRadar() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 307644213957148L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return sIsFromFufuRadar;
	}

	public static void setIsFromFufuRadar(boolean yes) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy1Arg(yes, null, 307648508924445L).isSupported) {
			return;
		}
		sIsFromFufuRadar = yes;
	}

	public static void backToFufuRadar(Context context) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, null, 307652803891742L).isSupported) {
			return;
		}
		try {
			// If that package is not installed the launch intent is null, and the resulting
			// exception is caught and printed, so nothing opens.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.zaltatro.shiqutouch");
			intent.setData(Uri.parse("shiqutouchapps://launch" + "?type=kugou_publish_video_back"));
			// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
