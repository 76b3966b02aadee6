/*
 * Deprecated alias of PagerScope that only redeclares pagerId.
 */
package com.tencent.kuikly.core.base

import com.tencent.kuikly.core.pager.IPager

/**
 * 页面Id接口，主要是实现者需要返回当前[PagerScope]属于哪个[IPager]
 */
@Deprecated("Use PagerScope instead", ReplaceWith("PagerScope"))
interface IPagerId : PagerScope {

    override val pagerId: String
}
