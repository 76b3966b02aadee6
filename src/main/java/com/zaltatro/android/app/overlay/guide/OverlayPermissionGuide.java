/*
 * Empty interface with no methods, usable only as a type.
 */
package com.zaltatro.android.app.overlay.guide;

public interface OverlayPermissionGuide {

}
