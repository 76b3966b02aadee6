/*
 * Config keys for the ads pop-up close gap and two dialog switches; AdDialogUtils reads the switch
 * keys as percents.
 */
package ads;

import com.zaltatro.common.config.ConfigKey;

public class AdConfigKeys {
    public static final ConfigKey POP_CLOSE_GAP_DAY = new ConfigKey("listen.param.ads.common_pop_close_gap_day");
    public static final ConfigKey DIALOG_QUEUE_SYNC = new ConfigKey("listen.switch.ads.dialog_queue_sync");
    public static final ConfigKey DIALOG_CHECK_ASK_SHOW = new ConfigKey("listen.switch.ads.dialog_check_ask_show");
}
