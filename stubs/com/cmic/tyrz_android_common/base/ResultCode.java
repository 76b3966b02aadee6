// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: the result codes the promo-push loader reports. Success is the SDK family's success
// code 103000; the two other codes are stand-in values (only compared with these constants).
package com.cmic.tyrz_android_common.base;

public class ResultCode extends BackgroundHandler {
    public static final String Success = "103000";
    public static final String Success_Part = "103001";
    public static final String FAIL_ALL = "103002";
}
