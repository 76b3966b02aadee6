package com.zaltatro.ktv.android.oblerex.entity;

/**
 * Response data of ObleRexQuicklyJoinRoomProtocol and InitCreateRoomProtocol (what their callbacks
 * receive). No code of the tree reads a member of it, so it declares none.
 */
public class RoomStatus {
}
