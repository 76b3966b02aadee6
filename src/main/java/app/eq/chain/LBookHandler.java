/*
 * Handles audiobook effects in the sound-effect chain: it owns LBookSoundEffect and keeps the
 * audiobook effect preferences in DefaultPrefs in step with the EQ effects that pass through. For
 * audiobook media whose effect is open and usable, createEffect builds an LBookSoundEffect from
 * the stored selection; other requests go to the next handler. When a supported EQ effect is
 * updated, syncLBookEffect re-checks the selection, marks it usable, broadcasts that, and may open
 * the effect or reload the media. When a later handler adds or removes such an effect,
 * onEffectRemoved marks it unusable, broadcasts that and reverts any audiobook quality.
 */
package app.eq.chain;

import android.content.Intent;

import app.audiobook.quality.AudioBookQualityManager;
import app.audiobook.quality.AudioBookQualityUtils;
import app.norritia.NorriTiaServiceHelper;
import app.broadcast.BroadcastUtils;
import chain.ChannelHelper;
import com.zaltatro.android.app.eq.SoundEffectHelper;
import com.zaltatro.android.app.eq.soundeffect.LBookSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LBookHandler extends BaseSoundEffectHandler {

	private LBookHandler() {

	}

	public static LBookHandler getInstance() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy0Arg(null, 246196115937817L);
			if (res.isSupported) {
				return (LBookHandler) res.result;
			}
		}
		return LBookHandler.InstanceHolder.getInstance();
	}

	@Override
	public boolean applyEffect(SoundEffect soundEffect) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(soundEffect, this, 246221885741599L);
			if (res.isSupported) {
				return ((Boolean) res.result).booleanValue();
			}
		}
		return this.next != null ? this.next.applyEffect(soundEffect) : false;
	}

	@Override
	public boolean checkEffect(SoundEffect soundEffect) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(soundEffect, this, 246247655545885L);
			if (res.isSupported) {
				return ((Boolean) res.result).booleanValue();
			}
		}
		// Its own type returns false and stops the walk; other types go to the next handler, or
		// get false at the end of the chain.
		return soundEffect instanceof LBookSoundEffect ? false : this.next != null ? this.next.checkEffect(soundEffect) : false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(enabled, this, 246243360578588L);
			if (res.isSupported) {
				return;
			}
		}
		if (this.next != null) {
			this.next.setEnabled(enabled);
		}
	}

	@Override
	public void reset() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy0Arg(this, 246239065611291L);
			if (res.isSupported) {
				return;
			}
		}
	}

	@Override
	public boolean hasEffect(SoundEffect soundEffect) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(soundEffect, this, 246230475676697L);
			if (res.isSupported) {
				return ((Boolean) res.result).booleanValue();
			}
		}
		// Closing its own effect and returning true keeps the next handler from seeing it.
		if (soundEffect instanceof LBookSoundEffect) {
			soundEffect.close();
			return true;
		}
		return this.next != null ? this.next.hasEffect(soundEffect) : false;
	}

	@Override
	public SoundEffect createEffect(KGTalleRel wrapper) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(wrapper, this, 246209000839708L);
			if (res.isSupported) {
				return (SoundEffect) res.result;
			}
		}
		// All three checks must pass: the wrapper is an audiobook, and the prefs mark the effect
		// both open and usable. Otherwise the next handler decides, or null comes back at the end
		// of the chain.
		if (AudiobookPayUtils.isAudiobookWrapper(wrapper) && DefaultPrefs.getInstance().isLboookViperEqOpen() && DefaultPrefs.getInstance().isLboookViperEqUsable()) {
			int effect = DefaultPrefs.getInstance().getLbookViperEqSelect();
			return DialogTask.createLBookEffect(effect);
		}
		return this.next != null ? this.next.createEffect(wrapper) : null;
	}

	@Override
	public void bindPlayer(KGPlayerManager manager) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(manager, this, 246200410905114L);
			if (res.isSupported) {
				return;
			}
		}
		if (this.next != null) {
			this.next.bindPlayer(manager);
		}
	}

	@Override
	public boolean setParam(String key, int type) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy2Arg(key, type, this, 246226180709400L);
			if (res.isSupported) {
				return ((Boolean) res.result).booleanValue();
			}
		}
		return this.next != null ? this.next.setParam(key, type) : false;
	}

	@Override
	public void updateEffect(SoundEffect soundEffect) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(soundEffect, this, 246234770643994L);
			if (res.isSupported) {
				return;
			}
		}
		// The sync runs before forwarding, so the prefs and the broadcast already reflect the new
		// state when later handlers get the update.
		if (SoundEffectHelper.isSupportedEqType(soundEffect)) {
			syncLBookEffect();
		}
		if (this.next != null) {
			this.next.updateEffect(soundEffect);
		}
	}

	@Override
	public boolean addEffect(SoundEffect soundEffect) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(soundEffect, this, 246213295807005L);
			if (res.isSupported) {
				return ((Boolean) res.result).booleanValue();
			}
		}
		if (soundEffect instanceof LBookSoundEffect) {
			soundEffect.open();
			return true;
		}
		// When a later handler accepts the effect, onEffectRemoved runs for it. For a supported EQ
		// type on audiobook media, this marks the audiobook effect unusable even though the call
		// is an add.
		if (this.next != null) {
			boolean result = this.next.addEffect(soundEffect);
			if (result) {
				onEffectRemoved(soundEffect);
			}
			return result;
		}
		return false;
	}

	@Override
	public boolean removeEffect(SoundEffect soundEffect) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(soundEffect, this, 246217590774302L);
			if (res.isSupported) {
				return ((Boolean) res.result).booleanValue();
			}
		}
		// Same follow-up as addEffect: only a successful removal further down triggers
		// onEffectRemoved, and with no next handler the call reports false.
		if (this.next != null) {
			boolean result = this.next.removeEffect(soundEffect);
			if (result) {
				onEffectRemoved(soundEffect);
			}
			return result;
		}
		return false;
	}

	@Override
	public void setActive(boolean active) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(active, this, 246204705872411L);
			if (res.isSupported) {
				return;
			}
		}
		if (active && this.next != null) {
			this.next.setActive(true);
		}
	}

	private void syncLBookEffect() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy0Arg(this, 246251950513182L);
			if (res.isSupported) {
				return;
			}
		}
		// Nothing happens unless the current media is an audiobook and the effect is marked open;
		// the usable flag is not read here, only set below.
		if (AudiobookPayUtils.isAudiobookWrapper(KGPlayerManager.getInstance().getCurrentMedia())) {
			if (DefaultPrefs.getInstance().isLboookViperEqOpen()) {
				int openType = DefaultPrefs.getInstance().getLbookViperEqSelect();
				// The stored selection is mapped through ChannelHelper.getEffectType before
				// LBookSoundEffect.sCanEnable checks it, and the returned code picks the branch
				// below.
				int error = LBookSoundEffect.sCanEnable(ChannelHelper.getEffectType(openType));
				switch (error) {
					// 0: the effect can be enabled
					case 0: {
						DefaultPrefs.getInstance().setLBookViperEqUsable(true);
						broadcastLBookState(true);
						// Selections 1 to 4 open an LBookSoundEffect at once, wrapped in
						// WrapSoundEffect and handed to SoundEffectManager; a null from
						// createLBookEffect opens nothing. Any other selection can only take the
						// quality path.
						if (openType == 1 || openType == 2 || openType == 3 || openType == 4) {
							LBookSoundEffect effect = DialogTask.createLBookEffect(openType);
							if (effect != null) {
								SoundEffectManager.getInstance().openEffect(new WrapSoundEffect(effect));
							}
						} else if (AudioBookQualityUtils.isAudioBookEqMode(openType) && !AudioBookQualityUtils.isFollowOrPlaying() && AudioBookQualityUtils.needsQualityReset()) {
							// The media is reloaded only if it is not already at an audiobook
							// quality type, the quality map and played duration pass hasQuality,
							// and no fast quality change is under way.
							int realQuality = KGPlayerManager.getInstance().getCurrentQuality();
							if (!AudioBookQualityUtils.isAudioBookQualityType(realQuality)) {
								long audioBookType = KGPlayerManager.getInstance().getQualityMap2();
								long playingType = NorriTiaServiceHelper.getPlayedDuration();
								if (AudioBookQualityUtils.hasQuality(audioBookType, playingType) && !AudioBookQualityManager.getInstance().isFastSetQuality()) {
									// The data source is reset before the replay, so
									// playAtPosition restarts the item from its current position
									// on the reset source.
									AudioBookQualityManager.getInstance().resetLoadDataSource(KGPlayerManager.getInstance().getCurrentMedia());
									int pos = KGPlayerManager.getInstance().getPositionOfCurrent();
									KGPlayerManager.getInstance().playAtPosition(true, pos);
									PlayerLogger.logSimple("player_viper", "openLBSoundEffectWhenClose :qualityType=" + playingType);
								}
							}
						}
						break;
					}
					// Code 14 turns the open flag off, so later syncs and createEffect skip the
					// effect until it is opened again; any other nonzero code changes nothing.
					case 14: {
						DefaultPrefs.getInstance().setLboookViperEqOpen(false);
					}
					break;
				}
			}
		}
	}

	private void closeLBookQuality() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy0Arg(this, 246260540448280L);
			if (res.isSupported) {
				return;
			}
		}
		// Only an audiobook quality type is acted on: the current item is then replayed from its
		// current position, and the quality is logged.
		int qualityEffect = KGPlayerManager.getInstance().getCurrentQuality();
		if (AudioBookQualityUtils.isAudioBookQualityType(qualityEffect)) {
			int pos = KGPlayerManager.getInstance().getPositionOfCurrent();
			KGPlayerManager.getInstance().playAtPosition(true, pos);
			PlayerLogger.logSimple("player_viper", "closeLBookQualityEffect qualityEffect=" + qualityEffect);
		}
	}

	private void onEffectRemoved(SoundEffect soundEffect) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(soundEffect, this, 246256245480479L);
			if (res.isSupported) {
				return;
			}
		}
		// Effects that are not supported EQ types, and any non-audiobook media, leave the
		// audiobook state as it is.
		if (!SoundEffectHelper.isSupportedEqType(soundEffect)) {
			return;
		}

		if (AudiobookPayUtils.isAudiobookWrapper(KGPlayerManager.getInstance().getCurrentMedia())) {
			DefaultPrefs.getInstance().setLBookViperEqUsable(false);
			broadcastLBookState(false);
			closeLBookQuality();
		}
	}

	private void broadcastLBookState(boolean enabled) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult res = SwordProxy.proxy1Arg(enabled, this, 246264835415577L);
			if (res.isSupported) {
				return;
			}
		}
		// Sent through BroadcastUtils with the flag under the "enable" extra: true from
		// syncLBookEffect and false from onEffectRemoved.
		Intent intent = new KGIntent("com.zaltatro.android.action.lbook.eq.sound.effect.enable");
		intent.putExtra("enable", enabled);
		BroadcastUtils.sendBroadcast(intent);
	}

	private static class InstanceHolder {
		private static final LBookHandler instance = new LBookHandler();

		static LBookHandler getInstance() {
			return LBookHandler.InstanceHolder.instance;
		}
	}
}
