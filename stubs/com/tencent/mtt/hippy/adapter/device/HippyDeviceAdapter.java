// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): lets the app adjust the
// screen dimensions reported to script.
package com.tencent.mtt.hippy.adapter.device;

import android.content.Context;

import com.tencent.mtt.hippy.common.HippyMap;

public interface HippyDeviceAdapter {
    void reviseDimensionIfNeed(Context context, HippyMap dimensionsMap, boolean isNeedLandscape, boolean isFullScreen);
}
