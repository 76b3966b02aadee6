/*
 * Preset effect that, when opened, resets the shared parameters, switches on the 3D and V4a stages
 * of the player's KGCoreEffectController and pushes a fixed command set built from a decoded
 * rotate setting. Closing resets the parameters and switches both stages off. open and close run
 * the SoundEffect2 base work first, and applyPreset is reached only from open, after the stages
 * are enabled and reset. Each method first lets SwordProxy supply the result when
 * SwordSwitches.switches3 is set.
 */
package effect;

import com.zaltatro.android.app.eq.EqManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.effect4.KGCoreEffectController;

public class EqPresetEffect extends SoundEffect2 {
    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247102354050588L).isSupported) {
            return;
        }
        super.open();
        applyBaseParams();
        // Parameters are reset before the support check, so they reach the player even on devices
        // without effect support.
        applyDefaultParams();
        // 如果设备没有支持音效，就表示不进行开启，直接返回
        if (!player.isSupportEffect()) {
            return;
        }

        ((KGCoreEffectController) player.getEffectController()).setViper3DEnabled(true);
        ((KGCoreEffectController) player.getEffectController()).setV4aEnabled(true);
        ((KGCoreEffectController) player.getEffectController()).resetViper4a();

        applyPreset();
    }

    @Override
    public void close() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247098059083291L).isSupported) {
            return;
        }
        super.close();
        applyBaseParams();
        applyDefaultParams();

        // 如果设备没有支持音效，就表示是关闭，直接返回
        if (!player.isSupportEffect()) {
            return;
        }

        ((KGCoreEffectController) player.getEffectController()).setViper3DEnabled(false);
        ((KGCoreEffectController) player.getEffectController()).setV4aEnabled(false);
    }

    @Override
    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 247106649017885L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return 4;
    }

    private void applyPreset() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247110943985182L).isSupported) {
            return;
        }
        // The rotate, bass and field values below all come from this one decoded setting. Only
        // rotate is turned into a speed, through EqManager.rotateSpeed, while bass and field are
        // passed as command values unchanged.
        EqManager.Rotate3DSetting setting = EqManager.decodeRotate(8);
        int rotateSpeed = EqManager.rotateSpeed(setting.rotate);
        ((KGCoreEffectController) player.getEffectController()).setViper3DRotationSpeed(rotateSpeed);
        ((KGCoreEffectController) player.getEffectController()).setV4aCommandSet(65574, 1, -1);
        ((KGCoreEffectController) player.getEffectController()).setV4aCommandSet(65586, 96, -1);
        ((KGCoreEffectController) player.getEffectController()).setV4aCommandSet(65575, 1, -1);
        ((KGCoreEffectController) player.getEffectController()).setV4aCommandSet(65576, 91, -1);
        ((KGCoreEffectController) player.getEffectController()).setV4aCommandSet(65577, setting.bass, -1);
        ((KGCoreEffectController) player.getEffectController()).setV4aCommandSet(65544, 1, -1);
        ((KGCoreEffectController) player.getEffectController()).setV4aCommandSet(65586, 96, -1);
        ((KGCoreEffectController) player.getEffectController()).setV4aCommandSet(65545, setting.field, -1);
    }
}
