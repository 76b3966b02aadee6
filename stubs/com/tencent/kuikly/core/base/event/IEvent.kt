// Stand-in for the declarative UI core's event plugin interface (relocated Kuikly-style core; no registry
// serves it), under the shrunk member names the app calls: lifecycle hooks of the node an event holder serves.
package com.tencent.kuikly.core.base.event

import d51.i0_2

interface IEvent {
    /** the node's view did load */
    fun c()
    /** the node is torn down */
    fun T()
    /** the node's layout is done */
    fun k()
    /** the node was added to [view] */
    fun e0(view: i0_2<*, *>)
    /** the node will be removed from [view] */
    fun p(view: i0_2<*, *>)
    /** fires [name] with [data]; false when not handled */
    fun f0(name: String, data: Any?): Boolean
}
