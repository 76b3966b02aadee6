/*
 * Defines a fixed set of three result constants, each holding an int code and a description that
 * toString returns. Each constructor call also records its instance in a static array at the given
 * index.
 */
package talvarix.internal;

import java.io.Serializable;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class CommonDefaults implements Serializable {

	static {
		SdkLoadIndicator_58.trigger();
	}

    // Must be created before the constants below, whose constructors register into it.
    private static CommonDefaults[] values = new CommonDefaults[3];
    public static final CommonDefaults SUCCESS = new CommonDefaults(0, 0, "EPQR_Succ");
    public static final CommonDefaults SYS_ERROR = new CommonDefaults(1, -1, "EPQR_SysError");
    public static final CommonDefaults SERVER_LIMIT_ERROR = new CommonDefaults(2, -2, "EPQR_ServerLimiError");
    private String description;
    public int code;

    private CommonDefaults(int index, int code, String description) {
        new String();
        this.description = description;
        this.code = code;
        // index must be below the array length of 3. A further constant with index 3 would throw
        // ArrayIndexOutOfBoundsException while the class initializes.
        values[index] = this;
    }

    @Override
    public final String toString() {
        return this.description;
    }
}
