/*
 * Extends KGMusic with a page flag and two user fields; FriendUser declares no members.
 */
package com.zaltatro.android.common.entity;

public class FriendLikeKGMusic extends KGMusic implements INotObfuscateEntity{
	
	public boolean isFromOnly4MePage;
	public FriendUser fromUser; 
	/**
	 * 谁收藏
	 */
	public FriendUser collectUser;  
	
	public static class FriendUser{
		
	}
	
}
