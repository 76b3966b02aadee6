/*
 * Turns a new-device-login message from JSON into nested data classes by way of Gson's
 * SerializedName keys, and each class implements PtcBaseEntity. The outer class holds the text,
 * type codes and icon, and its nested types hold the jump target, notification-bar filter, player
 * and the "_s" block.
 */
package com.zaltatro.common.msgcenter.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.fanxing.base.entity.PtcBaseEntity

/**
 * Every property is a nullable var that defaults to null, so Kotlin also generates a no-argument
 * constructor, and keys missing from the payload stay null.
 */
data class NewDeviceLoginMsg(
    @SerializedName("nickname")
    var nickname: String? = null,

    @SerializedName("content")
    var content: String? = null,

    @SerializedName("sdk_exceeded")
    var sdkExceeded: Int? = null,

    @SerializedName("msgtype")
    var msgtype: Int? = null,

    @SerializedName("_s")
    var s: S? = null,

    @SerializedName("jump")
    var jump: Jump? = null,

    @SerializedName("userIcon")
    var userIcon: String? = null,

    @SerializedName("notifikation_bar_filter")
    var notifikationBarFilter: NotifikationBarFilter? = null,

    @SerializedName("player")
    var player: Player? = null,

    @SerializedName("alert")
    var alert: String? = null,

    @SerializedName("pushtype")
    var pushtype: Int? = null
):PtcBaseEntity {

    /**
     * The empty companion object lets callers declare extension functions on
     * NewDeviceLoginMsg.Companion.
     */
    companion object {}

    /**
     * Gson expects "params" to be a JSON object here, not a string.
     */
    data class Jump(
        @SerializedName("params")
        var params: Params? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("type")
        var type: Int? = null
    ):PtcBaseEntity {
        data class Params(
            @SerializedName("url")
            var url: String? = null,
            @SerializedName("title")
            var title: String? = null
        ):PtcBaseEntity
    }

    /**
     * commonDev reads a JSON array of strings, and mid stays a String.
     */
    data class NotifikationBarFilter(
        @SerializedName("logintime")
        var logintime: Int? = null,
        @SerializedName("common_dev")
        var commonDev: List<String>? = null,
        @SerializedName("is_pop")
        var isPop: Int? = null,
        @SerializedName("mid")
        var mid: String? = null
    ):PtcBaseEntity

    data class Player(
        @SerializedName("nickname")
        var nickname: String? = null,
        @SerializedName("icon")
        var icon: String? = null
    ):PtcBaseEntity

    /**
     * The leading underscore of "_s" appears only in the SerializedName key.
     */
    data class S(
        @SerializedName("mt")
        var mt: Int? = null
    ):PtcBaseEntity
}
