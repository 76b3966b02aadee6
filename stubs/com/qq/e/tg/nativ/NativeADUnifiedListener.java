// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// NativeADUnifiedListener: the result of a native ad load.
package com.qq.e.tg.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
