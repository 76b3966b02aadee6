package com.zaltatro.common.config;

/**
 * Log sink of the config module: debug and error lines by tag.
 */
public interface IKGConfigLog {
    void d(String tag, String msg);

    void e(String tag, String msg);
}
