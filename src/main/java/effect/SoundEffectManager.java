/*
 * Keeps a table of sound effects keyed by integer type and tracks one current effect. The
 * constructor stores the player and registers the built-in effects, and addEffect gives each one
 * that player. selectEffect closes the current effect before opening the requested one.
 * getCurrentType asks the current effect for its own type, and removeEffect closes an effect and
 * forgets it if it was current.
 */
package effect;

import android.util.SparseArray;

import com.zaltatro.android.app.eq.player.ISoundEffect;
import com.zaltatro.common.player.manager.IPlayEffectManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SoundEffectManager {

    private SparseArray<ISoundEffect> effects = new SparseArray<>();

    /**
     * This is null until the first successful selectEffect, and becomes null again when
     * removeEffect closes the current effect.
     */
    private ISoundEffect currentEffect;
    private IPlayEffectManager playerManager;

    public SoundEffectManager(IPlayEffectManager playerManager) {
        this.playerManager = playerManager;
        // Registration runs after playerManager is assigned, so addEffect passes each effect a
        // player that is already set.
        registerEffects();
    }

    private void registerEffects() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246887605682714L).isSupported) {
            return;
        }
        // A key that is added twice replaces the earlier instance. For BalanceEffect the key 7
        // equals its getType value, so getCurrentType returns the number that was selected.
        addEffect(1, new HeadsetEffect());
        addEffect(2, new BasicEffect2());
        addEffect(3, new BasicEffect3());
        addEffect(4, new EqPresetEffect());
        addEffect(5, new HeadphoneEffect());
        addEffect(6, new EraEffect());
        addEffect(7, new BalanceEffect());
        addEffect(8, new ConcertEffect());
        addEffect(9, new SpaceEffect());

        addEffect(100, new PresetEffect100());
        addEffect(101, new PresetEffect101());
        addEffect(102, new PresetEffect102());
        addEffect(103, new PresetEffect103());
        addEffect(104, new EqBandEffectImpl());
        addEffect(105, new PresetEffect105());
        addEffect(106, new PresetEffect106());
    }

    /**
     * 选择特效
     *
     * @param presetId 特效类型ID
     * @return 成功选择返回true
     */
    public boolean selectEffect(int presetId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(presetId, this, 246896195617308L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // 快速查找
        ISoundEffect effect = effects.get(presetId);
        // An unknown id leaves the current effect open and unchanged.
        if (effect == null)
            return false;
        if (currentEffect != null) {
            // Selecting the current effect again returns before close and open run, so its
            // settings are not reapplied.
            if (currentEffect == effect) // 相同特效，忽略
                return true;
            currentEffect.close();
        }
        // 打开新特效
        effect.open();
        currentEffect = effect;
        return true;
    }

    /**
     * 获取当前类型
     *
     * @return 效果类型 或 -1（无当前效果）
     */
    public int getCurrentType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 246904785551902L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (currentEffect != null) {
            return currentEffect.getType();
        }
        return -1;
    }

    /**
     * Add a custom effect
     *
     * @param type     效果类型
     * @param instance 效果实例
     */
    public void addEffect(int type, ISoundEffect instance) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(type, instance, this, 246891900650011L).isSupported) {
            return;
        }
        // The player is attached before the effect is stored, so every effect in the table can be
        // opened without the setPlayer exception.
        instance.setPlayer(playerManager);
        effects.put(type, instance);
    }

    /**
     * Closes an effect and clears it if it is the current one
     *
     * @param type 效果类型
     * @return true if an effect of this type is registered
     */
    public boolean removeEffect(int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 246900490584605L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        ISoundEffect effect = effects.get(type);
        if (effect == null)
            return false;
        // The effect is closed but stays in the table and can be selected again. close runs even
        // if this effect was not the current one.
        effect.close();
        if (effect == currentEffect)
            currentEffect = null;
        return true;
    }
}
