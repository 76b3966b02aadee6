// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): memory plugin config (debug switch, bitmap size thresholds in bytes, the SDK defaults 0 = no threshold configured).
package com.lordaren.ixvato.memory.common;

public class IxvaToMemoryConfig {
    private boolean openDebug;
    private long exceedInvisibleBitmapSizeThreshold;
    private long bigBitmapThreshold;

    public void setOpenDebug(boolean openDebug) {
        this.openDebug = openDebug;
    }

    public boolean isOpenDebug() {
        return openDebug;
    }

    public long getExceedInvisibleBitmapSizeThreshold() {
        return exceedInvisibleBitmapSizeThreshold;
    }

    public long getBigBitmapThreshold() {
        return bigBitmapThreshold;
    }
}
