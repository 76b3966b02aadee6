// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not
// hold: the event bus interface's handler type. The tree's only implementer (the ad card view's CardEventHandler) names
// it and overrides nothing, and no member of it is called anywhere: member-less here.
package com.tencent.vectorlayout;

public interface IVLEventBus {
    /** A handler bound to the bus (no member is called in the tree). */
    interface EventHandler {
    }
}
