/*
 * Groups two empty marker interfaces, which declare no methods for implementers to provide.
 */
package com.zaltatro.fanxing.allinone.common.adapter

object ViewLifeCycle {

    /**
     * view是否对用户可见
     * 可见表示view已经被添加到屏幕上,没有被截取,没有被完全遮挡住
     */
    interface IViewLifeVisible {

    }

    /**把Adapter加入到FixedRecyclerView中，需要判断它是否添加attachToWindow**/
    interface IViewAttachStateChange

}
