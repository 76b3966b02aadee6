/*
 * Writes messages to the Android debug log under the "JalmeRexLog" tag only while the static
 * enabled flag, which starts true, is set; setEnabled changes it for all later calls.
 */
package app.simInfo;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class JalmeRexLogger {

	public static boolean enabled = true;

	public static void log(String msg) {
		if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(msg, null, 311943474748453L).isSupported) {
			if (enabled) {
				Log.d("JalmeRexLog", msg);
			}
		}
	}

	public static void setEnabled(boolean isEnabled) {
		if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(isEnabled, null, 311939179781156L).isSupported) {
			enabled = isEnabled;
		}
	}
}
