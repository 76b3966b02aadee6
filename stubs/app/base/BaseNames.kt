// Stand-in name for the declarative UI core's plain base object as package app.base names it (relocated Kuikly-style
// core; no registry serves it): the base of data objects holding observable fields (com.tencent.kuikly.core.base's
// BaseObject, d51.s_2).
package app.base

typealias BaseBridgeModule = d51.s_2
/** The attribute holder base of a view (Kuikly's Attr, d51.o_2) as IViewPublicApi/BaseView2 name it. */
typealias ViewElement = d51.o_2
