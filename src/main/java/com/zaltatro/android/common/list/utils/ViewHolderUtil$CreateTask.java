/*
 * Marker interface parameterised by an ItemDelegate subtype; it declares no methods.
 */
package com.zaltatro.android.common.list.utils;

import ui.holder.ItemDelegate;

public interface ViewHolderUtil$CreateTask<VH extends ItemDelegate> {
}
