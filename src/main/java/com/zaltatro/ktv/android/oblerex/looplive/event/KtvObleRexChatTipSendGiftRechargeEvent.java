/*
 * Event message built from one what code, such as OPEN_RECHARGE or RECHARGE_SUCCESS, which is
 * passed unchanged to EventMessage.
 */
package com.zaltatro.ktv.android.oblerex.looplive.event;

import app.event5.EventMessage;

public class KtvObleRexChatTipSendGiftRechargeEvent extends EventMessage {
	/**
	 * 充值结果成功
	 */
	public static final int RECHARGE_SUCCESS = 2;
	/**
	 * 弹出充值
	 */
	public static final int OPEN_RECHARGE = 1;

	public KtvObleRexChatTipSendGiftRechargeEvent(int what) {
		super(what);
	}

}
