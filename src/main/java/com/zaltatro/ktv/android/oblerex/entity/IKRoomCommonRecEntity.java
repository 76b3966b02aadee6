package com.zaltatro.ktv.android.oblerex.entity;

/**
 * One recommended KTV room as the common recommendation row shows it: the friend who is in it,
 * the room's host avatar and song, and the room's figures. Converters make it from the
 * recommendation entities of the different lists.
 */
public interface IKRoomCommonRecEntity {

    /** How the row is shown. */
    int showType();

    /** Why the room is recommended. */
    int recType();

    long friendId();

    String friendName();

    String friendRemark();

    String friendAvatar();

    int friendSex();

    long obleRexId();

    String obleRexName();

    /** The avatar of the user on the mic. */
    String mcAvatar();

    String kSongName();

    String kCityName();

    int micNum();

    int onlineCount();
}
