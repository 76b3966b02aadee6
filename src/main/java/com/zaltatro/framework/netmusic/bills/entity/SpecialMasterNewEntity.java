/*
 * Maps a talent response whose JSON keys data, error_code and status are bound to fields through
 * Gson's SerializedName. It adds a talentMaps field that carries no key annotation and is filled
 * through its setter.
 */
package com.zaltatro.framework.netmusic.bills.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.HashMap;
import java.util.List;

public class SpecialMasterNewEntity implements PtcBaseEntity {

    @SerializedName("data")
    private TalentData data;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("status")
    private int status;
    /**
     * Groups lists of untyped entries under integer keys. It stays null until setTalentMaps is
     * called or Gson finds a JSON key matching the field name.
     */
    private HashMap<Integer, List<Object>> talentMaps;

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public TalentData getData() {
        return data;
    }

    public HashMap<Integer, List<Object>> getTalentMaps() {
        return talentMaps;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setData(TalentData data) {
        this.data = data;
    }

    public void setTalentMaps(HashMap<Integer, List<Object>> talentMaps) {
        this.talentMaps = talentMaps;
    }

    /**
     * Holds the payload: an end flag, the talent and tag lists as untyped objects, and a total
     * count, with no accessors.
     */
    public static class TalentData {
        @SerializedName("talent_end_flag")
        private int talentEndFlag;
        @SerializedName("talent_list")
        private List<Object> talentList;
        @SerializedName("tag_list")
        private List<Object> tagList;
        @SerializedName("talent_total_num")
        private int talentTotalNum;
    }
}
