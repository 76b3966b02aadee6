package com.zaltatro.common.network.retry;

/**
 * The retry strategy that release builds use (KGHttpVariables.getRetryStrategy): one shared
 * DefaultRetryStrategy.
 */
public class RetryStrategies {
    private static final IRetryStrategy DEFAULT = new DefaultRetryStrategy();

    public static IRetryStrategy getDefault() {
        return DEFAULT;
    }
}
