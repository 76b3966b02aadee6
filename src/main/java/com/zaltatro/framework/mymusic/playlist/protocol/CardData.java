/*
 * Holds a status code, an error code, a user id, two version counters, a count and a list of
 * cover-picture entries, written through setters and read through getters. Most accessors first
 * check SwordSwitches.switches4: when it is non-null, SwordProxy is asked, and a supported result
 * either replaces what a getter returns or makes a setter skip its write. So a stored field and
 * what a caller sees can differ. getStatus, setStatus, toString and the nested CoverPicData skip
 * that check and touch the fields directly.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import com.tencent.qqmusic.sword.SwordProxy;

import java.util.List;

public class CardData {

    private int status;
    private int errorCode;
    private long userid;
    private int totalVer;
    private int preTotalVer;
    private int listCount;
    /**
     * Package-private, so other code in this package can read or replace the list directly, which
     * skips the hook in getPicDataList and setPicDataList.
     */
    List<CoverPicData> picDataList;

    public List<CoverPicData> getPicDataList() {
        // If switches4 is null the proxy is never asked, and the stored reference comes back as
        // is, so the caller shares this very list object.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 319867689527842L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return picDataList;
    }

    public int getPreTotalVer() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 319850509658150L);
            if (result.isSupported) {
                // The hook must supply an Integer here: a null result throws NullPointerException
                // on unboxing, and any other type throws ClassCastException.
                return (Integer) result.result;
            }
        }
        return preTotalVer;
    }

    /**
     * Unlike the other accessors here, status is read and written with no hook check.
     */
    public int getStatus() {
        return status;
    }

    public int getTotalVer() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 319876279462436L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return totalVer;
    }

    public void setErrorCode(int errorCode) {
        // The short-circuit decides whether the proxy is asked. If switches4 is null, proxy1Arg is
        // never called and the field is written. Otherwise the write happens only when the proxy
        // marks the call unsupported, so a supported result leaves errorCode at its old value.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(errorCode, this, 319889164364327L).isSupported) {
            this.errorCode = errorCode;
        }
    }

    public void setListCount(int listCount) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(listCount, this, 319863394560545L).isSupported) {
            this.listCount = listCount;
        }
    }

    public void setPicDataList(List<CoverPicData> picDataList) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(picDataList, this, 319871984495139L).isSupported) {
            // Keeps the caller's reference without copying it, so later changes to that list show
            // through getPicDataList; null is accepted and prints as picDataList=null.
            this.picDataList = picDataList;
        }
    }

    public void setPreTotalVer(int preTotalVer) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(preTotalVer, this, 319854804625447L).isSupported) {
            this.preTotalVer = preTotalVer;
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalVer(int totalVer) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(totalVer, this, 319880574429733L).isSupported) {
            this.totalVer = totalVer;
        }
    }

    public void setUserid(long userid) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(userid, this, 319846214690853L).isSupported) {
            this.userid = userid;
        }
    }

    @Override
    public String toString() {
        return "CloudMusicCoverPicData{" +
                "status=" + status +
                ", errorCode=" + errorCode +
                ", userid=" + userid +
                ", totalVer=" + totalVer +
                ", preTotalVer=" + preTotalVer +
                ", listCount=" + listCount +
                ", picDataList=" + picDataList +
                '}';
    }

    /**
     * Plain holder with public mutable fields and no hook checks, so any code can read or write
     * them directly.
     */
    public static class CoverPicData {
        public int listId;
        public int code;
        public int type;
        public String pic;

        @Override
        public String toString() {
            return "CoverPicData{" +
                    "listid=" + listId +
                    ", code=" + code +
                    ", type=" + type +
                    ", pic='" + pic + '\'' +
                    '}';
        }
    }
}
