// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// GDTScheduledThreadPoolExecutor: the SDK's scheduled pool; a plain ScheduledThreadPoolExecutor with the given
// core size and thread factory (a scheduled pool never grows past its core size, so the maximum is only kept).
package com.qq.e.comm.util;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public class GDTScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {
    public GDTScheduledThreadPoolExecutor(int corePoolSize, int maximumPoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
        setMaximumPoolSize(Math.max(Math.max(corePoolSize, 1), maximumPoolSize));
    }
}
