// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TangramExposureCallback: told when an ad view meets the strict exposure rule.
package com.qq.e.comm.pi;

public interface TangramExposureCallback {
    void onStrictExpo();
}
