/*
 * Holds a list of CardRoom entries and a background image URL string, with a getter and setter for
 * each. Each accessor first checks SwordSwitches.switches2. When it is non-null and the SwordProxy
 * call reports isSupported, a getter returns the proxy's result and a setter returns without
 * assigning the field.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class CardMineRoomResp {
    private String specialRoomBgImg;
    private List<CardRoom> cardRooms;

    public CardMineRoomResp() {
    }

    /**
     * Takes the list before the image URL, the reverse of the field order. Because the two types
     * differ, a call with the arguments swapped does not compile.
     */
    public CardMineRoomResp(List<CardRoom> cardRooms, String specialRoomBgImg) {
        this.cardRooms = cardRooms;
        this.specialRoomBgImg = specialRoomBgImg;
    }

    public String getSpecialRoomBgImg() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 199703095801872L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }
        return specialRoomBgImg;
    }

    public void setSpecialRoomBgImg(String specialRoomBgImg) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(specialRoomBgImg, this, 199707390769169L).isSupported) {
            return;
        }
        this.specialRoomBgImg = specialRoomBgImg;
    }

    public List<CardRoom> getCardRooms() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 199694505866774L);
            if (proxyRet.isSupported) {
                return (List) proxyRet.result;
            }
        }
        // Returns the stored list reference itself, so changes the caller makes to it are seen by
        // this object. The result is null until a constructor, the setter or reflection assigns
        // the field.
        return cardRooms;
    }

    public void setCardRooms(List<CardRoom> cardRooms) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(cardRooms, this, 199698800834071L).isSupported) {
            return;
        }
        this.cardRooms = cardRooms;
    }
}
