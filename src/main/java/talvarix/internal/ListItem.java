package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * One entry of a server reply list (ListRecord.entries): the item's type, its result code, a
 * level (non-zero is an error level, 3 asks for a retry), a mode (non-zero payload mode not
 * handled), the payload bytes and an optional time record.
 */
@SdkMark(code = 58)
public final class ListItem extends ProtoMessage {
    static TimeInfo cache_extra;
    static byte[] cache_payload;
    public int type = 0;
    public int code = 0;
    public int level = 0;
    public int mode = 0;
    public byte[] payload = null;
    public TimeInfo extra = null;

    static {
        SdkLoadIndicator_58.trigger();
        cache_extra = new TimeInfo();
        cache_payload = new byte[1];
        cache_payload[0] = 0;
    }

    @Override
    public final ProtoMessage newInit() {
        return new ListItem();
    }

    /**
     * Tags 0 to 5 in field order; must stay in step with writeTo().
     */
    @Override
    public final void readFrom(ProtoReader reader) {
        this.type = reader.readInt(this.type, 0, false);
        this.code = reader.readInt(this.code, 1, false);
        this.level = reader.readInt(this.level, 2, false);
        this.mode = reader.readInt(this.mode, 3, false);
        this.payload = reader.readBytes(4, false);
        this.extra = (TimeInfo) reader.readStruct(cache_extra, 5, false);
    }

    /**
     * Zero and null fields are skipped.
     */
    @Override
    public final void writeTo(ProtoWriter writer) {
        if (this.type != 0) {
            writer.writeInt(this.type, 0);
        }
        if (this.code != 0) {
            writer.writeInt(this.code, 1);
        }
        if (this.level != 0) {
            writer.writeInt(this.level, 2);
        }
        if (this.mode != 0) {
            writer.writeInt(this.mode, 3);
        }
        if (this.payload != null) {
            writer.writeBytes(this.payload, 4);
        }
        if (this.extra != null) {
            writer.writeStruct(this.extra, 5);
        }
    }
}
