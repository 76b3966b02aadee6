/*
 * Public empty callback interface with no methods for implementers.
 */
package com.zaltatro.android.app.miniapp.utils;

public interface MiniAppQRUtil$IQrUiCallback {
}
