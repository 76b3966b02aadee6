/*
 * Reports whether the screen-size class in the resource configuration is large or bigger, unless
 * SwordProxy supplies the answer first.
 */
package app.ringtone;

import android.content.Context;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ScreenUtils {
	public static boolean isLargeScreen(Context arg1) {
		if(SwordSwitches.switches5 !=null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(arg1, null, 415370582208558L);
			if(result.isSupported) {
				return (boolean) result.result;
			}
		}
		// Masking with 15 keeps only the size bits: 1 small, 2 normal, 3 large, 4 xlarge. For
		// example, 0x24 masks to 4 and gives true, while 0x12 masks to 2 and gives false.
		if((arg1.getResources().getConfiguration().screenLayout&15) >= 3) {//Configuration.SCREENLAYOUT_SIZE_LARGE
			return true;
		} else {
			return false;
		}
	}
}
