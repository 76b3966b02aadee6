package com.tencent.tme.security.tmesec;

/**
 * Constants of the TME security component (TMESec): its native library, the messages of a refused
 * or unverified call, and the prefix of an EMUA id given out when the component cannot make one.
 */
public final class SecConstants {

    private SecConstants() {
    }

    /** Name of the native library System.loadLibrary loads. */
    public static final String LIB_NAME = "tmesec";

    /** Error message handed to an EMUA callback when the component is not usable. */
    public static final String ACCESS_DENIED_MSG = "access denied";

    /** Logged when a call finds the library not loaded, init not done or no manager. */
    public static final String VERIFY_MSG = "TMESec not ready: library not loaded or init not done";

    /** Logged (with the error code) when a native bridge command fails. */
    public static final String BRIDGE_ERR_MSG = "bridge command failed";

    /** End of the message handed to an EMUA callback when making the EMUA failed. */
    public static final String EMUA_FAIL_MSG = "emua failed";

    /** Start of an EMUA id made without the component (nothing before the token). */
    public static final String PREFIX = "";

    /** Name of the private preferences file the component keeps its sec id in (SecIdStore). */
    public static final String PREFS_NAME = "tmesec_prefs";
}
