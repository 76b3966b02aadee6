/*
 * Copies two bits of an integer flag word into settings: bit 0x80 decides whether the old-user
 * dialog is disabled, and bit 0x400 sets the dual-new-user flag.
 */
package app.settings.flags;

import com.zaltatro.android.splash.SplashLitePrefs;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 将开关位写入对应的配置
 */
public class SwitchFlagsApplier {
    public static void applyFlags(int flags) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(flags, null, 385413186408487L).isSupported) {
            return;
        }
        SettingPrefs.getInstance().setKgMusicalNoteOldUserDialogDisabled((flags & 0x80) == 0x80);

        // 0x400 equals 1024, so this is a plain bit test; for example, flags 0x480 set both values
        // to true.
        SplashLitePrefs.getInstance().setDualNewUser((flags & 0x400) == 1024);
    }
}
