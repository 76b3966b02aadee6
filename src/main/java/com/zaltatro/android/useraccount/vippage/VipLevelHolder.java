/*
 * Holds one int level, which the constructor sets and which is only read afterwards.
 */
package com.zaltatro.android.useraccount.vippage;

public class VipLevelHolder {
    private int level;

    public VipLevelHolder(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
