/*
 * Reports whether the playback queue panel is the top fragment by checking the current fragment's
 * simple class name, unless SwordProxy answers first.
 */
package com.zaltatro.common.player.manager

import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.TopFragmentProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 播放队列弹窗
 *
 */
 object QueuePanelUtils{
    private var lastIndex = -1

    /**
     * 弹窗是否正在展示
     */
    @JvmStatic
    fun isQueuePanelShown(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val switcher = SwordProxy.proxy0Arg(null, 185267710504471L)
            if (switcher.isSupported) {
                return switcher.result as Boolean
            }
        }
        val top: AbsFrameworkFragment? = TopFragmentProvider.getCurrentFragment()
        if (top == null) return false
        //做一下类名判断
        val name = top.javaClass.simpleName
        // Matches only a class whose simple name is exactly QueuePanelFragment; a subclass with
        // another name returns false, as does a null top fragment.
        return "QueuePanelFragment" == name
    }
}
