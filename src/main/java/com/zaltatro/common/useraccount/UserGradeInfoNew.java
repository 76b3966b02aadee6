/*
 * Holds one user-grade response as public fields: grade, points, timing, medal data and a
 * profile-completion percentage. isSucceed accepts a response only when status is 1 and errorCode
 * is 0. The two profile-completion methods look up a per-user click flag in SettingPrefs, keyed by
 * the current user id from CommonEnvManager rather than the userID field. From that flag they
 * choose the prompt text and decide whether the completion prompt may be shown.
 */
package com.zaltatro.common.useraccount;

import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.setting.operator.UserWhiteListPrefs;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

public final class UserGradeInfoNew implements PtcBaseEntity {
    /**
     * 请求结果状态，1为成功
     */
    public int status;
    public int errorCode;
    public long userID;
    public int currentGrade;
    public int nextGrade;
    public long currentPoint;
    public long minPointOfCurrentGrade;
    public long minPointOfNextGrade;
    public int speedType;
    /**
     * 服务器当前时间
     */
    public long serverTime;
    /**
     * 累积听歌总时长
     */
    public long netTotalMinutes;
    public long d_sec = 0;
    public long diff_sec;
    public long localMillis;
    public int medal_total;
    public String last_big_pic;
    public String medal_index_url;
    public String originalData;
    public String medal_type;
    public String singer_avatar;
    /**
     * Defaults to 100, so isShowCompleteInfoValid stays false until a value below 100 is assigned.
     */
    public int finish_percent = 100;
    public boolean isUpdateFinishPercent = false;

    /**
     * A null argument returns false. Both conditions are required, so status 1 with errorCode 5
     * still fails.
     */
    public static boolean isSucceed(UserGradeInfoNew ugin) {
        if (ugin != null) {
            if (ugin.status == 1 && ugin.errorCode == 0) {
                return true;
            }
        }
        return false;
    }

    public String getInfoPercentInfo() {
        // The percentage text is used only after the current user has clicked and finish_percent
        // is above 0. For example, clicked with 40 gives the progress string with "40%". Not
        // clicked, or a value of 0, gives the click prompt instead.
        if (SettingPrefs.getInstance().hasClickCompleteUserInfoAccount(String.valueOf(CommonEnvManager.getUserId())) && finish_percent > 0) {
            return AppState.getContext().getString(R.string.kg_navigation_user_info_compete_progress, String.valueOf(finish_percent) + "%");
        }
        return AppState.getContext().getString(R.string.kg_navigation_click_compelete_userinfo);
    }

    /**
     * Valid only for 0 to 99 inclusive; 100, or a negative value, hides the prompt whatever the
     * config flag or white list says.
     */
    public boolean isShowCompleteInfoValid() {
        return finish_percent >= 0 && finish_percent < 100 && ConfigManager2.getInstance().isEnabled(CommonConfigKeys.personalDataComplete) && isRealWhiteList();
    }

    private boolean isRealWhiteList() {
        // A user who has not clicked yet always passes. Once they have clicked, the white-list
        // lookup for the current user id decides.
        if (!SettingPrefs.getInstance().hasClickCompleteUserInfoAccount(String.valueOf(CommonEnvManager.getUserId()))) {
            if(DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("dev-log","userId:" + userID + "has not click");
            return true;
        }
        boolean result = UserWhiteListPrefs.isWhiteListed(String.valueOf(CommonEnvManager.getUserId()));
        if(DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("dev-log","userId:" + userID + "has  click--" + result);
        return result;
    }

    @Override
    public String toString() {
        // Leaves out originalData, finish_percent and isUpdateFinishPercent.
        return "UserGradeInfoNew{" +
                "status=" + status +
                ", errorCode=" + errorCode +
                ", userID=" + userID +
                ", currentGrade=" + currentGrade +
                ", nextGrade=" + nextGrade +
                ", currentPoint=" + currentPoint +
                ", minPointOfCurrentGrade=" + minPointOfCurrentGrade +
                ", minPointOfNextGrade=" + minPointOfNextGrade +
                ", speedType=" + speedType +
                ", serverTime=" + serverTime +
                ", netTotalMinutes=" + netTotalMinutes +
                ", d_sec=" + d_sec +
                ", diff_sec=" + diff_sec +
                ", localMillis=" + localMillis +
                ", medal_total=" + medal_total +
                ", last_big_pic=" + last_big_pic +
                ", medal_index_url=" + medal_index_url +
                ", medal_type=" + medal_type +
                ", singer_avatar=" + singer_avatar +
                '}';
    }

}
