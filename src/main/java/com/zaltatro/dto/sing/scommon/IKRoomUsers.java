package com.zaltatro.dto.sing.scommon;

/**
 * A user shown in a ktv list or room: ids, name and avatar.
 */
public interface IKRoomUsers {

    long getUserId();

    long getOriUserId();

    String getUserName();

    String getUserAvatar();
}
