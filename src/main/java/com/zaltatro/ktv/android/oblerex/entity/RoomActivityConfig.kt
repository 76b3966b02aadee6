/*
 * Implements the center room entity interface by returning fixed constants from every overridden
 * getter, so no instance reports real room, song or user data through that interface. The only
 * values an instance can carry are in the three public nullable fields at the end, which start as
 * null and are never assigned inside this class.
 */
package com.zaltatro.ktv.android.oblerex.entity

/**
 * 中心运营位房间实体
 */
class RoomActivityConfig : IKtvCenterRoomEntity {
    /**
     * Returns -1L, while the other Long ids in this class (opus id, user ids) return 0.
     */
    override fun getRoomId(): Long {
        return -1L
    }

    override fun getRoomName(): String {
        return ""
    }

    override fun getBgImageUrl(): String {
        return ""
    }

    override fun getRoomImageUrl(): String {
        return ""
    }

    override fun getRoomLabelImageUrl(): String {
        return ""
    }

    override fun getRoomLabelName(): String {
        return ""
    }

    override fun getRoomStatus(): Int {
        return 0
    }

    override fun getLabelType(): Int {
        return 0
    }

    override fun isOfficial(): Int {
        return 0
    }

    override fun isPKing(): Int {
        return 0
    }

    override fun getRoomType(): Int {
        return 0
    }

    override fun getRoomMode(): Int {
        return 0
    }

    override fun getAudienceCount(): Int {
        return 0
    }

    override fun getRoomTag(): String {
        return ""
    }

    override fun getSingerName(): String {
        return ""
    }

    override fun getSongSingerName(): String {
        return ""
    }

    override fun getSingingSongName(): String {
        return ""
    }

    override fun getSingingUserAvatar(): String {
        return ""
    }

    /**
     * Both online-user getters return null rather than an empty list, so callers reading them must
     * handle null.
     */
    override fun getOnlineFollower(): UserData? {
        return null
    }

    override fun getOnlineUserList(): MutableList<UserData>? {
        return null
    }

    override fun getSpecialBgImage(): String? {
        return null
    }

    override fun getFavBgImage(): String? {
        return null
    }

    override fun getRoomModeDesc(): String {
        return ""
    }

    override fun getRecomJson(): String {
        return ""
    }

    override fun getHeadImg(): String {
        return ""
    }

    override fun getRoomNewLabelImageUrl(): String {
        return ""
    }

    override fun getOpusAccMid(): String {
        return ""
    }

    override fun getOpusKGUserId(): Long {
        return 0
    }

    override fun getOpusId(): Long {
        return 0
    }

    override fun getOpusAccSongId(): Int {
        return 0
    }

    override fun getSongCnt(): Int {
        return 0
    }

    override fun getSing_user_id(): Long {
        return 0
    }

    override fun getCity(): String {
        return ""
    }

    //-------------------extra-----------------------

    var name: String? = null

    /**
     * Like name, url is writable from outside and is not checked or used by any getter here.
     */
    var url: String? = null

    /**
     * Jump has the same default and lifetime as name and url: null until a caller sets it.
     */
    var jump: String? = null
}
