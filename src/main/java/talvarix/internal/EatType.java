/*
 * Fixed set of type constants, each pairing a numeric code with a display label and registering
 * itself in a static array by declaration index.
 */
package talvarix.internal;

import java.io.Serializable;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)

public final class EatType implements Serializable {
	/**
	 * Its initialiser comes before the static block in the source, so the array exists before the
	 * constructors there write into it; it holds exactly five slots, one per constant.
	 */
	private static EatType[] VALUES = new EatType[5];
	public static final EatType NONE;
	public static final EatType WX;
	public static final EatType MOBILE;
	public static final EatType QQ_CONNECT;
	public static final EatType MOBILE_WANGCARD;
	
	private String label;
	
	/**
	 * Codes are not contiguous (0, 2, 3, 20, 24), so a code cannot be used as an index into
	 * VALUES.
	 */
	int code;
	
	@Override
	public String toString() {
		return this.label;
	}
	
	private EatType(int index, int code, String label) {
		this.label = "";
		this.label = label;
		this.code = code;

		VALUES[index] = this;
	}

	static {
		SdkLoadIndicator_58.trigger();
		NONE = new EatType(0, 0, "EAT_None");
		WX = new EatType(1, 2, "EAT_WX");
		MOBILE = new EatType(2, 3, "EAT_MOBILE");
		QQ_CONNECT = new EatType(3, 20, "EAT_QQ_CONNECT");
		MOBILE_WANGCARD = new EatType(4, 24, "EAT_MOBILE_WANGCARD");
	}
}
