package com.zaltatro.ktv.delegate;

/**
 * The KTV module's gift-sending animation over a host page (made by
 * IKtvTargetManager.createSendGiftAnimationHelper with the page's root layout and handler).
 * Nothing is declared for the host to call.
 */
public interface AbsSendGiftAnimationHelper {
}
