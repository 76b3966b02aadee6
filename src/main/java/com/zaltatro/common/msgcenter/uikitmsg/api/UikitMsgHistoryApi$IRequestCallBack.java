package com.zaltatro.common.msgcenter.uikitmsg.api;

/**
 * interface:IRequestCallBack
 * @note 历史聊天消息回调
 */
public interface UikitMsgHistoryApi$IRequestCallBack {
}
