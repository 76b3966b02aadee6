/*
 * Source-only annotation serving as a holder of the String business keys for content list
 * requests; the annotation is dropped at compile time, but its constants remain ordinary
 * compile-time Strings other code can reference.
 */
package com.zaltatro.resourceserver.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContentListProtocol$Biz {
    String CHARGE_SET_WINDOW_LEAD = "charge_set_window_lead";
    String COMMENT_SHARE_CARD = "comment_share_card";//评论分享卡片
    String KG_MV_DETAIL_PENDANT = "kg_mv_detail_pendant";
    String KG_MV_DETAIL_PROGRESS_BAR = "kg_mv_detail_progress_bar";
    String RANK_SONG_LIST_ACTIVITY = "kg_rank_region_link";
    String RINGTONE_PENDANT = "video_ringing_aitivity_show";
    String RINGTONE_SIDEBAR = "kugou_sidebar_charge";
    String KG_COLOR_RINGTONE_SIDEBAR = "kugou_sidebar_ringing";

}
