/*
 * A serializable report message with eleven tagged fields, 0 through 10, read and written in tag
 * order. Fields 0 and 1 hold the protocol version (default 2) and the type; they are read with
 * true as the last argument and are always written. The other fields are read with false and
 * written only when they are non-null or nonzero. Field 10 is a nested TextMessageAlt, read
 * through a shared template.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ReportRecord extends ProtoMessage {
    /**
     * The template passed to readMessage for field 10, shared by all instances.
     */
    static TextMessageAlt cache_detail = new TextMessageAlt();
    public int protocolVersion = 2;
    public int type = 0;
    public java.lang.String name = "";
    public java.lang.String tag = "";
    public java.lang.String description = "";
    public int count = 0;
    public int level = 0;
    public long timestamp = 0;
    public int status = 0;
    public java.lang.String extra = "";
    public TextMessageAlt detail = null;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final ProtoMessage newInit() {
        return new ReportRecord();
    }

    @Override
    public final void readFrom(ProtoReader inputStream) {
        // The tags here must match those in writeTo; changing a tag on only one side breaks round
        // trips.
        this.protocolVersion = inputStream.readInt(this.protocolVersion, 0, true);
        this.type = inputStream.readInt(this.type, 1, true);
        this.name = inputStream.readString(2, false);
        this.tag = inputStream.readString(3, false);
        this.description = inputStream.readString(4, false);
        this.count = inputStream.readInt(this.count, 5, false);
        this.level = inputStream.readInt(this.level, 6, false);
        this.timestamp = inputStream.readLong(this.timestamp, 7, false);
        this.status = inputStream.readInt(this.status, 8, false);
        this.extra = inputStream.readString(9, false);
        this.detail = (TextMessageAlt) inputStream.readMessage(cache_detail, 10, false);
    }

    @Override
    public final void writeTo(ProtoWriter outputStream) {
        // protocolVersion and type are written even when they are zero, unlike every later field.
        outputStream.writeInt(this.protocolVersion, 0);
        outputStream.writeInt(this.type, 1);
        java.lang.String str = this.name;
        if (str != null) {
            outputStream.writeString(str, 2);
        }
        str = this.tag;
        if (str != null) {
            outputStream.writeString(str, 3);
        }
        str = this.description;
        if (str != null) {
            outputStream.writeString(str, 4);
        }
        // A zero count, level, timestamp or status is omitted, as are null strings and a null
        // detail. Empty strings are still written.
        int i = this.count;
        if (i != 0) {
            outputStream.writeInt(i, 5);
        }
        i = this.level;
        if (i != 0) {
            outputStream.writeInt(i, 6);
        }
        long time = this.timestamp;
        if (time != 0) {
            outputStream.writeLong(time, 7);
        }
        i = this.status;
        if (i != 0) {
            outputStream.writeInt(i, 8);
        }
        str = this.extra;
        if (str != null) {
            outputStream.writeString(str, 9);
        }
        TextMessageAlt textMessageAlt = this.detail;
        if (textMessageAlt != null) {
            outputStream.writeMessage(textMessageAlt, 10);
        }
    }
}
