/*
 * Tracks the current page value and which of three screens are showing, both kept in
 * GlobalVariableAccess: the page value as a long in slot 89 and a showing-state bitmask as an int
 * in slot 104. setPageShowing maps a page index through toStateBit and hands it to
 * updatePageState, which rewrites only the bits of that index. isStateShowing reads the bit back.
 * Only 1, 2 and 4 are accepted indexes, logged as Player, Queue and Lock.
 */
package com.zaltatro.common.datacollect;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.GlobalVariableAccess;

public class PageStateReporter {

    /**
     * 获取当前页面值
     */
    public static long getPageValue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr = SwordProxy.proxy0Arg(null, 429823147375147L);
            if (spr.isSupported) {
                return ((Long) spr.result).longValue();
            }
        }
        return GlobalVariableAccess.getInstance().getLong(89, 0L);
    }

    /**
     * Accepts only the single-bit indexes 1, 2 and 4 and returns them unchanged; anything else
     * throws IllegalArgumentException, so isStateShowing and setPageShowing(true, ...) must get
     * one of these.
     */
    private static int toStateBit(int pageIndex) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr = SwordProxy.proxy1Arg(pageIndex, null, 429810262473256L);
            if (spr.isSupported) {
                return ((Integer) spr.result).intValue();
            }
        }
        switch (pageIndex) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 4:
                return 4;
            default:
                throw new IllegalArgumentException("UnKnown mask :0x" + Integer.toHexString(pageIndex));
        }
    }
    private static int getPageStateBits() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr = SwordProxy.proxy0Arg(null, 429801672538158L);
            if (spr.isSupported) {
                return ((Integer) spr.result).intValue();
            }
        }
        return GlobalVariableAccess.getInstance().getInt(104, 0);
    }

    /**
     * Log label for an index; unknown values give the string null instead of throwing.
     */
    private static String describeState(int pageIndex) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr = SwordProxy.proxy1Arg(pageIndex, null, 429814557440553L);
            if (spr.isSupported) {
                return (String) spr.result;
            }
        }
        switch (pageIndex) {
            case 1:
                return "Player";
            case 2:
                return "Queue";
            case 4:
                return "Lock";
            default:
                return "null";
        }
    }

    /**
     * 判断是否正在显示页面
     */
    public static boolean isStateShowing(int pageIndex) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr = SwordProxy.proxy1Arg(pageIndex, null, 429831737309741L);
            if (spr.isSupported) {
                return ((Boolean) spr.result).booleanValue();
            }
        }
        // Example: with stored bits 5 (Player and Lock), index 4 gives 5 & 4 = 4, equal to 4, so
        // showing; index 2 gives 5 & 2 = 0, not 2, so hiding.
        return (getPageStateBits() & pageIndex) == toStateBit(pageIndex);
    }

    /**
     * Replaces the bits selected by mask with those from state and keeps the rest: old 5, mask 2,
     * state 2 gives (~2 & 5) | (2 & 2) = 7; old 7, mask 4, state 0 gives 3.
     */
    private static void updatePageState(int state, int mask) {
        String newValue;
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(state, mask, null, 429805967505455L).isSupported) {
            int oldValue = getPageStateBits();
            int newValue2 = (~mask & oldValue) | (mask & state);
            // Stores and logs only when some bit actually changed, so repeating the same state
            // does nothing.
            if ((oldValue ^ newValue2) != 0) {
                GlobalVariableAccess.getInstance().setInt(104, newValue2);
                if (DebugLog.anyLogEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(describeState(mask));
                    sb.append(" = ");
                    if (isStateShowing(mask)) {
                        newValue = "showing";
                    } else {
                        newValue = "hiding";
                    }
                    sb.append(newValue);
                    DebugLog.logInfoWithStack("selvarel-source-pagestate", sb.toString());
                }
            }
        }
    }

    /**
     * 保存当前页面值
     *
     * @param value         值
     * @param reportByExtra 来源路径，仅用于日志
     */
    public static void reportPageValue(long value, String reportByExtra) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Long.valueOf(value), reportByExtra, null, 429818852407850L).isSupported) {
            return;
        }
        GlobalVariableAccess.getInstance().setLong(89, value);
        DebugLog.logDebugPair("selvarel-source", "   当前页面值 = " + value + "\n\t" + " path = " + reportByExtra + " \n\t" + " ");
    }

    /**
     * 界面显示状态
     *
     * @param isShowing true:正在显示 false：已经停止显示
     */
    public static void setPageShowing(boolean isShowing, int pageIndex) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy2Arg(new Boolean(isShowing), Integer.valueOf(pageIndex), null, 429827442342444L).isSupported) {
                return;
            }
        }
        // Showing passes the index's own bit, hiding passes 0, so the same mask sets or clears
        // that bit.
        updatePageState(isShowing ? toStateBit(pageIndex) : 0, pageIndex);
    }
}
