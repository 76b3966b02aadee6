/*
 * AGC effect whose two setters map a 0..1 slider value linearly onto parameter key 1, sent as
 * three equal integers.
 */
package com.zaltatro.common.player.fxplayer.FXAudioEffect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AgcEffect extends FXAudioEffect {
	public AgcEffect() throws IllegalArgumentException {
		super(EFFECT_AGC);
	}

	public void setProgress(float progress) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Float.valueOf(progress), this, 579902190299698L).isSupported) {
			return;
		}
		// Maps progress into 10..20, so 0.5 gives 10 + 0.5 * 10 = 15 in all three entries. The
		// cast truncates and values outside 0..1 are not clamped.
		int [] progressInt= {(int) (10 + progress * (20 - 10)),(int) (10 + progress * (20 - 10)),(int) (10 + progress * (20 - 10))};
		this.setParameter(new int[]{1},progressInt);
		return;
	}

	public void setAudioStrengthen(float progress) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Float.valueOf(progress), this, 579906485266995L).isSupported) {
			return;
		}
		// Same shape with the range 10..50, so 0.5 gives 30.
		int [] progressInt= {(int) (10 + progress * (50 - 10)),(int) (10 + progress * (50 - 10)),(int) (10 + progress * (50 - 10))};
		this.setParameter(new int[]{1},progressInt);
		return;
	}
}
