// Stand-in for the TMachine trace SDK (com.tencent.tmachine.trace, which no registry here serves): the native stack-trace sampler; no native library here, so init only records its settings and no thread is sampled.
package com.tencent.tmachine.trace.provider.stacktrace;

public class StackTraceMonitor {
    public static volatile boolean isInitialized;
    private static volatile StackTraceConfig config;

    public static void init(StackTraceConfig stackTraceConfig) {
        config = stackTraceConfig;
        isInitialized = true;
    }

    /** Samples nothing (no native sampler). */
    public static void startStackTracing(Thread thread) {
    }
}
