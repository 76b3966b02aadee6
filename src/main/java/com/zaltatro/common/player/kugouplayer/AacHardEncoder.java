/*
 * Encodes PCM audio to AAC with an Android MediaCodec encoder and passes each encoded frame to
 * native code. initEncoder must succeed first: it stores the stream parameters and then creates,
 * configures and starts the codec that encode feeds. releaseEncoder stops that codec. encode
 * queues one input chunk, then drains every ready output buffer into a reusable byte array that it
 * hands to sendPacket. addADTStoPacket builds a 7-byte ADTS header from the stored sample rate and
 * channel count, and each method with a Java body first offers its call to SwordProxy when
 * SwordSwitches.switches5 is set, skipping its own body if the proxy reports it handled the call.
 */
package com.zaltatro.common.player.kugouplayer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AacHardEncoder {
    private MediaCodec mEncoder;
    /**
     * Created once in initEncoder and reused by every dequeueOutputBuffer call, which fills in the
     * size of the frame just dequeued.
     */
    private MediaCodec.BufferInfo mBufferInfo;
    private long mNativeContext;
    private String MIME_TYPE = "audio/mp4a-latm";
    private int KEY_AAC_PROFILE = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
    private int mSamplerate;
    private int mChannels;
    private int mBitrate;
    /**
     * Scratch array shared across encode calls; it is replaced only when a frame is larger, so it
     * can be longer than the current frame and sendPacket is always given the real length.
     */
    private byte[] mPacket;

    // Writes a 7-byte ADTS header for an AAC frame of the given total length.
    private void addADTStoPacket(byte[] packet, int length) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(packet, length, this, 443197675734061L).isSupported) {
            return;
        }
        // ADTS sampling-frequency index: 48000 maps to 3, 22050 to 7, and any other rate falls
        // back to 4.
        int sampleRateIndex = 4;
        if (this.mSamplerate == 48000) {
            sampleRateIndex = 3;
        } else if (this.mSamplerate == 22050) {
            sampleRateIndex = 7;
        }
        int channels = this.mChannels;
        packet[0] = -1;
        packet[1] = -7;
        // The 13-bit frame length is split over three bytes: its top 2 bits, its middle 8 bits,
        // and its low 3 bits plus fill bits; e.g. length 371 gives 0, 46, and (3 << 5) + 31 = 127.
        packet[2] = (byte) (((sampleRateIndex << 2) + 64) + (channels >> 2));
        packet[3] = (byte) (((channels & 3) << 6) + (length >> 11));
        packet[4] = (byte) ((length & 2047) >> 3);
        packet[5] = (byte) (((length & 7) << 5) + 31);
        packet[6] = -4;
    }

    private native void sendPacket(byte[] packet, int length);

    public void encode(byte[] data) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(data, this, 443189085799467L).isSupported) {
            return;
        }
        // A timeout of -1 blocks until the codec frees an input slot, so this call can stall the
        // caller while output is not being drained.
        int inputBufferIndex = this.mEncoder.dequeueInputBuffer(-1L);
        ByteBuffer[] inputBuffers = this.mEncoder.getInputBuffers();
        ByteBuffer[] outputBuffers = this.mEncoder.getOutputBuffers();
        if (inputBufferIndex >= 0) {
            ByteBuffer buffer = inputBuffers[inputBufferIndex];
            buffer.clear();
            // data must fit the slot's capacity; a larger array makes ByteBuffer.put throw
            // BufferOverflowException.
            buffer.put(data);
            buffer.limit(data.length);
            this.mEncoder.queueInputBuffer(inputBufferIndex, 0, data.length, System.nanoTime(), 0);
        }
        // A zero timeout drains only output that is already ready; any negative index, such as
        // try-again or a format or buffer change notice, ends the loop until the next encode call.
        for (int outputBufferIndex = this.mEncoder.dequeueOutputBuffer(this.mBufferInfo, 0L); outputBufferIndex >= 0; outputBufferIndex = this.mEncoder.dequeueOutputBuffer(this.mBufferInfo, 0L)) {
            ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
            int outLength = this.mBufferInfo.size;
            if (this.mPacket == null || this.mPacket.length < outLength) {
                this.mPacket = new byte[outLength];
            }
            outputBuffer.get(this.mPacket, 0, outLength);
            sendPacket(this.mPacket, outLength);
            // Returns the buffer to the codec; skipping this would eventually leave the encoder
            // with no free output buffers.
            this.mEncoder.releaseOutputBuffer(outputBufferIndex, false);
        }
    }

    public boolean initEncoder(int sampleRate, int channels, int bitRate) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(sampleRate, channels, bitRate, this, 443184790832170L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        this.mSamplerate = sampleRate;
        this.mChannels = channels;
        this.mBitrate = bitRate;
        this.mBufferInfo = new MediaCodec.BufferInfo();
        boolean result = true;
        try {
            // Only an IOException from creating the codec makes this return false; exceptions from
            // configure or start propagate to the caller.
            this.mEncoder = MediaCodec.createEncoderByType(this.MIME_TYPE);
            MediaFormat encodeFormat = MediaFormat.createAudioFormat(this.MIME_TYPE, sampleRate, channels);
            encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            encodeFormat.setInteger("aac-profile", this.KEY_AAC_PROFILE);
            // Flag value 1 is MediaCodec.CONFIGURE_FLAG_ENCODE, which selects encoder mode.
            this.mEncoder.configure(encodeFormat, null, null, 1);
            this.mEncoder.start();
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public void releaseEncoder() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443193380766764L).isSupported) {
            return;
        }
        // mEncoder keeps its reference after release, so this should be called at most once per
        // successful initEncoder.
        if (this.mEncoder != null) {
            this.mEncoder.stop();
            this.mEncoder.release();
        }
    }
}
