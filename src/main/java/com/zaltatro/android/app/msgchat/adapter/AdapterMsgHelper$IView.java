/*
 * Empty interface whose type parameter must extend MsgEntityBaseForUI; no methods.
 */
package com.zaltatro.android.app.msgchat.adapter;

import com.zaltatro.common.msgcenter.commonui.bean.MsgEntityBaseForUI;

public interface AdapterMsgHelper$IView<T extends MsgEntityBaseForUI> {
}
