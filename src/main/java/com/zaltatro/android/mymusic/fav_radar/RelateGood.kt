package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import org.json.JSONObject

/**
 * 商品信息
 */
data class RelateGood(
    val _errno: Int,
    val _msg: String,
    val album_audio_id: Int,
    val album_id: String,
    val albumname: String,//专辑名
    val buy_count: Int,
    val buy_count_audios: Int,
    val buy_count_kubi: Int,//酷币购买数量
    val buy_count_vip: Int,//VIP购买数量
    val cd_url: String,//封面url
    val cid: Int,
    val discount: List<Any>,//折扣信息
    val end_time: String,
    val expire: Int,//有效期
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
    val relate_goods: List<Any>,
    val singername: String,//歌手名
    val start_time: String,
    val status: Int,
    val topic_remark: String,
    val topic_url: String,
    val trans_param: JSONObject,
    val type: String,
) : PtcBaseEntity
