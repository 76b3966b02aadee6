/*
 * Both callbacks take no arguments and return nothing.
 */
package com.zaltatro.framework.valrenix.price

/**
 * 会员价格配置更新监听：a() 配置拉取失败或不可用（价格应重置），b() 配置已更新（重新读取价格）。
 */
interface IVipPriceConfigUpdateInterface {
    fun a()

    fun b()
}
