// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// DotInfoResponse: the return code of an AI ability answer.
package com.qq.e.tg.ai.dot;

public class DotInfoResponse {
    private final int ret;

    public DotInfoResponse(int ret) {
        this.ret = ret;
    }

    public int getRet() {
        return ret;
    }
}
