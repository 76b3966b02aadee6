/*
 * Empty marker extending VideoExposureActionCallback, adding no methods of its own.
 */
package com.zaltatro.android.treasurevideo;

public interface VideoExposureActionCallback2 extends VideoExposureActionCallback {
}
