// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// CreativeInfoResponse: the return code of an AI ability answer.
package com.qq.e.tg.ai.cr;

public class CreativeInfoResponse {
    private final int ret;

    public CreativeInfoResponse(int ret) {
        this.ret = ret;
    }

    public int getRet() {
        return ret;
    }
}
