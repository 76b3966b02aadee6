/*
 * Declares no members, so implementers need to provide no methods.
 */
package com.zaltatro.ktv.android.common.adapter.recyclerview;

public interface KGMultiItemTypeAdapter$DataSetChangedAgent {
}
