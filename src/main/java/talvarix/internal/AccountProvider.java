package talvarix.internal;

import java.util.Map;

import sdk.SdkMark;

/**
 * The device's addresses on the mobile data network, which the carrier card query
 * (WangCardInfoFetcher) sends as its private ipv4/ipv6 so the carrier can identify the line.
 */
@SdkMark(code = 58)
public final class AccountProvider {
    /** Name prefixes of cellular data interfaces (Qualcomm rmnet, MediaTek ccmni, pdp, wwan). GUESS list. */
    private static final String[] MOBILE_PREFIXES = {"rmnet", "v4-rmnet", "ccmni", "pdp", "wwan"};

    /**
     * The first cellular interface's addresses, or null when the device has none up (for example
     * on Wi-Fi only).
     */
    public static AccountUtils.Credentials getCredentials() {
        Map<String, AccountUtils.Credentials> infos = AccountUtils.getInterfaceInfos();
        for (Map.Entry<String, AccountUtils.Credentials> entry : infos.entrySet()) {
            String name = entry.getKey();
            if (name == null) {
                continue;
            }
            for (String prefix : MOBILE_PREFIXES) {
                if (name.startsWith(prefix)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }
}
