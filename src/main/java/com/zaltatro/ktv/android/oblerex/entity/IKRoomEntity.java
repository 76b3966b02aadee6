package com.zaltatro.ktv.android.oblerex.entity;

/**
 * A KTV room shown in a list, known by its room id (exposure statistics key list items by it).
 */
public interface IKRoomEntity {

    long getRoomId();
}
