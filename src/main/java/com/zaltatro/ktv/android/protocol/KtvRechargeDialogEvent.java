package com.zaltatro.ktv.android.protocol;

/**
 * Posted before the KTV recharge web dialog pops over a playing opus or a live room. Has no fields.
 */
public class KtvRechargeDialogEvent {

}
