package com.zaltatro.android.useraccount.vippage;

/** Message types shared by the VIP pages (VipFelxoWebFragment, VIPInfoFragment). */
public interface VipMsgTypeConst {
}
