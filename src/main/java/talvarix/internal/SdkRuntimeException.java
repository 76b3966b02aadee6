/*
 * An unchecked exception holding only a detail message. Loading the class calls
 * SdkLoadIndicator_58.trigger().
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class SdkRuntimeException extends RuntimeException
{
    static
    {
        SdkLoadIndicator_58.trigger();
    }

    public SdkRuntimeException(String detailMessage)
    {
        super(detailMessage);
    }

}
