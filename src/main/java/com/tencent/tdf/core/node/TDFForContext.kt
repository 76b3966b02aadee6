/*
 * Keeps a stack of loop infos for nested for statements, innermost last. Lookups by index name or
 * item name scan from the top down, so an inner loop's name shadows an outer one with the same
 * name. Copies made with shallowCopy or the copy constructor get their own list but share the
 * TDFForInfo objects.
 */
package com.tencent.tdf.core.node

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * for 上下文
 *
 * 1. 多层嵌套for
 * 2. 所有的作用域上下文，提供查询接口
 */
@SdkMark(code = 111)
class TDFForContext {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    private val forInfoStack = arrayListOf<TDFForInfo>()

    fun getTopForInfo(): TDFForInfo? {
        return forInfoStack.lastOrNull()
    }

    /**
     * 当前有没有for语句
     */
    fun isEmpty(): Boolean {
        return forInfoStack.isEmpty()
    }

    fun push(forInfo: TDFForInfo): TDFForContext {
        forInfoStack.add(forInfo)
        return this
    }

    fun queryForInfoByIndex(indexName: String): TDFForInfo? {
        return queryForInfoByKey(indexName) { forInfo, index ->
            forInfo.matchForIndex(index)
        }
    }

    fun queryForInfoByItem(itemName: String): TDFForInfo? {
        return queryForInfoByKey(itemName) { forInfo, item ->
            forInfo.matchForItem(item)
        }
    }

    constructor()

    constructor(forContext: TDFForContext) {
        this.forInfoStack.addAll(forContext.forInfoStack)
    }

    /**
     * Pushing onto the copy leaves this context unchanged, but changing a shared TDFForInfo's
     * curIndex is seen through both.
     */
    fun shallowCopy(): TDFForContext {
        return TDFForContext(this)
    }

    // 从栈顶向下查找第一个匹配的 for 信息
    private inline fun queryForInfoByKey(
        key: String,
        cmd: ((forInfo: TDFForInfo, key: String) -> Boolean)
    ): TDFForInfo? {
        for (i in forInfoStack.indices.reversed()) {
            val forInfo = forInfoStack[i]
            if (cmd(forInfo, key)) {
                return forInfo
            }
        }
        return null
    }
}
