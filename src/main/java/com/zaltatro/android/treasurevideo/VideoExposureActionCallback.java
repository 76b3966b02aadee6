/*
 * Empty marker interface for exposure-action callbacks; it declares no methods.
 */
package com.zaltatro.android.treasurevideo;

public interface VideoExposureActionCallback {
}
