/*
 * Checked exception that carries only a message string, with no extra fields or cause.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class KcException extends Exception {
    static {
        SdkLoadIndicator_58.trigger();
    }

    public KcException(String str) {
        super(str);
    }
}
