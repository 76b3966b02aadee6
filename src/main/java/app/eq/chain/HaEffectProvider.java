/*
 * Reads and writes the HA effect settings held in CommonEnvManager: whether HA is on, which effect
 * type is stored, and the HAData preset that type maps to. Every method first asks SwordProxy for
 * a replacement result under its own key, and runs its local body only when none is supported.
 */
package app.eq.chain;

import android.text.TextUtils;

import app.user.CommonEnvManager;
import com.zaltatro.android.app.eq.SoundEffectConfig;
import com.zaltatro.android.app.eq.soundeffect.HAData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HaEffectProvider {

	/**
	 * Returns the lazily built shared instance, though the class keeps its implicit public
	 * constructor, so other code can still create separate providers.
	 */
	public static HaEffectProvider getInstance() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy0Arg(null, 246840361041439L);
			if (res.isSupported) {
				return (HaEffectProvider) res.result;
			}
		}
		return InstanceHolder.getInstance();
	}

	public boolean isHaEnabled() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy0Arg(this, 246844656009240L);
			if (res.isSupported) {
				return ((Boolean) res.result).booleanValue();
			}
		}
		return CommonEnvManager.isHaEffectEnabled();
	}

	public HAData getHaData() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy0Arg(this, 246853245943834L);
			if (res.isSupported) {
				return (HAData) res.result;
			}
		}
		// Only the stored types "C2" and "C3" map to a preset; a null or empty type, or any other
		// string such as "C1", yields null.
		String type = CommonEnvManager.getHaEffectType();
		if (TextUtils.isEmpty(type)) {
			return null;
		}
		if ("C2".equals(type)) {
			return SoundEffectConfig.Companion.getC2Data();
		} else if ("C3".equals(type)) {
			return SoundEffectConfig.Companion.getC3Data();
		}
		return null;
	}

	public void setHaEffectType(String type) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(type, this, 246848950976537L);
			if (res.isSupported) {
				return;
			}
		}
		CommonEnvManager.setHaEffectType(type);
	}

	private static class InstanceHolder {
		private static final HaEffectProvider instance = new HaEffectProvider();

		static HaEffectProvider getInstance() {
			return InstanceHolder.instance;
		}
	}
}
