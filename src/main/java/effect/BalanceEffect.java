/*
 * Turns on a stereo balance effect. open first resets the equalizer bands to zero gains and the
 * surround parameters to their defaults through the base helpers. If the player supports effects,
 * it then enables isolation on the core controller, splits a fixed balance of -50 into left and
 * right gains and sets a virtual environment. close turns isolation off again and leaves the bands
 * and parameters as they are.
 */
package effect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.effect4.KGCoreEffectController;

public class BalanceEffect extends SoundEffect2 {
    @Override
    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 246917670454297L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 7 is also the key SoundEffectManager registers this effect under, so getCurrentType
        // reports the same number that was selected.
        return 7;
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246913375487000L).isSupported) {
            return;
        }
        super.open();
        applyBaseParams();
        applyDefaultParams();
        if (player.isSupportEffect()) {
            //声像的核心变量
            int balance = -50;
            //开启声像效果
            ((KGCoreEffectController) player.getEffectController()).setViperIsolateEnabled(true);
            applyBalance(balance);
            ((KGCoreEffectController) player.getEffectController()).configVirtEnv2(0.8f, 3.0f);
        }
    }

    @Override
    public void close() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246909080519199L).isSupported) {
            return;
        }
        super.close();
        if (player.isSupportEffect()) {
            ((KGCoreEffectController) player.getEffectController()).setViperIsolateEnabled(false);
        }
    }

    // Converts a balance value into left and right channel gains
    private void applyBalance(int balance) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(balance, this, 246921965421594L).isSupported) {
            return;
        }
        // Both gains start at 0.5 and always add up to 1. A positive balance moves weight to the
        // left and a negative one to the right. With -50, right = 0.5 + (-25 / -100) = 0.75 and
        // left = 1 - 0.75 = 0.25.
        float left = 0.5f;
        float right = 0.5f;
        if (balance > 0) {
            left += (balance * 0.5f) / 100.0f;
            right = 1.0f - left;
        } else if (balance < 0) {
            right += (balance * 0.5f) / (-100.0f);
            left = 1.0f - right;
        }
        ((KGCoreEffectController) player.getEffectController()).setCenterGain2(left, right, 3.0f);
    }
}
