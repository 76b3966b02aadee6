package talvarix.internal;

import sdk.SdkMark;

/**
 * Stand-in for the vendor's server link: the nested info struct of InfoMessage (tag 1). Only the
 * text field ClientConfig reads (defaultBytes) is known; it is carried at tag 0 (GUESS of the
 * vendor's layout).
 */
@SdkMark(code = 58)
public final class NPlayerPollManager extends JceStruct {
    public String defaultBytes = "";

    @Override
    public final void writeTo(ProtoWriter writer) {
        if (this.defaultBytes != null) {
            writer.writeString(this.defaultBytes, 0);
        }
    }

    @Override
    public final void readFrom(ProtoReader reader) {
        this.defaultBytes = reader.readString(0, false);
    }

    @Override
    public final JceStruct newInit() {
        return new NPlayerPollManager();
    }
}
