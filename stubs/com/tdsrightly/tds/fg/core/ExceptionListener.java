// Stand-in for the TDS foreground-detection SDK's exception hook (com.tdsrightly.tds.fg.core, member shrunk to a;
// no registry serves the SDK): told of an error the detection met, with its message.
package com.tdsrightly.tds.fg.core;

public interface ExceptionListener {
    void a(String message, Throwable throwable);
}
