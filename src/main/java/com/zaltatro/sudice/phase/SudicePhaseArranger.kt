/*
 * Maps any number of untyped arguments to an array of ArkUnit items.
 */
package com.zaltatro.sudice.phase

import ark.ArkUnit

/**
 * SudicePhaseArranger
 *
 * 阶段安排器,用于安排task启动时需要的初始化阶段
 */
interface SudicePhaseArranger {
    
    fun arrange(vararg args:Any):Array<ArkUnit>
    
}
