// Stand-in for com.tencent.base.os.clock.OnClockListener of the Tencent base/WNS SDK (no registry serves it): told when a
// clock (the tree's app.clock clocks) arrives; true keeps a repeating clock going.
package com.tencent.base.os.clock;

import app.clock.BaseClock;

public interface OnClockListener {
    boolean onClockArrived(BaseClock clock);
}
