package com.zaltatro.qmethod.monitor.base.defaultImpl

/**
 *  app前后台回调初始化抽象类
 *
 */
interface IAppStateInit {
    /**
     * app前后台回调初始化
     */
    fun init()

    /**
     * 注册app前后台切换callback
     */
    fun registerCallback(callback: IAppStateCallback)
}
