/*
 * Declares what a web dialog implementation must offer: showing, loading or reloading a page,
 * dismissing, and taking an event callback.
 */
package com.zaltatro.fanxing.base

/**
 * WebDialog代理接口，具体实现由代理提供
 */
interface IWebDialogDelegate {
    
    fun show()
    
    /**
     * 加载H5
     */
    fun loadUrl(url: String)

    /**
     * 重新加载刷新
     */
    fun reload()

    /**
     * 关闭页面
     */
    fun dismiss()
    
    /**
     * 设置事件回调
     */
    fun setCallBack(callBack: IWebDialogCallBack?)
}
