package com.zaltatro.common.player.fxplayer.hardware;

/**
 * The outcome of one attempt to take a decoded frame from a hardware video decoder: errorCode 0
 * means a frame came out (pts is its presentation time in microseconds), 1 that no output was
 * ready yet, other codes a failure. Decoders reuse one instance.
 */
public class DecodeResult {
    public int errorCode;
    public long pts;
}
