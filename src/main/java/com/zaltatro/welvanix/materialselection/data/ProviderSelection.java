/*
 * Supplies the filter, its arguments and the columns for one provider query.
 */
package com.zaltatro.welvanix.materialselection.data;

public interface ProviderSelection {
    String getSelection();
    String[] getSelectionArgs();
    String[] getProjection();
}
