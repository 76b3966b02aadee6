/*
 * Holds server switches and display limits for the comment, praise and reply prompts, along with
 * local counters of how often each was shown or acted on. The config part (the open flags, the
 * showWXIcon limits and the start indexes) comes in through setters. The local part (lastDataStr,
 * the popup map, the counter map and the guide list) is changed by the update methods and wiped by
 * cleanLocalData, which also stamps today's date. getLocalShowTotalNum sums only the three show
 * counters.
 */
package com.zaltatro.android.increase.entity;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.BiReportUtils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncreaseCommentEntity implements PtcBaseEntity {

    private boolean isTotalOpen = false;   //总开关
    private boolean isScenesOneOpen = false;
    private boolean isScenesThreeOpen = false;
    private boolean isScenesTwoOpen = false;

    /**
     * These limits and start indexes are plain values set from outside; nothing in this class
     * compares them with the local counters.
     */
    private int showWXIconTotalNum = 0;
    private int showWXIconCommentNum = 0;
    private int showWXIconPraiseNum = 0;
    private int showWXIconReplyNum = 0;
    private int startIndexPraise = 0;   //点赞
    private int startIndexComment = 0;   //评论
    private int startIndexReply = 0;   //回复



    public static final String KEY_INCREASE_PRAISE_SHOW_NUM = "KEY_INCREASE_PRAISE_SHOW_NUM";
    public static final String KEY_INCREASE_COMMENT_SHOW_NUM = "KEY_INCREASE_COMMENT_SHOW_NUM";
    public static final String KEY_INCREASE_REPLY_SHOW_NUM = "KEY_INCREASE_REPLY_SHOW_NUM";
    public static final String KEY_INCREASE_PRAISE_OPERATE_NUM = "KEY_INCREASE_PRAISE_OPERATE_NUM";
    public static final String KEY_INCREASE_COMMENT_OPERATE_NUM = "KEY_INCREASE_COMMENT_OPERATE_NUM";
    public static final String KEY_INCREASE_REPLY_OPERATE_NUM = "KEY_INCREASE_REPLY_OPERATE_NUM";

    public static final String KEY_INCREASE_PAGE_LIST_SHOW = "KEY_INCREASE_PAGE_LIST_SHOW";
    public static final String KEY_INCREASE_PAGE_DETAIL_SHOW = "KEY_INCREASE_PAGE_DETAIL_SHOW";

    /**
     * Only the three *_SHOW_NUM keys are listed, so OPERATE counts and any other key are left out
     * of getLocalShowTotalNum.
     */
    private static List<String> KEY_SHOW_LIST = new ArrayList<>();

    static {
        KEY_SHOW_LIST.add(KEY_INCREASE_PRAISE_SHOW_NUM);
        KEY_SHOW_LIST.add(KEY_INCREASE_COMMENT_SHOW_NUM);
        KEY_SHOW_LIST.add(KEY_INCREASE_REPLY_SHOW_NUM);
    }

    /**
     * Set to the current date by cleanLocalData and read back through getLastDataStr.
     */
    private String lastDataStr = "";  //上次数据更新的日期
    private Map<String, Boolean> pageShowTipsPopMap = new HashMap<>();  //每个页面 是否只弹一次的弹窗
    private Map<String, Integer> showOperateNumMap = new HashMap<>();   //每种场景动作/展示的次数
    private List<String> commentShowGuideList = new ArrayList<>();   //评论展示的首次引导

    /**
     * Clears every local record but leaves the switches, limits and start indexes untouched.
     */
    public void cleanLocalData() {
        if (pageShowTipsPopMap != null) {
            pageShowTipsPopMap.clear();
        }

        if (showOperateNumMap != null) {
            showOperateNumMap.clear();
        }

        if (commentShowGuideList != null) {
            commentShowGuideList.clear();
        }
        // Uses BiReportUtils' today date, so lastDataStr marks the day of the last reset.
        setLastDataStr(BiReportUtils.getTodayDate());
    }


    public void createTestData() {
        // Overwrites the config with fixed sample values only when report logging is enabled;
        // otherwise it does nothing.
        if (DebugLog.getReportLogEnabled()) {
            showWXIconTotalNum = 23;
            showWXIconCommentNum = 6;
            showWXIconPraiseNum = 10;
            showWXIconReplyNum = 8;
            startIndexPraise = 2;
            startIndexComment = 2;
            startIndexReply = 2;
            isTotalOpen = true;
            isScenesOneOpen = true;
            isScenesThreeOpen = true;
            isScenesTwoOpen = true;
        }
    }

    public String getLastDataStr() {
        return lastDataStr;
    }

    /**
     * @param key {@link #KEY_INCREASE_PRAISE_SHOW_NUM} 等
     */
    public int getLocalShowOperateNum(String key) {
        Integer result = showOperateNumMap.get(key);
        // A key that was never updated reads as 0; the ternary avoids unboxing a null.
        return result == null ? 0 : result;
    }

    public int getLocalShowTotalNum() {
        int totalNum = 0;
        // Example: praise shown 2 times, comment shown 3 times and reply operated 4 times gives 2
        // + 3 = 5, because the operate count is not in the list.
        for (String key : KEY_SHOW_LIST) {
            Integer result = showOperateNumMap.get(key);
            if (result == null) continue;
            totalNum += result;
        }
        return totalNum;
    }


    public boolean getPageShowTipsPop(String key) {
        // A missing map, an empty map or an absent key all read as false; the result is true only
        // after updatePageShowTipsPop has stored the key.
        if (pageShowTipsPopMap != null && pageShowTipsPopMap.size() > 0) {
            Boolean result = pageShowTipsPopMap.get(key);
            if (result != null) {
                return result;
            }
        }
        return false;
    }

    public int getShowWXIconCommentNum() {
        return showWXIconCommentNum;
    }

    public int getShowWXIconPraiseNum() {
        return showWXIconPraiseNum;
    }

    public int getShowWXIconReplyNum() {
        return showWXIconReplyNum;
    }

    public int getShowWXIconTotalNum() {
        return showWXIconTotalNum;
    }

    public int getStartIndexComment() {
        return startIndexComment;
    }

    public int getStartIndexPraise() {
        return startIndexPraise;
    }

    public int getStartIndexReply() {
        return startIndexReply;
    }

    public boolean isCommentShowGuide(String key) {
        // Returns true unless the key was recorded by updateCommentShowGuide; a null or empty
        // list, or an empty key, also yields true.
        if (commentShowGuideList != null && commentShowGuideList.size() > 0) {
            if (!TextUtils.isEmpty(key)) {
                // Presence is checked by equals, so keys must match exactly.
                return !commentShowGuideList.contains(key);
            }
        }
        return true;
    }

    public boolean isScenesOneOpen() {
        return isScenesOneOpen;
    }

    public boolean isScenesThreeOpen() {
        return isScenesThreeOpen;
    }

    public boolean isScenesTwoOpen() {
        return isScenesTwoOpen;
    }

    public boolean isTotalOpen() {
        return isTotalOpen;
    }


    public void setLastDataStr(String lastDataStr) {
        this.lastDataStr = lastDataStr;
    }

    public void setScenesOneOpen(boolean scenesOneOpen) {
        isScenesOneOpen = scenesOneOpen;
    }

    public void setScenesThreeOpen(boolean scenesThreeOpen) {
        isScenesThreeOpen = scenesThreeOpen;
    }

    public void setScenesTwoOpen(boolean scenesTwoOpen) {
        isScenesTwoOpen = scenesTwoOpen;
    }

    public void setShowWXIconCommentNum(int showWXIconCommentNum) {
        this.showWXIconCommentNum = showWXIconCommentNum;
    }

    public void setShowWXIconPraiseNum(int showWXIconPraiseNum) {
        this.showWXIconPraiseNum = showWXIconPraiseNum;
    }

    public void setShowWXIconReplyNum(int showWXIconReplyNum) {
        this.showWXIconReplyNum = showWXIconReplyNum;
    }

    public void setShowWXIconTotalNum(int showWXIconTotalNum) {
        this.showWXIconTotalNum = showWXIconTotalNum;
    }

    public void setStartIndexComment(int startIndexComment) {
        this.startIndexComment = startIndexComment;
    }

    public void setStartIndexPraise(int startIndexPraise) {
        this.startIndexPraise = startIndexPraise;
    }

    public void setStartIndexReply(int startIndexReply) {
        this.startIndexReply = startIndexReply;
    }

    public void setTotalOpen(boolean totalOpen) {
        isTotalOpen = totalOpen;
    }

    @Override
    public String toString() {
        return "IncreaseCommentEntity{" +
                "isTotalOpen=" + isTotalOpen +
                ", isScenesOneOpen=" + isScenesOneOpen +
                ", isScenesThreeOpen=" + isScenesThreeOpen +
                ", isScenesTwoOpen=" + isScenesTwoOpen +
                ", showWXIconTotalNum=" + showWXIconTotalNum +
                ", showWXIconCommentNum=" + showWXIconCommentNum +
                ", showWXIconPraiseNum=" + showWXIconPraiseNum +
                ", showWXIconReplyNum=" + showWXIconReplyNum +
                ", startIndexPraise=" + startIndexPraise +
                ", startIndexComment=" + startIndexComment +
                ", startIndexReply=" + startIndexReply +
                ", pageShowTipsPopMap=" + pageShowTipsPopMap +
                ", lastDataStr='" + lastDataStr + '\'' +
                ", showOperateNumMap=" + showOperateNumMap +
                '}';
    }


    /**
     * 评论展示的首次引导
     */
    public void updateCommentShowGuide(String key) {
        // The list is created lazily; the same key can be added more than once, and
        // isCommentShowGuide only checks whether it is present.
        if (commentShowGuideList == null) {
            commentShowGuideList = new ArrayList<>();
        }
        commentShowGuideList.add(key);
    }

    /**
     * 更新对应场景的操作数量
     *
     * @param key {@link #KEY_INCREASE_PRAISE_SHOW_NUM} 等
     */
    public void updateLocalShowOperateNum(String key) {
        // The map is recreated if it is null, so updates never fail on a missing map.
        if (showOperateNumMap == null) {
            showOperateNumMap = new HashMap<>();
        }
        Integer result = showOperateNumMap.get(key);
        // An absent key starts at 1, and an existing count goes up by one, so 3 becomes 4.
        result = (result == null) ? 1 : (++result);
        showOperateNumMap.put(key, result);
    }


    /**
     * @param key {@link #KEY_INCREASE_PAGE_LIST_SHOW} 等
     */
    public void updatePageShowTipsPop(String key) {
        if (pageShowTipsPopMap == null) {
            pageShowTipsPopMap = new HashMap<>();
        }
        // Only ever stores true; no method here sets an entry back to false, and only
        // cleanLocalData removes entries.
        pageShowTipsPopMap.put(key, true);
    }
}
