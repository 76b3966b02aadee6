/*
 * Generic interface with no members; its type parameter constrains nothing.
 */
package com.zaltatro.ktv.android.common.adapter.recyclerview;

public interface KGMultiItemTypeAdapter$OnItemClickListener<T>
{
}
