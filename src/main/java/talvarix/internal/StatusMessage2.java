/*
 * Carries a result code and message text as a tagged message; both fields are required on read,
 * and newInit gives decoders a fresh instance.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class StatusMessage2 extends ProtoMessage {
    public int resultCode = 0;

    public String message = "";

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final ProtoMessage newInit() {
        return new StatusMessage2();
    }

    @Override
    public final void readFrom(ProtoReader _os) {
        this.resultCode = _os.readInt(this.resultCode, 0, true);
        // readString's result for tag 1 replaces the "" default.
        this.message = _os.readString(1, true);
    }

    @Override
    public final void writeTo(ProtoWriter _os) {
        _os.writeInt(this.resultCode, 0);
        _os.writeString(this.message, 1);
    }

}
