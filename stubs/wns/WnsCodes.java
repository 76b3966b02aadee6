package wns;

/**
 * Stand-in for the WNS (Tencent wireless network service) SDK's result codes; only RESULT_OK is
 * read (by app.network7.WnsInterceptor). 0 is the SDK's success code.
 */
public final class WnsCodes {
    public static final int RESULT_OK = 0;

    private WnsCodes() {
    }
}
