/*
 * Summarises a gift board panel: the text for going to the gift collection page, the list of
 * GiftBoardGift entries, an open flag, and counts of collected and total gift kinds. The accessors
 * follow the same SwordSwitches and SwordProxy pattern as GiftBoardGift: a supported proxy result
 * overrides a getter's return value or suppresses a setter's assignment.
 */
package com.zaltatro.ktv.android.live.enitity;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 礼物信息配置面板信息
 */
public class GiftBoardShortInfo {
    /**
     * Shared instance with every field at its default: null boardLink and list, open false, both
     * counts 0. Every caller gets the same object, so a setter called on it changes what every
     * holder of EMPTY sees, and getList on it returns null, not an empty list.
     */
    public static final GiftBoardShortInfo EMPTY = new GiftBoardShortInfo();
    private String boardLink;//前往礼物集合页所用文案
    private List<GiftBoardGift> list;
    private boolean open;
    /**
     * Stored as given; nothing here derives it from list, so rightGift 3 and totalGift 8 stay as
     * set even if list holds a different number of lit entries.
     */
    private int rightGift;//已收的礼物种类
    private int totalGift;//总的礼物种类

    public String getBoardLink() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195923524525072L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return boardLink;
    }

    public List<GiftBoardGift> getList() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195914934589974L);
            if (result.isSupported) {
                return (List<GiftBoardGift>) result.result;
            }
        }
        return list;
    }

    public int getRightGift() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195906344655380L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return rightGift;
    }

    public int getTotalGift() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195897754720786L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return totalGift;
    }

    public boolean isOpen() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195889164786192L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return open;
    }

    public void setBoardLink(String boardLink) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(boardLink, this, 195927819492369L).isSupported) {
            return;
        }
        this.boardLink = boardLink;
    }

    public void setList(List<GiftBoardGift> list) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(list, this, 195919229557271L).isSupported) {
            return;
        }
        // Keeps the caller's list by reference; no copy or null check is made.
        this.list = list;
    }

    public void setOpen(boolean open) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(open, this, 195893459753489L).isSupported) {
            return;
        }
        this.open = open;
    }

    public void setRightGift( @IntRange(to = Long.MAX_VALUE) int rightGift) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(rightGift, this, 195910639622677L).isSupported) {
            return;
        }
        this.rightGift = rightGift;
    }

    public void setTotalGift(@IntRange(to = Long.MAX_VALUE) int totalGift) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(totalGift, this, 195902049688083L).isSupported) {
            return;
        }
        this.totalGift = totalGift;
    }
}
