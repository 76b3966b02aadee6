// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TangramJSInterface: the object the app adds to a web view for the ad SDK's script calls; it exposes no call.
package com.qq.e.tg.jsbridge;

public class TangramJSInterface {
    public static String getJSInterfaceServiceName() {
        return "TangramJSInterface";
    }
}
