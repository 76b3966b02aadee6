package app.vipad;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;

/**
 * The VIP exemption-ad switch (listen.switchparam.allow_vip_exemption_ad_v3): while it is on, ads that
 * exempt from VIP may be offered (the vip H5 page's isOpenAd); while it is off the VIP ad is closed.
 * Unset counts as off.
 */
public class VipAdSwitch {

    public static boolean isVipExemptionAdAllowed() {
        return ConfigManager2.getInstance().getBoolean(
                new ConfigKey(CommonConfigKeys.Mini.listen_switchparam_allow_vip_exemption_ad_v3), false);
    }

    public static boolean isClosed() {
        return !isVipExemptionAdAllowed();
    }
}
