/*
 * Holds one page of recommended rooms together with values such as return_num and last_seq_id, all
 * in public fields that Gson or callers can fill directly. Only return_num and room_list have
 * accessors. Those accessors, like print, hand the call to SwordProxy first when
 * SwordSwitches.switches2 is non-null and the result is supported. Because the fields are public,
 * direct field access skips that proxy check entirely.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class RecommendRoomList {
    /**
     * Starts as an empty ArrayList, so print and callers can call size() on a fresh instance
     * without a null check.
     */
    public List<CardRoom> room_list = new ArrayList<>();
    /**
     * This second room list has no initializer and no accessor, so it stays null until something
     * assigns it.
     */
    public List<CardRoom> list;
    @SerializedName("special_room_imgs")
    public String specialRoomBgImg;
    public int return_num;
    public long last_seq_id;
    @SerializedName("has_follow")
    public int hasFollow;
    public int new_sort;

    public int getReturn_num() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 199892074365460L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }
        return return_num;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes show up in this
     * object, unless the proxy supplies its own list.
     */
    public List<CardRoom> getRoom_list() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 199900664300054L);
            if (swordProxyResult.isSupported) {
                return (List<CardRoom>) swordProxyResult.result;
            }
        }
        return room_list;
    }

    /**
     * Logs return_num next to the real list size under tag roomlist, for example "return_num:10
     * room_list:8", which shows when the reported count and the list differ.
     */
    public void print() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 199909254235152L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        // room_list must be non-null here because size() is called on it; after
        // setRoom_list(null), this line throws NullPointerException.
        Log.d("roomlist", "return_num:" + return_num + " room_list:" + room_list.size());
    }

    public void setReturn_num(int return_num) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(return_num, this, 199896369332757L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.return_num = return_num;
    }

    /**
     * Stores the caller's list by reference and without a null check, unless a supported proxy
     * result returns first and keeps the old list.
     */
    public void setRoom_list(List<CardRoom> room_list) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(room_list, this, 199904959267351L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.room_list = room_list;
    }
}
