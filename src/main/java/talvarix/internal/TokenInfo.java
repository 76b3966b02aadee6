/*
 * Carries one string token in tag 0, read as optional and written only when it is not null.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * The server's answer to a vid ticket request: the new token.
 */
@SdkMark(code = 58)
public final class TokenInfo extends ProtoMessage {
    public String token = "";

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final ProtoMessage newInit() {
        return new TokenInfo();
    }

    @Override
    public final void readFrom(ProtoReader reader) {
        this.token = reader.readString(0, false);
    }

    @Override
    public final void writeTo(ProtoWriter writer) {
        // A null token writes nothing, so the field is absent rather than empty.
        if (this.token != null) {
            writer.writeString(this.token, 0);
        }
    }
}
