/*
 * Declares an empty listener interface that defines no methods or constants.
 */
package com.zaltatro.android.common.widget;

public interface AlbumBuyImageDialog$OnDialogClickListener
{
}
