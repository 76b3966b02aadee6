/*
 * Generic interface with no members, so implementing it adds no methods.
 */
package com.zaltatro.ktv.android.common.adapter.abslistview;

public interface MultiItemTypeSupport<T>
{
}
