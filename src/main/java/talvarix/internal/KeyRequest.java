/*
 * A serializable request carrying a nested report message, a token, an app key and an extra string
 * under tags 0 to 3. readFrom reads them in the same tag order that writeTo writes them.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class KeyRequest extends ProtoMessage {
    public ReportInfo2 config;
    public String token;
    public String appKey;
    public String extra;

    /**
     * Sample passed to readMessage for tag 0. The static block below assigns it when the class
     * initializes, so it is set before any instance's readFrom runs.
     */
    static ReportInfo2 defaultInstance = null;

    public KeyRequest() {
        super();
        this.config = null;
        this.token = "";
        this.appKey = "";
        this.extra = "";
    }

    @Override
    public ProtoMessage newInit() {
        return new KeyRequest();
    }

    @Override
    public void readFrom(ProtoReader input) {
        this.config = (ReportInfo2)input.readMessage(KeyRequest.defaultInstance, 0, true);
        // Tags 0 and 1 are read with the flag true and tags 2 and 3 with false. This matches
        // writeTo, which always writes the first two fields and skips the last two when they are
        // null.
        this.token = input.readString(1, true);
        this.appKey = input.readString(2, false);
        this.extra = input.readString(3, false);
    }

    @Override
    public void writeTo(ProtoWriter output) {
        output.writeMessage(this.config, 0);
        output.writeString(this.token, 1);
        if(this.appKey != null) {
            output.writeString(this.appKey, 2);
        }

        if(this.extra != null) {
            output.writeString(this.extra, 3);
        }
    }

    static {
        SdkLoadIndicator_58.trigger();
        KeyRequest.defaultInstance = new ReportInfo2();
    }
}
