// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TGSplashAD: only its report parameters type is named by the app.
package com.qq.e.tg.splash;

public class TGSplashAD {
    public static class ReportParams {
    }
}
