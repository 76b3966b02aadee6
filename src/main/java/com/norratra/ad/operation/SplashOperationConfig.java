/*
 * A KvStorageBase opened with the fixed name tme_ad_operation_splash; it adds no members.
 */
package com.norratra.ad.operation;

import com.norratra.ad.storage3.KvStorageBase;

/**
 * 开屏的运营策略配置
 */
public final class SplashOperationConfig extends KvStorageBase {

    public SplashOperationConfig() {
        super("tme_ad_operation_splash");
    }
}
