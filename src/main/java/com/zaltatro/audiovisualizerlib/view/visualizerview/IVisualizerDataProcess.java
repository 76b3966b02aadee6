package com.zaltatro.audiovisualizerlib.view.visualizerview;

import app.buffer.FloatSampleBuffer;

/**
 * Takes the audio spectrum a visualizer draws: raw sample frames or ready FFT values, how many bands
 * it wants, and the reset and random-frame switches (AudioVisualizerDataOffer implements it).
 */
public interface IVisualizerDataProcess {
    void setFFTFrame(FloatSampleBuffer floatSampleBuffer);

    void onUpdateFFtData(float[] fftData);

    void resetInvalidData();

    int getBandSize();

    void setRenderRandomFrameData(boolean renderRandomFrameData);
}
