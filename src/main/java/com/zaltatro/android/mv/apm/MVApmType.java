/*
 * Defines a runtime-retained annotation type whose two constants hold the MVFetchPlayUrlApm and
 * CollectSpecialPlayUris classes as typed Class values.
 */
package com.zaltatro.android.mv.apm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import apm.CollectSpecialPlayUris;

/**
 * 描述： MV 采集点类型
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MVApmType {
    Class<MVFetchPlayUrlApm> FETCH_PLAY_URL = MVFetchPlayUrlApm.class;
    Class<CollectSpecialPlayUris> BATCH_QUERY_QUALITY = CollectSpecialPlayUris.class;

}
