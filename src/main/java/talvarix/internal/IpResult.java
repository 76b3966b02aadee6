package talvarix.internal;

import sdk.SdkMark;

/**
 * Reply to the public IP query (command 491): the device's public IPv4 and IPv6 addresses as the
 * server sees them. Both are optional; an absent one stays empty.
 */
@SdkMark(code = 58)
public final class IpResult extends ProtoMessage {
    public String ipv4 = "";
    public String ipv6 = "";

    @Override
    public final void readFrom(ProtoReader in) {
        String v4 = in.readString(0, false);
        if (v4 != null) {
            this.ipv4 = v4;
        }
        String v6 = in.readString(1, false);
        if (v6 != null) {
            this.ipv6 = v6;
        }
    }

    @Override
    public final void writeTo(ProtoWriter out) {
        if (this.ipv4 != null) {
            out.writeString(this.ipv4, 0);
        }
        if (this.ipv6 != null) {
            out.writeString(this.ipv6, 1);
        }
    }
}
