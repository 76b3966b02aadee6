package talvarix.internal;

import java.io.Serializable;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * The business type a business data packet starts with: the default type, value 0. The packets
 * read it under two names (BusiData: DEFAULT, BusinessData: defaultBusiType); both are the one
 * constant.
 */
@SdkMark(code = 58)
public final class DefaultValues implements Serializable {

    static {
        SdkLoadIndicator_58.trigger();
    }

    public static final DefaultValues DEFAULT = new DefaultValues(0);
    public static final DefaultValues defaultBusiType = DEFAULT;

    public final int value;

    private DefaultValues(int value) {
        this.value = value;
    }
}
