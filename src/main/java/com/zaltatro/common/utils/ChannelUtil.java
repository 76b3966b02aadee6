package com.zaltatro.common.utils;

import app.color.AnnualVipDialog;
import app.user.CommonEnvManager;

/**
 * The user's VIP pay channel as the K-song promotion pages read it: the pay mode of the annual
 * VIP dialog (1 top annual VIP, 2 annual VIP, 3 no annual VIP, 4 no annual VIP with a voucher).
 * Channel 2 opens the recharge page, channels 3 and 4 the VIP jump page, as that dialog does.
 */
public class ChannelUtil {

    public static int getChannelType() {
        return AnnualVipDialog.resolveVipType();
    }

    /**
     * The same channel, as the promotion traces send it.
     */
    public static int getChannelId() {
        return getChannelType();
    }

    public static int getVipType() {
        return getChannelType();
    }

    public static boolean isVip() {
        return CommonEnvManager.isVip();
    }
}
