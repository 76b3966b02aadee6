// Stand-in for the host-assist state of the karaoke app's shared WNS layer (com.tencent.karaoke, no registry serves it):
// whether this app was started to assist another app's login, and whether that app's refresh token had expired. No
// other app hands this one an assist start here, so both stay false.
package com.tencent.karaoke.common.assist;

public class KaraAssistState {
    public static volatile boolean mIsAssistFromOtherApp = false;
    public static volatile boolean mRefTokenExpired = false;
}
