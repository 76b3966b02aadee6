/*
 * Empty interface with no methods, usable only as a type.
 */
package com.zaltatro.android.app.overlay.dialog;

public interface IOverlayPermissionDialog {

}
