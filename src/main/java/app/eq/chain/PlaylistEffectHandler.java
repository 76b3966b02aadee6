/*
 * Acts as one link in a chain of sound-effect handlers: it claims PlaylistSoundEffect instances
 * and passes other effects to the next handler. bindPlayer must run first, since it fetches the
 * shared PlaylistEffectCache that createEffect uses to look up the current track's playlist effect
 * before falling back down the chain. A playlist effect counts as applied or added only when the
 * playing track's global collection id matches the effect's. Adding another effect closes a
 * running playlist effect, except that a singer effect is refused while a playlist effect is
 * current.
 */
package app.eq.chain;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.soundeffect.PlaylistSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SingerSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlaylistEffectHandler extends BaseSoundEffectHandler {
    private KGPlayerManager playerManager;
    /**
     * Null until bindPlayer assigns it; createEffect dereferences it, so binding must come before
     * effect creation.
     */
    private PlaylistEffectCache playlistCache;

    /**
     * 单例holder实现
     */
    private static class InstanceHolder {
        private static final PlaylistEffectHandler instance = new PlaylistEffectHandler();

        static PlaylistEffectHandler get() {
            return instance;
        }
    }

    public static PlaylistEffectHandler getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 246672857314840L);
            if (result.isSupported) {
                return (PlaylistEffectHandler) result.result;
            }
        }
        return InstanceHolder.get();
    }

    @Override
    public boolean applyEffect(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(soundEffect, this, 246698627118622L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (soundEffect instanceof PlaylistSoundEffect) {
            PlaylistSoundEffect playlistSoundEffect = (PlaylistSoundEffect) soundEffect;

            KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
            if (wrapper == null) {
                return false;
            } else if (TextUtils.isEmpty(wrapper.getGlobalCollectionId())) {
                return false;
            } else if (wrapper.getGlobalCollectionId().equals(playlistSoundEffect.getGlobalCollectionId())) {
                return true;
            } else {
                return false;
            }

        } else {
            return next.applyEffect(soundEffect);
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enable, this, 246720101955611L).isSupported) {
            return;
        }
        if (next != null) {
            next.setEnabled(enable);
        }
    }

    @Override
    public void reset() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246715806988314L).isSupported) {
            return;
        }
        // 无需重置
    }

    @Override
    public boolean hasEffect(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(soundEffect, this, 246707217053720L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (soundEffect instanceof PlaylistSoundEffect) {
            PlaylistSoundEffect playlistEffect = (PlaylistSoundEffect) soundEffect;
            playlistEffect.close();
            SoundEffect currentEffect = SoundEffectManager.getInstance().getCurrentEffect();
            if (currentEffect != null && soundEffect.equals(currentEffect)) {
                return true;//当前正在生效的音效是该歌单音效
            } else {
                return false;//当前正在生效的不是该歌单音效
            }
        } else {
            return next.hasEffect(soundEffect);
        }
    }

    @Override
    public SoundEffect createEffect(KGTalleRel talleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(talleRel, this, 246685742216731L);
            if (result.isSupported) {
                return (SoundEffect) result.result;
            }
        }
        PlaylistSoundEffect sound = playlistCache.getForWrapper(talleRel);
        if (sound != null) {
            return sound;
        } else {
            return next.createEffect(talleRel);
        }
    }

    @Override
    public void bindPlayer(KGPlayerManager playerManager) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playerManager, this, 246677152282137L).isSupported) {
            return;
        }
        playlistCache = PlaylistEffectCache.getInstance();
        this.playerManager = playerManager;
        if (next != null) {
            next.bindPlayer(playerManager);
        }
    }

    @Override
    public boolean setParam(String uuid, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int eqType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(uuid, eqType, this, 246702922085919L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return next.setParam(uuid, eqType);
    }

    @Override
    public void updateEffect(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(soundEffect, this, 246711512021017L).isSupported) {
            return;
        }
        if (next != null) {
            next.updateEffect(soundEffect);
        }
    }

    @Override
    public boolean addEffect(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(soundEffect, this, 246690037184028L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (soundEffect instanceof PlaylistSoundEffect) {
            PlaylistSoundEffect playlistSoundEffect = (PlaylistSoundEffect) soundEffect;
            playlistSoundEffect.open();

            KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
            if (wrapper == null) {
                return false;
            } else if (TextUtils.isEmpty(wrapper.getGlobalCollectionId())) {
                return false;
            } else if (wrapper.getGlobalCollectionId().equals(playlistSoundEffect.getGlobalCollectionId())) {
                return true;
            } else {
                return false;
            }
        } else {
            // Other effects go to the chain first, and only on success are conflicts with a
            // playlist effect resolved.
            boolean result = next.addEffect(soundEffect);
            if (result) {
                // With nothing playing there is no playlist context to conflict with, so the
                // chain's success stands.
                if (PlaybackServiceUtil.getCurrentWrapper() == null) {
                    return true;
                }
                // A non-singer effect takes over by closing any current playlist effect. A singer
                // effect yields to an active playlist effect: a toast is shown and false is
                // returned.
                if (!(soundEffect instanceof SingerSoundEffect)) {
                    SoundEffect currentSoundEffect = SoundEffectManager.getInstance().getCurrentEffect();
                    if (currentSoundEffect instanceof PlaylistSoundEffect) {
                        ((PlaylistSoundEffect) currentSoundEffect).close();
                    }
                    return true;
                } else {
                    if (SoundEffectManager.getInstance().getCurrentEffect() instanceof PlaylistSoundEffect) {
                        ToastUtil.show("已开启歌单音效，歌手音效暂不生效");
                        return false;
                    } else {
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean removeEffect(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(soundEffect, this, 246694332151325L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return next.removeEffect(soundEffect);
    }

    @Override
    public void setActive(boolean isActive) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isActive, this, 246681447249434L).isSupported) {
            return;
        }
        if (isActive) {
            if (next != null) {
                next.setActive(true);
            }
        }
    }
}
