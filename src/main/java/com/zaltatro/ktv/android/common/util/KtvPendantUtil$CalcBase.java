/*
 * Empty annotation type; without @Retention it defaults to class-file retention.
 */
package com.zaltatro.ktv.android.common.util;

@interface KtvPendantUtil$CalcBase {
}
