package com.zaltatro.common.player.kugouplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays silence on the music stream, so the device keeps its audio output path open while the
 * KTV mode is on. play starts a streaming track fed with zeros on its own thread; stop ends it.
 */
public class SlientPlayer {

    private static final int SAMPLE_RATE = 44100;

    private volatile boolean playing;
    private Thread thread;

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized void play() {
        if (playing) {
            return;
        }
        playing = true;
        thread = new Thread(this::run, "SlientPlayer");
        thread.start();
    }

    public synchronized void stop() {
        playing = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    /** The running thread ends: not playing any more, unless a newer play already took over. */
    private synchronized void finished() {
        if (thread == Thread.currentThread()) {
            playing = false;
            thread = null;
        }
    }

    private void run() {
        int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            finished();
            return;
        }
        AudioTrack track = null;
        try {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            if (track.getState() != AudioTrack.STATE_INITIALIZED) {
                return;
            }
            byte[] silence = new byte[bufferSize];
            track.play();
            while (!Thread.currentThread().isInterrupted()) {
                if (track.write(silence, 0, silence.length) < 0) {
                    break;
                }
            }
        } catch (RuntimeException e) {
            // The platform refused the track: nothing plays.
        } finally {
            finished();
            if (track != null) {
                try {
                    track.stop();
                } catch (IllegalStateException ignored) {
                }
                track.release();
            }
        }
    }
}
