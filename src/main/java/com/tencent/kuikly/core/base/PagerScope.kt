package com.tencent.kuikly.core.base

import app.nativebridge.PagerRegistry
import com.tencent.kuikly.core.pager.IPager

/**
 * 页面作用域，实现者通过[pagerId]关联到所属的[IPager]
 */
interface PagerScope {
    /**
     * 所属Pager的Id标识
     */
    val pagerId: String

    /**
     * 所属Pager实例
     */
    val pager: IPager
        get() = PagerRegistry.getPager(pagerId)
}
