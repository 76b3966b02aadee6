package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * A vid ticket request as sent and cached (TicketManager.buildTicket): the device settings, the
 * current token (gateway), an ip address (unset), the tdid, and the request flag. The last one
 * sent is kept under "key_v_i" so the next unforced check can compare against it.
 */
@SdkMark(code = 58)
public final class CacheMode extends ProtoMessage {
    static ReportInfo2 cache_info;
    public ReportInfo2 info = null;
    public String gateway = "";
    public String ipAddress = "";
    public String token = "";
    public int flag = 0;

    static {
        SdkLoadIndicator_58.trigger();
        cache_info = new ReportInfo2();
    }

    @Override
    public final ProtoMessage newInit() {
        return new CacheMode();
    }

    /**
     * Tags 0 to 4 in field order; must stay in step with writeTo().
     */
    @Override
    public final void readFrom(ProtoReader reader) {
        this.info = (ReportInfo2) reader.readStruct(cache_info, 0, false);
        this.gateway = reader.readString(1, false);
        this.ipAddress = reader.readString(2, false);
        this.token = reader.readString(3, false);
        this.flag = reader.readInt(this.flag, 4, false);
    }

    /**
     * Zero and null fields are skipped.
     */
    @Override
    public final void writeTo(ProtoWriter writer) {
        if (this.info != null) {
            writer.writeStruct(this.info, 0);
        }
        if (this.gateway != null) {
            writer.writeString(this.gateway, 1);
        }
        if (this.ipAddress != null) {
            writer.writeString(this.ipAddress, 2);
        }
        if (this.token != null) {
            writer.writeString(this.token, 3);
        }
        if (this.flag != 0) {
            writer.writeInt(this.flag, 4);
        }
    }
}
