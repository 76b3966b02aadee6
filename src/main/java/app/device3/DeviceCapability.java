/*
 * Decides whether the device counts as high-end from its screen resolution and CPU type, keeping
 * both results in static fields after the first call. Each method first offers the call to
 * SwordProxy while SwordSwitches.switches5 is set, and returns the proxy's result when the proxy
 * supports it.
 */
package app.device3;

import app.context2.AppState;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DeviceCapability {
	private static int cachedLevel = -1;
	private static int[] screenSize;
	private static final String[] vitamioPackages = { "io.vov.vitamio", "io.vov.vitamio.v6vfp" };

	public static boolean isHighEnd() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 453883554525741L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		// Resolution and level are computed on the first call and reused for the life of the
		// process.
		if (screenSize == null) {
			screenSize = SystemUtils.getScreenResolution(AppState.getContext());
		}
		if (cachedLevel == -1) {
			int cpuModel = CpuArch.getCpuType();
			// Both dimensions must be at least 720 and the CPU type one of 3, 4, 5 or 6; a
			// 720x1280 screen with type 4 stores 1, while 540x960 stores 0 whatever the CPU.
			cachedLevel = screenSize[0] >= 720 && screenSize[1] >= 720 && (cpuModel == 3 || cpuModel == 6 || cpuModel == 4 || cpuModel == 5) ? 1 : 0;
		}
		return cachedLevel == 1;
	}

	public static boolean isNotHighEnd() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 453887849493038L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		return !isHighEnd();
	}
}
