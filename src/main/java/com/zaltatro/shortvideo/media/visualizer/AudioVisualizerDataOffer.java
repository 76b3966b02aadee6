/*
 * Receives FFT frames for an audio visualizer and keeps only the newest one for a reader.
 * onUpdateFFtData boxes the incoming array into a list and replaces whatever is queued. getFFtData
 * removes and returns that list, so each frame is handed out once and a reader polling faster than
 * frames arrive gets null. getBandSize reports BAND_SIZE to the visualizer.
 */
package com.zaltatro.shortvideo.media.visualizer;

import com.zaltatro.audiovisualizerlib.view.visualizerview.IVisualizerDataProcess;

import app.buffer.FloatSampleBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioVisualizerDataOffer implements IVisualizerDataProcess {
    //返回频谱数值的长度
    public static final int BAND_SIZE = 72;
    private final String TAG = AudioVisualizerDataOffer.class.getSimpleName();
    private ConcurrentLinkedQueue<List<Float>> mConcurrentLinkedQueue = new ConcurrentLinkedQueue<>();

    /**
     * Left empty: frames reach this class only through onUpdateFFtData.
     */
    @Override
    public void setFFTFrame(FloatSampleBuffer floatSampleBuffer) {
    }

    @Override
    public void onUpdateFFtData(float[] fftData) {
        // Null or empty arrays are ignored, which leaves any earlier unread frame in the queue.
        if(fftData != null && fftData.length > 0){
            List<Float> mInitData = new ArrayList<>();
            for (int i = 0; i < fftData.length; i++) {
                mInitData.add(fftData[i]);
            }
            // keep only the latest frame
            mConcurrentLinkedQueue.clear();
            mConcurrentLinkedQueue.offer(mInitData);
        }
    }

    public List<Float> getFFtData() {
        // Returns null when no frame is waiting. Polling removes the frame, so a second call
        // without a new update also gets null.
        return mConcurrentLinkedQueue.poll();
    }

    @Override
    public void resetInvalidData() {

    }

    @Override
    public int getBandSize() {
        return BAND_SIZE;
    }

    @Override
    public void setRenderRandomFrameData(boolean b) {

    }
}
