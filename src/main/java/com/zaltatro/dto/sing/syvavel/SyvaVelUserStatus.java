package com.zaltatro.dto.sing.syvavel;

/** A friend's status in the king pk friend list: online (1), whether praise shows (1), praised by me (1), praise count. */
public class SyvaVelUserStatus {

    private int isOnline;
    private int showPraise;
    private int hasPraise;
    private long praiseNum;

    public int getIsOnline() {
        return isOnline;
    }

    public int getShowPraise() {
        return showPraise;
    }

    public int getHasPraise() {
        return hasPraise;
    }

    public void setHasPraise(int hasPraise) {
        this.hasPraise = hasPraise;
    }

    public long getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(long praiseNum) {
        this.praiseNum = praiseNum;
    }
}
