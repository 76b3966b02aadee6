// Stand-in for the privacy-compliance SDK's log hook (qmethod PandoraEx), which no registry serves.
package com.zaltatro.qmethod.pandoraex.api;

public interface ILogger {
    void d(String tag, String message);

    void e(String tag, String message);

    void d(String tag, String message, Throwable throwable);

    void e(String tag, String message, Throwable throwable);

    void i(String tag, String message);
}
