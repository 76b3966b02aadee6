/*
 * Holds share milestone figures that Gson fills from JSON. Each metric (play, share, comment,
 * collect, sale, sales amount, highest listening and rank counts) arrives as a raw int plus a
 * matching _show field of type ShareNumberUnit, and the rank name comes as a string. The
 * SerializedName annotations pin each field to its JSON key, so renaming a field keeps the
 * mapping. The class is Serializable.
 */
package com.zaltatro.framework.share.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.io.Serializable;

/**
 * 分享里程碑数据
 */
public class ShareMelistone implements Serializable, PtcBaseEntity {

    @SerializedName("play_count_show")
    public ShareNumberUnit play_count_show;
    /**
     * Raw count; its display form arrives separately in play_count_show.
     */
    @SerializedName("play_count")
    public int play_count;
    @SerializedName("sale_num")
    public int sale_num;
    @SerializedName("share_count_show")
    public ShareNumberUnit share_count_show;
    @SerializedName("comment_count_show")
    public ShareNumberUnit comment_count_show;
    @SerializedName("rank_name")
    public String rank_name;
    @SerializedName("highest_listening_count_show")
    public ShareNumberUnit highest_listening_count_show;
    @SerializedName("rank_count_show")
    public ShareNumberUnit rank_count_show;
    @SerializedName("sales_amount")
    public int sales_amount;
    @SerializedName("collect_count")
    public int collect_count;
    @SerializedName("rank_count")
    public int rank_count;
    @SerializedName("collect_count_show")
    public ShareNumberUnit collect_count_show;
    @SerializedName("sales_amount_show")
    public ShareNumberUnit sales_amount_show;
    @SerializedName("share_count")
    public int share_count;
    @SerializedName("sale_num_show")
    public ShareNumberUnit sale_num_show;
    @SerializedName("highest_listening_count")
    public int highest_listening_count;
    @SerializedName("comment_count")
    public int comment_count;
}
