/*
 * Marker annotation kept only in source, declaring no elements.
 */
package com.zaltatro.android.app.overlay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OverlayPermissionDialogFactory$TitleTypeDef {
}
