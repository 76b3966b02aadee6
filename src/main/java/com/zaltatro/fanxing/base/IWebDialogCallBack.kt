package com.zaltatro.fanxing.base

/**
 * 网页万能弹窗回调
 */
interface IWebDialogCallBack {

}
