package com.zaltatro.android.app.abtest;

/**
 * EventBus event: TmeABTestManager applied a non-empty AB test reply (its test values changed).
 */
public class BatchPhase {
}
