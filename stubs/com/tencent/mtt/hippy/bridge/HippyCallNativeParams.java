// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): one call from script to a
// native module.
package com.tencent.mtt.hippy.bridge;

public class HippyCallNativeParams {
}
