package com.zaltatro.modulecmt.impl.ui.fragment

/**
 * 评论页面框架接口
 */
interface IRenvoLorContainer {

    /**
     * 删除评论 Content 界面
     */
    fun removeContentFragment()

    /**
     * 消失
     */
    fun onDismiss()
}
