package com.zaltatro.framework.valrenix.audiobook;

/** Price state of an audiobook album for a program payment: count is the price, limit the special tag, offset the number of programs. */
public class AudiobookPayState {
    private int offset;
    private int count;
    private int limit;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
