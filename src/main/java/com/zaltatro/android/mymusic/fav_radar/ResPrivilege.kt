/*
 * Holds one record pairing an error code and message with album, singer, price, purchase-count,
 * time-window and nested info fields, typed as a PtcBaseEntity.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import org.json.JSONObject

/**
 * Every property is a non-null val, so an instance needs every value at construction. Data class
 * equality, hashCode and copy cover all of them, including trans_param, a raw org.json object, and
 * discount, whose elements have no declared type.
 */
data class ResPrivilege(
    val _errno: Int,
    val _msg: String,
    //专辑歌曲ID
    val album_audio_id: Int,
    // 专辑id
    val album_id: String,
    //专辑
    val albumname: String,
    val buy_count: Int,
    val buy_count_audios: Int,
    val buy_count_kubi: Int,
    val buy_count_vip: Int,
    val cd_url: String,
    val cid: Int,
    val discount: List<Any>,
    val end_time: String,
    val expire: Int,
    val fail_process: Int,
    val hash: String,
    val id: Int,
    val info: Info,
    val is_publish: Int,
    val is_search_top: Int,
    val is_separate: Int,
    val level: Int,
    val name: String,
    val old_cpy: Int,
    val old_hide: Int,
    val pay_block_text: String,
    val pay_type: Int,
    val pkg_price: Int,
    val popup: Popup,
    val price: Int,
    val privilege: Int,
    val publish: Int,
    val quality: String,
    val rebuy_pay_type: Int,
    val recommend_album_id: String,
    val relate_goods: List<RelateGood>,
       // 歌手
    val singername: String,
    val start_time: String,
    val status: Int,
    val topic_remark: String,
    val topic_url: String,
    val trans_param: JSONObject,
    val type: String
) : PtcBaseEntity
