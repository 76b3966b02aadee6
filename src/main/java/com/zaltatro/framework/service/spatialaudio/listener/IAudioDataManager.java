package com.zaltatro.framework.service.spatialaudio.listener;

/**
 * The spatial-audio data source (AAM/HVS bundles read from the audio data provider).
 */
public interface IAudioDataManager {
}
