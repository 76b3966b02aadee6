// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// StubVisitor: the SDK's access to host-provided services; no host flow-limited IO pool is provided, so
// getIOExecutorService answers null and GDTExecutors keeps its own IO pool.
package com.qq.e.comm;

import java.util.concurrent.ExecutorService;

public final class StubVisitor {
    private static final StubVisitor INSTANCE = new StubVisitor();

    private StubVisitor() {
    }

    public static StubVisitor getInstance() {
        return INSTANCE;
    }

    public ExecutorService getIOExecutorService() {
        return null;
    }
}
