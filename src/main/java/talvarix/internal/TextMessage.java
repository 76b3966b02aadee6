/*
 * Holds an int code and a text string as a ProtoMessage, read from and written to tags 0 and 1.
 * newInit supplies a fresh instance with the defaults 0 and "".
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class TextMessage extends ProtoMessage {

    public int code = 0;
    public String text = "";
    static {
        SdkLoadIndicator_58.trigger();
    }

    public TextMessage() {

    }
    @Override
    public ProtoMessage newInit() {
        return new TextMessage();
    }

    @Override
    public void readFrom(ProtoReader reader) {
        this.code = reader.readInt(this.code, 0, false);
        this.text = reader.readString(1, false);
    }

    @Override
    public void writeTo(ProtoWriter writer) {
        // A zero code and a null text are left out of the output. An empty text is still written.
        if(this.code != 0) {
            writer.writeInt(this.code, 0);
        }

        if(this.text != null) {
            writer.writeString(this.text, 1);
        }
    }
}
