package com.zaltatro.android.netmusic.radio.runner.step;

/**
 * Told of each step the pedometer (pedometer.StepDetector) detects.
 */
public interface StepListener {
    void onStep();
}
