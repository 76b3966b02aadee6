/*
 * Holds a paged result with status and error code, then a Data block with total, page, page size
 * and a list of Item records. Each Item carries album, singer and song names, a privilege value
 * and two nested objects, Trans_param and Res. The @SerializedName keys tell Gson which JSON key
 * fills each private field; fields without the annotation are matched by their own names. Only the
 * outer class declares accessors, and getData and setData run the SwordSwitches/SwordProxy check
 * before using the field.
 */
package com.zaltatro.android.app.miniapp.main.hostmgr.dispatcher.musiclib;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class TeenagerMusicSearchResponse implements INoProguard {

    @SerializedName("status") private int status;
    /**
     * Exposed through getErrcode and setErrcode despite the different name.
     */
    @SerializedName("error_code") private int error_code;
    @SerializedName("data") private Data data;


    public Data getData() {
        // Hotfix hook: a loaded patch may supply the result instead
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 253347236592154L);
            if (result.isSupported) {
                return (Data) result.result;
            }
        }
        return data;
    }

    public void setData(Data data) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(data, this, 253351531559451L).isSupported) {
            return;
        }
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrcode() {
        return error_code;
    }

    public void setErrcode(int errcode) {
        this.error_code = errcode;
    }

    public static class Data implements INoProguard {
        @SerializedName("total") private int total;
        @SerializedName("page") private int page;
        /**
         * The JSON key is pagesize while the field is pageSize; the annotation bridges the two, so
         * renaming the field is safe but the key must stay.
         */
        @SerializedName("pagesize") private int pageSize;
        @SerializedName("lists") private List<Item> lists;

    }

    public static class Item implements INoProguard {
        /**
         * Item keys are capitalised in the JSON, unlike the camel-case field names they fill.
         */
        @SerializedName("AlbumID") private String albumId;
        @SerializedName("AlbumName") private String albumName;
        @SerializedName("EvleLioID") private String evleLioId;
        @SerializedName("Privilege") private int privilege;
        @SerializedName("SingerName") private String singerName;
        @SerializedName("SongName") private String songName;
        /**
         * No annotation here, so Gson matches the JSON keys trans_param and Res exactly; renaming
         * either field changes which key is read.
         */
        private Trans_param trans_param;
        private Res Res;
    }

    public static class Trans_param implements INoProguard {
        /**
         * Field names double as JSON keys, so they must keep their exact spelling and case.
         */
        private long cid;
        private int cpy_attr0;
        private int cpy_grade;
        private int cpy_level;
        private String appid_block;
        private int pay_block_tpl;
        private int display;
        private int display_rate;
        private int musicpack_advance;
    }

    public static class Res implements INoProguard {
        /**
         * The capitalised names are the keys Gson matches, so these fields cannot be renamed to
         * camel case without an annotation.
         */
        private int PayType;
        private int PkgPrice;
        private int Price;
        private int FailProcess;
        private int Privilege;
    }




}
