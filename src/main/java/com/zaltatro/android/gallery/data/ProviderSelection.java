/*
 * Contract for the selection, selection arguments and column projection of a query.
 */
package com.zaltatro.android.gallery.data;

/**
 * @description 获取查询条件
 */
public interface ProviderSelection {
    String getSelection();
    String[] getSelectionArgs();
    String[] getProjection();
}
