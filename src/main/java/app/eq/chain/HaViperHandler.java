/*
 * One link in a chain of sound-effect handlers; it owns the HAViper2SoundEffect type and passes
 * everything else on through the inherited next field. bindPlayer gives it a fresh
 * HaEffectProvider, which createEffect consults to choose between building an HA effect from the
 * stored preset and deferring down the chain. addEffect opens effects of its own type and
 * hasEffect closes them, and both return true so later handlers never see those effects. Like the
 * other handlers, each method first lets SwordProxy supply a result by its key and skips the body
 * when one is supported.
 */
package app.eq.chain;

import com.zaltatro.android.app.eq.soundeffect.HAData;
import com.zaltatro.android.app.eq.soundeffect.HAViper2SoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HaViperHandler extends BaseSoundEffectHandler {

	/**
	 * Assigned only in bindPlayer, so bindPlayer must run before createEffect, which dereferences
	 * it without a null check.
	 */
	private HaEffectProvider provider;

	private HaViperHandler() {

	}

	public static HaViperHandler getInstance() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy0Arg(null, 246724396922908L);
			if (res.isSupported) {
				return (HaViperHandler) res.result;
			}
		}
		return HaViperHandler.InstanceHolder.getInstance();
	}

	@Override
	public boolean applyEffect(SoundEffect soundEffect) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(soundEffect, this, 246750166727194L);
			if (res.isSupported) {
				return ((Boolean) res.result).booleanValue();
			}
		}
		return this.next != null ? this.next.applyEffect(soundEffect) : false;
	}

	@Override
	public boolean checkEffect(SoundEffect soundEffect) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(soundEffect, this, 246771641563679L);
			if (res.isSupported) {
				return ((Boolean) res.result).booleanValue();
			}
		}
		// Its own effect type ends the check with false; any other type is judged by the next
		// handler, or gets false when there is none.
		return soundEffect instanceof HAViper2SoundEffect ? false : this.next != null ? this.next.checkEffect(soundEffect) : false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(enabled, this, 246775936531480L);
			if (res.isSupported) {
				return;
			}
		}
		if (this.next != null) {
			this.next.setEnabled(enabled);
		}
	}

	/**
	 * Apart from the proxy hook this does nothing, and it does not forward to next.
	 */
	@Override
	public void reset() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy0Arg(this, 246767346596382L);
			if (res.isSupported) {
				return;
			}
		}
	}

	@Override
	public boolean hasEffect(SoundEffect soundEffect) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(soundEffect, this, 246758756661788L);
			if (res.isSupported) {
				return ((Boolean) res.result).booleanValue();
			}
		}
		// Handling here means closing the effect; returning true keeps later handlers from acting
		// on it too.
		if (soundEffect instanceof HAViper2SoundEffect) {
			soundEffect.close();
			return true;
		}
		return this.next != null ? this.next.hasEffect(soundEffect) : false;
	}

	@Override
	public SoundEffect createEffect(KGTalleRel wrapper) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(wrapper, this, 246737281824799L);
			if (res.isSupported) {
				return (SoundEffect) res.result;
			}
		}
		// When HA is off the request falls through. When it is on, this handler answers alone, so
		// a missing preset returns null instead of asking the next handler.
		if (!provider.isHaEnabled()) {
			return this.next != null ? this.next.createEffect(wrapper) : null;
		}
		HAData data = provider.getHaData();
		return data != null ? new HAViper2SoundEffect(data) : null;
	}

	@Override
	public void bindPlayer(KGPlayerManager manager) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(manager, this, 246728691890205L);
			if (res.isSupported) {
				return;
			}
		}
		// A new provider is made on every bind instead of taking the shared HaEffectProvider
		// instance; its local body reads the same CommonEnvManager settings.
		provider = new HaEffectProvider();
		if (this.next != null) {
			this.next.bindPlayer(manager);
		}
	}

	@Override
	public boolean setParam(String key, int type) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy2Arg(key, type, this, 246754461694491L);
			if (res.isSupported) {
				return ((Boolean) res.result).booleanValue();
			}
		}
		return this.next != null ? this.next.setParam(key, type) : false;
	}

	@Override
	public void updateEffect(SoundEffect soundEffect) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(soundEffect, this, 246763051629085L);
			if (res.isSupported) {
				return;
			}
		}
		if (this.next != null) {
			this.next.updateEffect(soundEffect);
		}
	}

	@Override
	public boolean addEffect(SoundEffect soundEffect) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(soundEffect, this, 246741576792600L);
			if (res.isSupported) {
				return ((Boolean) res.result).booleanValue();
			}
		}
		if (soundEffect instanceof HAViper2SoundEffect) {
			soundEffect.open();
			return true;
		}
		return this.next != null ? this.next.addEffect(soundEffect) : false;
	}

	@Override
	public boolean removeEffect(SoundEffect soundEffect) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(soundEffect, this, 246745871759897L);
			if (res.isSupported) {
				return ((Boolean) res.result).booleanValue();
			}
		}
		return this.next != null ? this.next.removeEffect(soundEffect) : false;
	}

	@Override
	public void setActive(boolean active) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(active, this, 246732986857502L);
			if (res.isSupported) {
				return;
			}
		}
		// Only activation is passed on; setActive(false) stops here and never reaches later
		// handlers.
		if (active && this.next != null) {
			this.next.setActive(true);
		}
	}

	/**
	 * Holder idiom: the JVM creates the single instance the first time getInstance touches this
	 * class, and class initialization makes that thread-safe.
	 */
	private static class InstanceHolder {
		private static final HaViperHandler instance = new HaViperHandler();

		static HaViperHandler getInstance() {
			return HaViperHandler.InstanceHolder.instance;
		}
	}
}
