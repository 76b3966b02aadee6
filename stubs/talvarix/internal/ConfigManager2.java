package talvarix.internal;

import android.content.Context;

import dualsim.common.ISimInterface;
import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * The SDK's dual-SIM manager, registered as ISimInterface in SdkBootstrap.initBase(). The
 * carrier dual-SIM adaptation it fronts is not part of this build, so it reports that no
 * adaptation, slot IMSI or single ICCID is available.
 */
@SdkMark(code = 58)
public final class ConfigManager2 implements ISimInterface {
    static {
        SdkLoadIndicator_58.trigger();
    }

    private static volatile ConfigManager2 instance;

    /** The single ICCID last read; cleared on a mobile network change (NetworkHelper). */
    private volatile String singleIccId;

    private ConfigManager2() {
    }

    public static ConfigManager2 getInstance() {
        if (instance == null) {
            synchronized (ConfigManager2.class) {
                if (instance == null) {
                    instance = new ConfigManager2();
                }
            }
        }
        return instance;
    }

    /** No dual-SIM adaptation is available. */
    @Override
    public boolean isDualSimAdapter() {
        return false;
    }

    /** Slot of the SIM carrying data traffic; -1 when it cannot be told. */
    public int getActiveDataTrafficSimSlot(Context context) {
        return -1;
    }

    /** IMSI of the SIM in slot; null when not available. */
    public String getSlotIMSI(int slot, Context context) {
        return null;
    }

    /** ICCID of the single SIM; null when not available. */
    public String getSingleIccId(Context context) {
        return singleIccId;
    }

    public void clearSingleIccid() {
        singleIccId = null;
    }

    /** Fetches and saves the dual-SIM adaptation solution; there is none to fetch here. */
    public void fetchSoluAndSaveSafely() {
    }
}
