package virtualmodel;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.ConfigKey;

/**
 * Whether pages show the virtual model (AbsKTVCenterFragment.initVirtualModel): a config switch, off
 * unless the config sets it to 1.
 */
public class VirtualModelSwitch {

    /** key name from the class */
    private static final ConfigKey VIRTUAL_MODEL_SWITCH = new ConfigKey("listen.virtualmodel.switch");

    public static boolean isEnabled() {
        return ConfigManager2.getInstance().getInt(VIRTUAL_MODEL_SWITCH, 0) == 1;
    }
}
