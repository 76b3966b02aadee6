/*
 * Holds one page of a room listing as parsed by Gson: the rooms, plus return_num and total_num,
 * with print writing a one-line summary to the debug log. Each getter and setter goes through the
 * same SwordProxy check as in Room. A supported proxy call supplies the returned value or skips
 * the assignment.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class RoomList {
    public int new_sort;
    public int return_num;
    @SerializedName("special_room_imgs")
    public String specialRoomBgImg;
    public int total_num;
    /**
     * Starts as an empty ArrayList, so print and callers of getRoom_list get a list even when the
     * JSON has no room_list key.
     */
    public List<Room> room_list = new ArrayList<>();

    public int getReturn_num() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 200690938294294L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return this.return_num;
    }

    public List<Room> getRoom_list() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 200708118163986L);
            if (proxy0Arg.isSupported) {
                return (List) proxy0Arg.result;
            }
        }
        // Returns the live list, not a copy, so changes a caller makes change this page.
        return this.room_list;
    }

    public int getTotal_num() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 200699528229392L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return this.total_num;
    }

    /**
     * Writes return_num, total_num and the list size under the tamsin tag. For example, 20, 135
     * and 20 rooms log return_num:20 total_num:135 room_list:20.
     */
    public void print() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 200716708098580L).isSupported) {
            // Calls size() on room_list, so this throws if room_list has been set to null.
            DebugLog.logDebugPair("tamsin", "return_num:" + this.return_num + " total_num:" + this.total_num + " room_list:" + this.room_list.size());
        }
    }

    public void setReturn_num(int i) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(i), this, 200695233261591L).isSupported) {
            this.return_num = i;
        }
    }

    public void setRoom_list(List<Room> list) {
        // Replaces the list reference itself. null is stored as given.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(list, this, 200712413131283L).isSupported) {
            this.room_list = list;
        }
    }

    public void setTotal_num(int i) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(i), this, 200703823196689L).isSupported) {
            this.total_num = i;
        }
    }
}
