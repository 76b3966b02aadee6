/*
 * Log sink that also acts as a limiter, writing entries by level and scope, with flush and release
 * hooks.
 */
package com.zaltatro.alog.writer;

import com.zaltatro.alog.limiter.IALogLimiter;

public interface IALogWriter extends IALogLimiter {

    void write(int level, String scope, String contentWithoutHeader);

    /**
     * 刷新缓存。
     * 某些写日志环节会使用缓存，但是有些情况需要其立即写入。例如APP马上要退出等情况。
     */
    void flush();

    void release();
}
