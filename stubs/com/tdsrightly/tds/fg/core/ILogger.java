// Stand-in for the TDS foreground-detection SDK's logger hook (com.tdsrightly.tds.fg.core; no registry serves the
// SDK): the app's foreground classes log through it (debug lines, and errors with their throwable).
package com.tdsrightly.tds.fg.core;

public interface ILogger {
    void d(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
