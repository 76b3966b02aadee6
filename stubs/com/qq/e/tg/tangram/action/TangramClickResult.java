// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TangramClickResult: the code and the last node reached by an ad click (1 = success).
package com.qq.e.tg.tangram.action;

public class TangramClickResult {
    private final int code;
    private final int finishActionNodeValue;

    public TangramClickResult(int code, int finishActionNodeValue) {
        this.code = code;
        this.finishActionNodeValue = finishActionNodeValue;
    }

    public int getCode() {
        return code;
    }

    public int getFinishActionNodeValue() {
        return finishActionNodeValue;
    }

    public static final class NodeValue {
        public static final int DIRECT_LAUNCHER_NODE = 1;

        private NodeValue() {
        }
    }
}
