package transfer;

import android.content.Context;

import com.zaltatro.common.module.mediatransfer.IPcTransferInterface;

/**
 * Entry to the PC file-transfer plugin (loaded as PluginInfo.TRANSFER). The plugin's code is not
 * part of this app, so there is no transfer link: create answers null (the service then answers
 * its defaults), removed files have no link to tell, and no transfer QR code is handled.
 */
public class PcTransferInterfaceFactory {

    /** The plugin's transfer link, or null when the plugin is not present. */
    public static IPcTransferInterface create(Context context) {
        return null;
    }

    /** Tells the transfer link that a transferred song was deleted locally. */
    public static void onFileRemoved(long sid, long fileId) {
        // No transfer link without the plugin.
    }

    /** @return true when the transfer plugin took the scanned code */
    public static boolean handleQrCode(String qrCode) {
        return false;
    }
}
