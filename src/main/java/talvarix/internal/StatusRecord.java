/*
 * A serializable message with two strings and four ints, stored as tagged fields 0 through 5.
 * readFrom and writeTo handle them in the same tag order. writeTo skips null strings and zero
 * ints, so a default record writes only its two empty strings.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class StatusRecord extends ProtoMessage {
    public java.lang.String title = "";
    public java.lang.String content = "";
    public int code = 0;
    public int retryCount = 0;
    public int priority = 0;
    public int flags = 0;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final ProtoMessage newInit() {
        return new StatusRecord();
    }

    @Override
    public final void readFrom(ProtoReader inputStream) {
        // Every field is read with false as the last argument. The tags must stay in step with
        // those in writeTo.
        this.title = inputStream.readString(0, false);
        this.content = inputStream.readString(1, false);
        this.code = inputStream.readInt(this.code, 2, false);
        this.retryCount = inputStream.readInt(this.retryCount, 3, false);
        this.priority = inputStream.readInt(this.priority, 4, false);
        this.flags = inputStream.readInt(this.flags, 5, false);
    }

    @Override
    public final void writeTo(ProtoWriter outputStream) {
        java.lang.String str = this.title;
        if (str != null) {
            outputStream.writeString(str, 0);
        }
        str = this.content;
        if (str != null) {
            outputStream.writeString(str, 1);
        }
        // Zero-valued ints are left out of the output entirely.
        int i = this.code;
        if (i != 0) {
            outputStream.writeInt(i, 2);
        }
        i = this.retryCount;
        if (i != 0) {
            outputStream.writeInt(i, 3);
        }
        i = this.priority;
        if (i != 0) {
            outputStream.writeInt(i, 4);
        }
        i = this.flags;
        if (i != 0) {
            outputStream.writeInt(i, 5);
        }
    }
}
