/*
 * Works out, once per process, the current connection's proxy host and port, APN name and index,
 * APN kind, a network type code and a subtype code, and stores them in public static fields. init
 * runs under the class lock. It reads the active NetworkInfo and its cached extra-info string,
 * then matches that lowercased string against fixed APN substrings. Next it consults the system
 * default proxy, and last it maps the telephony network type through mapNetworkType. Because
 * initialized is set at the end even after a caught exception, later calls return at once and
 * never refresh these values.
 */
package talvarix.internal;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public class NetworkProxyConfig {
    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Defaults hold until init runs. init always overwrites networkTypeCode, apnKind, proxyEnabled
     * and networkSubtype, but apnName, apnIndex, proxyHost, proxyPort and proxyIsGateway only on
     * some paths.
     */
    public static String proxyHost = null;
    public static int proxyPort = 80;
    public static byte proxyIsGateway = 0x0;
    public static boolean proxyEnabled = false;
    public static boolean initialized = false;
    public static int networkTypeCode = 4;
    public static byte apnKind = 4;
    public static String apnName = "unknown";
    public static byte apnIndex = 9;
    public static int networkSubtype = 22;

    // Maps the connection type and the telephony network type to the SDK's own codes.
    private static int mapNetworkType(Context context, NetworkInfo networkInfo) {
        // No info gives 0 and type 1 gives 1; type 0 is refined through the telephony network
        // type. Any other type, a missing TelephonyManager or a thrown exception also gives 0.
        if (networkInfo == null) {
            return 0;
        }
        try {
            if (1 == networkInfo.getType()) {
                return 1;
            }
            if (networkInfo.getType() == 0) {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService("phone");
                if (telManager != null) {
                    // Telephony types 1 to 20 map to codes 2 to 21, but not in order: for example
                    // 4 becomes 8 and 8 becomes 5. Any other value becomes 22.
                    switch (telManager.getNetworkType()) {
                        case 1:
                            return 2;
                        case 2:
                            return 3;
                        case 3:
                            return 4;
                        case 4:
                            return 8;
                        case 5:
                            return 9;
                        case 6:
                            return 10;
                        case 7:
                            return 11;
                        case 8:
                            return 5;
                        case 9:
                            return 6;
                        case 10:
                            return 7;
                        case 11:
                            return 12;
                        case 12:
                            return 13;
                        case 13:
                            return 14;
                        case 14:
                            return 15;
                        case 15:
                            return 16;
                        case 16:
                            return 17;
                        case 17:
                            return 18;
                        case 18:
                            return 19;
                        case 19:
                            return 20;
                        case 20:
                            return 21;
                        default:
                            return 22;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void init(Context context) {
        // Holding the class lock while checking initialized means concurrent first calls run the
        // body only once.
        synchronized (NetworkProxyConfig.class) {
            if (initialized) {
                return;
            }
            NetworkInfo networkInfo = null;
            try {
                networkInfo = NetworkUtil.getActiveNetworkInfo2();
            } catch (NullPointerException e) {
                // treated as no active network
            }
            try {
                String extra = null;
                // -1 stands for no active network. It takes the non-type-1 branch with extra null,
                // so the proxy check below still decides the final code.
                int networkType = -1;
                networkTypeCode = 0;
                apnKind = 4;
                if (networkInfo != null) {
                    networkType = networkInfo.getType();
                    extra = AccountUtils.getCachedExtraInfo(context);
                    if (extra == null) {
                        networkTypeCode = 0;
                    } else {
                        // Trimmed and lowercased so the substring checks below ignore case and
                        // surrounding whitespace.
                        extra = extra.trim().toLowerCase();
                    }
                }

                // Type 1 skips APN and proxy detection entirely and sets code 4, kind 3, name
                // unknown, index 9 and proxy off.
                if (networkType == 1) {
                    networkTypeCode = 4;
                    proxyEnabled = false;
                    apnKind = (byte) 3;
                    apnName = "unknown";
                    apnIndex = (byte) 9;
                } else {
                    // Substrings are tested in a fixed order and the first match wins. A string
                    // that matches none leaves apnName and apnIndex at their earlier values.
                    if (extra != null) {
                        if (extra.contains("cmwap")) {
                            apnName = "cmwap";
                            apnIndex = (byte) 0;
                        } else if (extra.contains("cmnet")) {
                            apnName = "cmnet";
                            apnIndex = (byte) 1;
                        } else if (extra.contains("3gwap")) {
                            apnName = "3gwap";
                            apnIndex = (byte) 2;
                        } else if (extra.contains("3gnet")) {
                            apnName = "3gnet";
                            apnIndex = (byte) 3;
                        } else if (extra.contains("uniwap")) {
                            apnName = "uniwap";
                            apnIndex = (byte) 4;
                        } else if (extra.contains("uninet")) {
                            apnName = "uninet";
                            apnIndex = (byte) 5;
                        } else if (extra.contains("ctwap")) {
                            apnName = "ctwap";
                            apnIndex = (byte) 6;
                        } else if (extra.contains("ctnet")) {
                            apnName = "ctnet";
                            apnIndex = (byte) 7;
                        } else if (extra.contains("#777")) {
                            apnName = "#777";
                            apnIndex = (byte) 8;
                        }
                    }

                    // wap names give code 2 and net names give code 1. apnKind becomes 2 for
                    // 3gwap, 3gnet, ctnet and #777 and 1 for the other named APNs; anything else
                    // stays at 4. Example: extra "3gwap" gives name 3gwap, index 2, kind 2 and
                    // code 2.
                    if (extra != null) {
                        if (extra.contains("cmwap") || extra.contains("uniwap") || extra.contains("3gwap") || extra.contains("ctwap")) {
                            apnKind = (byte) 1;
                            if (extra.contains("3gwap")) {
                                apnKind = (byte) 2;
                            }
                            networkTypeCode = 2;
                        } else if (extra.contains("cmnet") || extra.contains("uninet") || extra.contains("3gnet") || extra.contains("ctnet")) {
                            apnKind = (byte) 1;
                            if (extra.contains("3gnet") || extra.contains("ctnet")) {
                                apnKind = (byte) 2;
                            }
                            networkTypeCode = 1;
                        } else {
                            if (extra.contains("#777")) {
                                apnKind = (byte) 2;
                            }
                            networkTypeCode = 0;
                        }
                    } else {
                        networkTypeCode = 0;
                    }

                    proxyEnabled = false;
                    // Codes 2 and 0 are settled by the system default proxy. A null or blank host
                    // turns them into 1 with the proxy off, and a non-empty host into 2 with the
                    // proxy on, so this branch never ends at 0. Example: "cmwap" with no default
                    // host ends as code 1. Code 1 from a net APN leaves proxyHost and proxyPort
                    // untouched.
                    if (networkTypeCode == 2 || networkTypeCode == 0) {
                        proxyHost = Proxy.getDefaultHost();
                        proxyPort = Proxy.getDefaultPort();
                        if (proxyHost != null) {
                            proxyHost = proxyHost.trim();
                        }
                        if (proxyHost == null || "".equals(proxyHost)) {
                            proxyEnabled = false;
                            networkTypeCode = 1;
                        } else {
                            proxyEnabled = true;
                            networkTypeCode = 2;
                            // 10.0.0.200 is the carrier WAP gateway address
                            if ("10.0.0.200".equals(proxyHost)) {
                                proxyIsGateway = (byte) 1;
                            } else {
                                proxyIsGateway = (byte) 0;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed outside the try, so networkSubtype is set even when APN detection throws.
            networkSubtype = mapNetworkType(context, networkInfo);
            initialized = true;
        }
    }
}
