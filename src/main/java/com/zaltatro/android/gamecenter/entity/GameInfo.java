/*
 * Holds one game card's data, such as ids, links, jump type and tags, with helpers for its online
 * status and a pipe-joined tag string.
 */
package com.zaltatro.android.gamecenter.entity;

import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class GameInfo implements PtcBaseEntity {

    /** 游戏类型 **/
    public int type;

    /** 游戏id **/
    public String miniAppId;

    /** 游戏icon **/
    public String icon;

    /** 游戏标题 **/
    public String title;

    /** 游戏路径 **/
    public String miniAppPath;

    /** 游戏链接 **/
    public String link;

    /** 房间id **/
    public String roomId;

    /** 跳转类型 默认为0 **/
    public int jumpType = JumpType.UNKNOW;

    /** 游戏标签 **/
    public List<String> tags;

    /** 小游戏状态（2:已上线） **/
    public int gameStatus;

    /**
     * 卡片id
     **/
    public int cardId;

    /**
     * Only status 2 counts as online.
     */
    public boolean isOnline() {
        return gameStatus == 2;
    }

    /**
     * Joins tags with "|"; null or empty tags give "", and for ["a","b"] the builder holds "a|b|"
     * before the trailing bar is removed, giving "a|b".
     */
    public String getTagsString() {
        if (ListUtil.isEmpty(tags)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for(String j : tags) {
            builder.append(j).append("|");
        }
        // Safe to drop the last char because the list is non-empty here, so at least one "|" was
        // appended.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Source-only constants for jumpType; the annotation is not kept in compiled classes, so
     * nothing checks it at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JumpType {
        /**
         * Default for jumpType when the server sets none.
         */
        int UNKNOW = 0;
        int MINI_GAME = 1;
        int ROOM = 2;
        int H5 = 3;
        int KTV = 4;
    }

}
