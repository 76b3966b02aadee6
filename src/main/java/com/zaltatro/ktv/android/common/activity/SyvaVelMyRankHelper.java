/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.zaltatro.ktv.android.common.activity;

public interface SyvaVelMyRankHelper {
}
