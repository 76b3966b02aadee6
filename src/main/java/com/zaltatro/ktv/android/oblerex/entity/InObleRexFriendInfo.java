package com.zaltatro.ktv.android.oblerex.entity;

/**
 * One friend of ObleRexFriendList.friendList. No code of the tree reads a member of it,
 * so it declares none.
 */
public class InObleRexFriendInfo {
}
