package com.norratra.cylevel.creation

/**
 * 子 Fragment 行为接口
 */
interface OnInnerClickListener {

    /**
     * 唱歌点击
     * @return true=处理完成，false=由容器 fallback
     */
    fun onSingClick(): Boolean = false

    /**
     * @param targetPosition 目标 tab 位置
     * @return true=处理完成，false=由容器 fallback
     */
    fun onTabChanged(targetPosition: Int): Boolean = false

    /**
     * 返回键（H5 优先处理返回）
     * @return true=处理完成，false=由容器 fallback
     */
    fun handleBackPress(): Boolean = false

    /**
     * 新对话：通知 H5 创建新对话
     * @return true=处理完成
     */
    fun onNewChatClick(): Boolean

    /**
     * 历史对话：跳转到 H5 历史页
     * @return true=处理完成
     */
    fun onHistoryClick(): Boolean

    /**
     * 是否处于对话模式
     */
    fun isChatMode(): Boolean
}
