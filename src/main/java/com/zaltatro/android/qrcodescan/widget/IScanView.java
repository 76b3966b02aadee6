/*
 * Empty marker interface with no members, implemented by QRScanView.
 */
package com.zaltatro.android.qrcodescan.widget;

public interface IScanView {
}
