// Stand-in for the beacon analytics SDK (reports events to a server; not served by any registry here): receives the SDK's log lines.
package com.tencent.beacon.base.util;

public interface BeaconLogger {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void v(String tag, String msg);

    void printStackTrace(Throwable throwable);
}
