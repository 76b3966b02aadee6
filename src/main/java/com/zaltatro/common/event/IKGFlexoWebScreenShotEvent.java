package com.zaltatro.common.event;

/**
 * Outcome of a screenshot share started from a web page; the page is told through
 * KgWebMobileCall.shareScreenshot with status "1" or "0".
 */
public interface IKGFlexoWebScreenShotEvent {
    void onScreenShotResult(boolean success);
}
