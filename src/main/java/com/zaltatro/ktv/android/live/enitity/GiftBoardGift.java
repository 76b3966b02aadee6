/*
 * Holds one gift entry of a gift board: a lit or unlit status, a group id, one or more gift ids,
 * an image, a name, a collected count and a price. Each getter and setter first checks
 * SwordSwitches.switches2. When it is non-null, the call is offered to SwordProxy with this object
 * and a constant key. A result flagged isSupported then replaces the normal field read, or makes
 * the setter return without assigning. Otherwise each accessor simply reads or writes its field,
 * and isLightUp derives a boolean from the status.
 */
package com.zaltatro.ktv.android.live.enitity;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * A plain mutable holder with no constructor logic, so every int field starts at 0 and every
 * reference at null until set.
 */
public class GiftBoardGift {
    private int boardStatus;//0,未点亮，1,点亮
    private int giftGroupId;//礼物组id
    /**
     * May hold several ids for one entry; setGiftIds stores the list by reference, so later
     * changes to the caller's list show through getGiftIds.
     */
    private List<Integer> giftIds;//礼物ids,有可能是一组礼物
    private String giftImg;//礼物图片
    private String giftName;//礼物名称
    private int giftNum;//礼物收集数量
    private int giftPrice;//礼物价格

    public int getBoardStatus() {
        // The null check comes first, so when switches2 is absent the proxy is never consulted and
        // the field is returned directly.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195876279883797L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return boardStatus;
    }

    public int getGiftGroupId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195824740275729L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return giftGroupId;
    }

    public List<Integer> getGiftIds() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195833330210323L);
            if (result.isSupported) {
                // Unchecked cast: only the List type is checked at runtime, not that its elements
                // are Integers.
                return (List<Integer>) result.result;
            }
        }
        return giftIds;
    }

    public String getGiftImg() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195841920144917L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return giftImg;
    }

    public String getGiftName() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195850510079511L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return giftName;
    }

    public int getGiftNum() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195867689949203L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return giftNum;
    }

    public int getGiftPrice() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195859100014609L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return giftPrice;
    }

    public boolean isLightUp(){
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195884869818391L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reads the field directly rather than through getBoardStatus, so a proxied status is not
        // seen here; only the value 1 counts as lit, so 0, 2 or -1 all give false.
        return boardStatus==1;
    }

    public void setBoardStatus(@IntRange(to = Long.MAX_VALUE) int boardStatus) {
        // The && short-circuits, so proxy1Arg runs only when switches2 is non-null; an isSupported
        // result skips the assignment and the field keeps its old value.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(boardStatus, this, 195880574851094L).isSupported) {
            return;
        }
        this.boardStatus = boardStatus;
    }

    public void setGiftGroupId(@IntRange(to = Long.MAX_VALUE) int giftGroupId) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(giftGroupId, this, 195829035243026L).isSupported) {
            return;
        }
        this.giftGroupId = giftGroupId;
    }

    public void setGiftIds(List<Integer> giftIds) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(giftIds, this, 195837625177620L).isSupported) {
            return;
        }
        this.giftIds = giftIds;
    }

    public void setGiftImg(String giftImg) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(giftImg, this, 195846215112214L).isSupported) {
            return;
        }
        this.giftImg = giftImg;
    }

    public void setGiftName(String giftName) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(giftName, this, 195854805047312L).isSupported) {
            return;
        }
        this.giftName = giftName;
    }

    public void setGiftNum(@IntRange(to = Long.MAX_VALUE) int giftNum) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(giftNum, this, 195871984916500L).isSupported) {
            return;
        }
        this.giftNum = giftNum;
    }

    public void setGiftPrice(@IntRange(to = Long.MAX_VALUE) int giftPrice) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(giftPrice, this, 195863394981906L).isSupported) {
            return;
        }
        this.giftPrice = giftPrice;
    }

}
