package com.zaltatro.common.network.retry;

/**
 * The retry strategy of debug builds and DevOps test environments (KGHttpVariables.getRetryStrategy):
 * a DefaultRetryStrategy of its own, kept apart from the release one (RetryStrategies).
 */
public class DebugRetryStrategies {
    private static final IRetryStrategy DEBUG = new DefaultRetryStrategy();

    public static IRetryStrategy getDebug() {
        return DEBUG;
    }
}
