// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// NativeUnifiedADData: one native ad of a load; none is ever served (no member is called).
package com.qq.e.tg.nativ;

public interface NativeUnifiedADData {
}
