/*
 * Mutable holder for the options of creating a room without UI: title, room mode, mic mode,
 * password and song id. The numeric fields are boxed, so null can stand for a value that was never
 * given. Each getter and setter first lets SwordProxy take over when SwordSwitches.switches2 is
 * non-null and the proxy reports support; the getter then returns that result cast to the field
 * type, and the setter returns without storing.
 */
package com.zaltatro.ktv.android.oblerex.entity.createroom;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 非UI创建房间录的额外参数高阶类
 */
public class KtvNoUICreateRoomExtras {

    /**
     * Kept exactly as passed; no null, empty or length check is made here or in the setter.
     */
    private String roomTitle;

    private Integer roomMode;

    private Integer micMode;

    private String password;

    /**
     * Neither constructor sets this, so it stays null unless setSongId is called.
     */
    private Long songId;

    /**
     * All fields start null; fill them through the setters.
     */
    public KtvNoUICreateRoomExtras() {

    }

    public KtvNoUICreateRoomExtras(String roomTitle, Integer roomMode, Integer micMode, String password) {
        this.roomTitle = roomTitle;
        this.roomMode = roomMode;
        this.micMode = micMode;
        this.password = password;
    }

    public Integer getMicMode() {
        if (SwordSwitches.switches2 != null) {
            // The cast assumes the proxy returns an Integer; any other type throws
            // ClassCastException here.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 200179837178391L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return micMode;
    }

    public String getPassword() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 200188427113489L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return password;
    }

    public Integer getRoomMode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 200171247243797L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return roomMode;
    }

    public String getRoomTitle() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 200162657309203L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return roomTitle;
    }

    public Long getSongId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 200197017048083L);
            if (result.isSupported) {
                // A null proxy result passes the cast, so this getter can return null even on the
                // proxy path.
                return (Long) result.result;
            }
        }
        return songId;
    }

    /**
     * When the proxy handles the call, the field keeps its old value; the same holds for every
     * setter below.
     */
    public void setMicMode(Integer micMode) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(micMode, this, 200184132146192L).isSupported) {
            return;
        }
        this.micMode = micMode;
    }

    public void setPassword(String password) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(password, this, 200192722080786L).isSupported) {
            return;
        }
        this.password = password;
    }

    public void setRoomMode(Integer roomMode) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(roomMode, this, 200175542211094L).isSupported) {
            return;
        }
        this.roomMode = roomMode;
    }

    public void setRoomTitle(String roomTitle) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(roomTitle, this, 200166952276500L).isSupported) {
            return;
        }
        this.roomTitle = roomTitle;
    }

    public void setSongId(Long songId) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(songId, this, 200201312015380L).isSupported) {
            return;
        }
        this.songId = songId;
    }
}
