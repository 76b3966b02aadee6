package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * The SDK's result codes are built in parts: a stage prefix in the millions (for example
 * -21000000 for a guid/vid transport failure, -42000000 for an http send, -2000000 for the
 * process proxy), a network part in the ten-thousands (-50000 a timeout, -550000 a timeout on an
 * expired record) and a detail below 10000 (-2600, -1200, ...). onGuidResult/onVidResult put a
 * code into their own range (-800000000 / -600000000) themselves, so the codes handed to
 * listeners and broadcasts drop their stage prefix first.
 */
@SdkMark(code = 58)
public final class ErrorCodes {
    static {
        SdkLoadIndicator_58.trigger();
    }

    private ErrorCodes() {
    }

    /**
     * The code without its stage prefix: -21050000 gives -50000, -21002600 gives -2600 and
     * -2050000 gives -50000. Codes under a million (server codes, 0) are returned as they are.
     */
    public static int convert(int code) {
        return code % 1000000;
    }

    /** The guid registration result as it is broadcast and handed on (see convert). */
    public static int mapError(int code) {
        return convert(code);
    }

    /** The vid token result as its listener and the broadcast get it (see convert). */
    public static int translate(int code) {
        return convert(code);
    }
}
