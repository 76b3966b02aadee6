package com.zaltatro.common.app;

/**
 * Marks the mini app runtime's application object (MiniApp), held by the host process.
 */
public interface IMiniApplication {
}
