package com.zaltatro.common.sampler;

/**
 * Decides whether an event (by its sample id) falls in the reported sample.
 */
public interface SamplerInterface {
    boolean isSampled(String sampleID);
}
