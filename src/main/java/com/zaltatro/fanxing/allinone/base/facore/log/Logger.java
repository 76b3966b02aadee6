/*
 * Declares a single method, e, taking a tag, a source and a message.
 */
package com.zaltatro.fanxing.allinone.base.facore.log;

public interface Logger {
    void e(String tag, String source, String message);
}
