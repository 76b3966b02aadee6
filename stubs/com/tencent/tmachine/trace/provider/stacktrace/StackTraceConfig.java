// Stand-in for the TMachine trace SDK (com.tencent.tmachine.trace, which no registry here serves): settings of the stack-trace monitor.
package com.tencent.tmachine.trace.provider.stacktrace;

public class StackTraceConfig {
    private boolean enableFullStackCollect;

    public StackTraceConfig setEnableFullStackCollect(boolean enable) {
        this.enableFullStackCollect = enable;
        return this;
    }

    public boolean isEnableFullStackCollect() {
        return enableFullStackCollect;
    }
}
