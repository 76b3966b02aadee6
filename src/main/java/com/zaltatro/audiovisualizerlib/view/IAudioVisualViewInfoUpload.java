package com.zaltatro.audiovisualizerlib.view;

/**
 * The callback a visualizer view hands to its effect filters (app.effect3 EffectFilter,
 * FilterGroup, EffectFilterGroup) so they can report view info back; the filters only keep and
 * pass it on, no member is called on it yet.
 */
public interface IAudioVisualViewInfoUpload {
}
