package com.zaltatro.common.app.monitor.sampler;

/** A monitor sampler that can be started and stopped (FPSSampler counts frames while started). */
public interface ISampleOpt {
    void start();

    void stop();
}
