/*
 * Headset effect: on open it loads the preset bands and space defaults. On devices with effect
 * support, it then enables the Wyf stage, but only if a wired or Bluetooth A2DP headset is
 * connected at that moment. close resets the shared parameters and disables the Wyf stage whether
 * or not a headset is present. Each method lets SwordProxy supply the result first when
 * SwordSwitches.switches3 is set.
 */
package effect;

import android.media.AudioManager;

import com.zaltatro.android.app.eq.EqManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.effect4.KGCoreEffectController;

/**
 * 耳机音效
 */
public class HeadsetEffect extends SoundEffect2 {
    /**
     * Static, so the proxy call passes null as the receiver; "audio" is the AudioManager service
     * name. A2DP output counts as connected even with no wired plug.
     */
    private static boolean isHeadsetConnected() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 247050814442520L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        AudioManager am = (AudioManager) AppState.getContext().getSystemService("audio");
        // 检测是否连接了有线/蓝牙耳机
        return (am.isWiredHeadsetOn() || am.isBluetoothA2dpOn());
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247042224507422L).isSupported) {
            return;
        }
        super.open();

        applyBands(EqManager.presetTable1);
        // Bands and defaults are applied before the support check, so they take effect even on
        // unsupported devices.
        applyEffectParams(EqManager.spaceDefaults);

        // 如果设备没有支持音效，就表示不进行开启，直接返回
        if (!player.isSupportEffect()) {
            return;
        }

        // Checked only here, so a headset connected after open does not enable the stage until
        // open runs again.
        if (isHeadsetConnected()) {
            ((KGCoreEffectController) player.getEffectController()).setWyfEnabled(true);
        }
    }

    @Override
    public void close() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247037929540125L).isSupported) {
            return;
        }
        super.close();
        applyBaseParams();
        applyDefaultParams();

        // 如果设备没有支持音效，就表示是关闭，直接返回
        if (!player.isSupportEffect()) {
            return;
        }

        ((KGCoreEffectController) player.getEffectController()).setWyfEnabled(false);
    }

    @Override
    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 247046519474719L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // 耳机音效
        return 1;
    }
}
