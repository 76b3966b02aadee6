/*
 * Handles cloud push commands by decoding the packet body into a list of strings, copying
 * positional fields into one shared config store chosen by the command type, and reporting the
 * outcome through EventDispatcher2. When a recognised type passes its field-count check, its
 * fields are written and result 1 is reported before returning. When the check fails, the case
 * breaks out of the switch and result 2 is reported at the end. An unknown type returns with no
 * report. Every write goes through getCloudConfig, so all types share the store that the registry
 * hands back.
 */
package talvarix.internal;

import android.text.TextUtils;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)

public final class CloudCommandHandler extends PushHandler {


    /**
     * The config service is looked up again on each call rather than cached, so each write below
     * goes to the store the registry returns at that moment.
     */
    private static KvStore getCloudConfig() {
        return ServiceRegistry.getService(ConfigService.class).getStore();
    }

    /**
     * 推送消息
     *
     * @param type   type
     * @param seq    seq
     * @param rand   rand
     * @param packet cmd packet
     */
    @Override
    public final void onMessage(int type, long seq, long rand, ConchPacket packet) {

        // A null packet is dropped with no decode and no result report.
        if (packet == null) {
            return;
        }
        // Stays null if decoding throws, and that null is what the per-type field checks then
        // receive.
        StringListMessage response = null;
        try {
            response = PacketDecoder.decode(packet.data,
                    new StringListMessage());
        } catch (Throwable t) {
            // Decode failures are swallowed after flushing the log, so the switch still runs and
            // an unknown type still returns silently.
            Logger2.flush();
        }
        switch (type) {
            case 2071: {
                // Each case is gated by hasParams with a count of the fields it needs; a false
                // result breaks out of the switch and leads to result 2 at the end of the method.
                if (EventDispatcher2.hasParams(response, 1)) {
                    String rule = response.list.get(0);
                    if (!TextUtils.isEmpty(rule)) {
                        // The first field is parsed with no try around it, so a non-numeric value
                        // throws out of onMessage before any result is reported.
                        getCloudConfig().putInt(CloudKeys.RULE, Integer.parseInt(rule));
                    }
                    try {
                        // The second field is optional, and a bad value here is swallowed so the
                        // success report still happens.
                        if (response.list.size() > 1) {
                            String sel = response.list.get(1);
                            if (!TextUtils.isEmpty(sel)) {
                                getCloudConfig().putInt(CloudKeys.WRITE_SEL_TYPE, Integer.parseInt(sel));
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    EventDispatcher2.reportResult(seq, rand, packet, 1);
                    return;
                }
            }
            break;
            case 6034:
                // This type decodes the packet a second time outside any try, so a decode failure
                // here is not caught and leaves the method.
                response = PacketDecoder.decode(packet.data, new StringListMessage());
                if (EventDispatcher2.hasParams(response, 2)) {
                    String reportIP = response.list.get(0);
                    String msf = response.list.get(1);
                    // The first field is stored as text even if empty; only the second is parsed,
                    // and a non-numeric value just skips that one write.
                    getCloudConfig().putString(CloudKeys.REPORT_IP, reportIP);
                    try {
                        int msfH = Integer.parseInt(msf);
                        getCloudConfig().putInt(CloudKeys.MSF_H, msfH);
                    } catch (Exception e) {
                    }
                    EventDispatcher2.reportResult(seq, rand, packet, 1);
                    return;
                }
                break;
            case 6032: {
                if (EventDispatcher2.hasParams(response, 1)) {
                    String ip = response.list.get(0);
                    if (!TextUtils.isEmpty(ip)) {
                        // Later fields are read only when the list is long enough, and empty
                        // strings skip the write, so the key keeps whatever it held before.
                        getCloudConfig().putString(SpKeys.IP, ip);
                    }
                    if (response.list.size() >= 2) {
                        String tag = response.list.get(1);
                        if (!TextUtils.isEmpty(tag)) {
                            getCloudConfig().putString(CloudKeys.TAG, tag);
                        }
                    }
                    if (response.list.size() >= 3) {
                        String msfTag = response.list.get(2);
                        if (!TextUtils.isEmpty(msfTag)) {
                            getCloudConfig().putString(CloudKeys.MSF_TAG, msfTag);
                        }
                    }

                    EventDispatcher2.reportResult(seq, rand, packet, 1);
                    return;
                }
            }
            break;
            case 6039: {
                // Five fields are required; numeric ones are parsed as long inside their own try,
                // so one bad value skips only its key, while the status field is stored as text.
                if (EventDispatcher2.hasParams(response, 5)) {
                    String cloud = response.list.get(0);
                    String flx_cloud = response.list.get(1);
                    String flx_cloud_status = response.list.get(2);
                    String sock = response.list.get(3);
                    String sock_plug = response.list.get(4);

                    if (!TextUtils.isEmpty(cloud)) {
                        try {
                            getCloudConfig().putLong(SpKeys.CLOUD, Long.parseLong(cloud));
                        } catch (Exception ignored) {
                        }
                    }

                    if (!TextUtils.isEmpty(flx_cloud)) {
                        try {
                            getCloudConfig().putLong(SpKeys.FLX_CLOUD, Long.parseLong(flx_cloud));
                        } catch (Exception ignored) {
                        }
                    }

                    if (!TextUtils.isEmpty(flx_cloud_status)) {
                        getCloudConfig().putString(SpKeys.FLX_CLOUD_STATUS, flx_cloud_status);
                    }

                    if (!TextUtils.isEmpty(sock)) {
                        try {
                            getCloudConfig().putLong(SpKeys.SOCK, Long.parseLong(sock));
                        } catch (Exception ignored) {
                        }
                    }

                    if (!TextUtils.isEmpty(sock_plug)) {
                        try {
                            getCloudConfig().putLong(SpKeys.SOCK_PLUG, Long.parseLong(sock_plug));
                        } catch (Exception ignored) {
                        }
                    }

                    // The sixth field is optional and parsed as long, with a bad value ignored.
                    if (response.list.size() >= 6) {
                        String dns = response.list.get(5);
                        if (!TextUtils.isEmpty(dns)) {
                            try {
                                getCloudConfig().putLong(CloudKeys.DNS, Long.parseLong(dns));
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    // Here the check is >= 7 and for the eighth field it is > 7; both only ensure
                    // the index being read exists.
                    if (response.list.size() >= 7) {
                        String tmp_time = response.list.get(6);
                        if (!TextUtils.isEmpty(tmp_time)) {
                            try {
                                getCloudConfig().putInt(CloudKeys.TMP_TIME, Integer.parseInt(tmp_time));
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    if (response.list.size() > 7) {
                        String rdu = response.list.get(7);
                        if (!TextUtils.isEmpty(rdu)) {
                            // The eighth field packs flags separated by semicolons, where only the
                            // exact text "1" means true; for example "1;0;1" sets the first and
                            // third flags and clears the second.
                            String[] rdus = rdu.split(";");

                            getCloudConfig().putBoolean(CloudKeys.RDU_FIRST, "1".equals(rdus[0]));
                            getCloudConfig().putBoolean(CloudKeys.RDU_SECOND, "1".equals(rdus[1]));
                            // The third flag is written only when present, so a two-part value
                            // like "1;0" leaves it unchanged.
                            if (rdus.length > 2) {
                                getCloudConfig().putBoolean(CloudKeys.RDU_THIRD, "1".equals(rdus[2]));
                            }
                        }
                    }

                    EventDispatcher2.reportResult(seq, rand, packet, 1);
                    return;
                }
            }
            break;
            case 6040: {
                if (EventDispatcher2.hasParams(response, 3)) {
                    String handshake = response.list.get(0);
                    String writeChainType = response.list.get(1);
                    String token = response.list.get(2);
                    String data = response.list.get(3);
                    // Numeric fields in this type are parsed without a try, so a non-numeric value
                    // throws before the report; the token flag becomes true only for the text "1".
                    if (!TextUtils.isEmpty(handshake)) {
                        getCloudConfig().putLong(SpKeys.HANDSHAKE, Long.parseLong(handshake));
                    }
                    if (!TextUtils.isEmpty(writeChainType)) {
                        getCloudConfig().putString(SpKeys.WRITE_CHAIN_TYPE, writeChainType);
                    }
                    if (!TextUtils.isEmpty(token)) {
                        getCloudConfig().putBoolean(SpKeys.TOKEN, "1".equals(token));
                    }
                    if (!TextUtils.isEmpty(data)) {
                        getCloudConfig().putLong(SpKeys.DATA, Long.parseLong(data));
                    }

                    EventDispatcher2.reportResult(seq, rand, packet, 1);
                    return;
                }
            }
            break;
            case 6041: {
                if (EventDispatcher2.hasParams(response, 2)) {
                    String enable = response.list.get(0);
                    String phrPayload = response.list.get(1);
                    // Only the exact text "1" resets the cached timestamp to 0, the state to -1
                    // and the result and info to null, then clears SettingsManager records and
                    // notifies JalmeRexManager with the CLOAD_CLEAR_CACHE tag.
                    if (!TextUtils.isEmpty(enable) && "1".equals(enable)) {
                        getCloudConfig().putLong(SpKeys.CACHED_TIMESTAMP, 0L);
                        getCloudConfig().putInt(SpKeys.CACHED_STATE, -1);
                        getCloudConfig().putString(SpKeys.CACHED_RESULT, null);
                        getCloudConfig().putString(SpKeys.CACHED_INFO, null);
                        SettingsManager.getInstance().clearRecords(true);
                        JalmeRexManager.getInstance().notifyCheck("CLOAD_CLEAR_CACHE", false, null);
                    }

                    if (!TextUtils.isEmpty(phrPayload)) {
                        // Flags follow one rule: "1" is true, any other non-empty text is false,
                        // and empty text leaves the key untouched.
                        getCloudConfig().putBoolean(SpKeys.PHR_PAYLOAD, "1".equals(phrPayload));
                    }

                    // The third to fifth fields are optional, each read only when the list reaches
                    // that length.
                    if (response.list.size() >= 3) {
                        String plug = response.list.get(2);
                        if (!TextUtils.isEmpty(plug)) {
                            getCloudConfig().putBoolean(SpKeys.PLUG, "1".equals(plug));
                        }
                    }

                    if (response.list.size() >= 4) {
                        String mord = response.list.get(3);
                        if (!TextUtils.isEmpty(mord)) {
                            try {
                                // A non-numeric fourth field is ignored rather than stopping the
                                // success report.
                                getCloudConfig().putLong(CloudKeys.MORD, Long.parseLong(mord));
                            } catch (Exception e) {

                            }
                        }
                    }

                    if (response.list.size() >= 5) {
                        String stgch = response.list.get(4);
                        if (!TextUtils.isEmpty(stgch)) {
                            try {
                                // Stored as int 1 or 0 rather than as a boolean, so readers must
                                // use an int lookup.
                                getCloudConfig().putInt(CloudKeys.STGCH, "1".equals(stgch) ? 1 : 0);
                            } catch (Exception e) {

                            }
                        }
                    }
                    EventDispatcher2.reportResult(seq, rand, packet, 1);
                    return;
                }
            }
            break;

            case 6200: {
                if (EventDispatcher2.hasParams(response, 1)) {
                    String flow = response.list.get(0);
                    String switchTime = response.list.get(1);
                    // Both numeric fields are parsed as long without a try; the third field is
                    // optional and also parsed without a try.
                    if (!TextUtils.isEmpty(flow)) {
                        getCloudConfig().putLong(SpKeys.FLOW, Long.parseLong(flow));
                    }

                    if (!TextUtils.isEmpty(switchTime)) {
                        getCloudConfig().putLong(EventKeys.SWITCH_TIME, Long.parseLong(switchTime));
                    }

                    if (response.list.size() > 2) {
                        String proload = response.list.get(2);
                        if (!TextUtils.isEmpty(proload)) {
                            getCloudConfig().putLong(EventKeys.PROLOAD, Long.parseLong(proload));
                        }
                    }

                    EventDispatcher2.reportResult(seq, rand, packet, 1);
                    return;
                }
            }
            break;

            case 6048: {
                if (EventDispatcher2.hasParams(response, 4)) {
                    String address = response.list.get(0);
                    String guid = response.list.get(1);

                    // Address and priority are parsed as long and guid and infinite stored as
                    // text; all four are read only after the four-field check passes.
                    if (!TextUtils.isEmpty(address)) getCloudConfig().putLong(CloudKeys.ADDRESS, Long.parseLong(address));
                    if (!TextUtils.isEmpty(guid)) getCloudConfig().putString(CloudKeys.GUID, guid);

                    String priority = response.list.get(2);
                    String infinite = response.list.get(3);

                    if (!TextUtils.isEmpty(priority)) getCloudConfig().putLong(CloudKeys.PRIORITY, Long.parseLong(priority));
                    if (!TextUtils.isEmpty(infinite)) getCloudConfig().putString(CloudKeys.INFINITE, infinite);
                    EventDispatcher2.reportResult(seq, rand, packet, 1);
                    return;
                }
            }
            break;

            default:
                // Unknown types return here without a result report, unlike the break paths, which
                // fall through to result 2.
                return;
        }


        // Reached only from the break paths, when a recognised type fails its field check; the
        // success paths have already returned after reporting 1.
        EventDispatcher2.reportResult(seq, rand, packet, 2);
    }

    /**
     * The fallback callback does nothing for these commands.
     */
    @Override
    public final void onMessageFallback(int type, long seq, long rand, ConchPacket packet) {

    }


    static {
        // Fires the SDK load indicator once when the class is first initialised.
        SdkLoadIndicator_58.trigger();
    }
}
