// Stand-in for the Youtu liveness engine's native entry (com.tencent.youtu.liveness; the engine and its native
// library are not served by any registry): no engine here, so authorization always fails (-1; the engine
// answers 0 on success).
package com.tencent.youtu.liveness;

public final class YTCommonInterface {
    private YTCommonInterface() {
    }

    public static int initAuthByString(String license, String extra) {
        return -1;
    }
}
