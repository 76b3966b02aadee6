/*
 * Declares no methods; implementing it only marks a class with this type.
 */
package com.zaltatro.ktv.android.main.activity;

public interface IDougeObleRexInviteFriendDelegate {

}
