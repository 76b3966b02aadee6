package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * The server's answer to a secret negotiation (the key data of a reply frame): the session id
 * that goes with the client's random key.
 */
@SdkMark(code = 58)
public final class BooleanRef extends ProtoMessage {
    public String sessionId = "";

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final ProtoMessage newInit() {
        return new BooleanRef();
    }

    @Override
    public final void readFrom(ProtoReader reader) {
        this.sessionId = reader.readString(0, false);
    }

    @Override
    public final void writeTo(ProtoWriter writer) {
        if (this.sessionId != null) {
            writer.writeString(this.sessionId, 0);
        }
    }
}
