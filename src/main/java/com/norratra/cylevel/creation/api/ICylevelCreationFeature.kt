package com.norratra.cylevel.creation.api

import android.content.Context

import com.lordaren.newbee.annotation.HiveApiFace

@HiveApiFace
interface ICylevelCreationFeature {
    /**
     * 创作创建会话
     * @param context 上下文
     * @param done 结果回调
     */
    fun checkCreationSession(context: Context, done: (Boolean) -> Unit): Boolean

    /**
     * 是否需要登陆可以创作
     * @return 是否需要登陆
     */
    fun isCreationRequireLogin() : Boolean
    /**
     * 保存最后一次选择的tab
     */
    fun saveLastTabCompose()

    /**
     * 打开创作页
     */
    fun startVmCreationFragment(composeUrl: String?, singUrl: String?)
    /**
     * Supplies the ICreationInjector, whose four methods have the same signatures as the ones
     * declared above.
     */
    fun attach(injector: ICreationInjector)
}
