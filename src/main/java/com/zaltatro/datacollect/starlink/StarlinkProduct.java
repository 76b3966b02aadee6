/*
 * Lists the supported products with their numeric bizId, which other code compares against
 * DataCollectConfig.bizId to pick a message format.
 */
package com.zaltatro.datacollect.starlink;

public enum StarlinkProduct {
    CYLEVEL(10122, "未音") // 未音
    ,PULU(10124, "Pulu")// Pulu
    ;

    private final int bizId;
    private final String displayName;

    StarlinkProduct(int bizId, String displayName) {
        this.bizId = bizId;
        this.displayName = displayName;
    }

    public int getBizId() {
        return bizId;
    }
}
