/*
 * Mutable record for one media frame: timestamps, a payload buffer with offset, size and flags,
 * picture size and stride, rotation, and indices into pools, decoder buffers, surfaces and
 * sources. Its fields are public and are read and written directly by FrameBufferPool and passed
 * to native_decode in SVFfmpegDecoder. clear resets a frame for reuse, and copy makes a shallow
 * copy that shares the other frame's data buffer.
 */
package com.zaltatro.svplayer.media.codec;

import com.zaltatro.svplayer.media.annotations.CalledByNative;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@CalledByNative
public class FrameInfo {

    public boolean endOfStream;
    public int index;
    /**
     * surfaceindex and bufferIndex use -1 to mean none after construction and after clear.
     */
    public int surfaceindex;
    public int sourceIndex;
    public int offset;

    public long ptsUs;
    public long dtsUs;
    public long unityPtsUs;

    public ByteBuffer data;
    public int size;
    public int flags;

    public int width;
    public int height;
    public int strideWidth;
    public int strideHeight;
    public int texId;

    // decoder out buffer index
    public int bufferIndex;

    public boolean needShowImage;

    public String path;

    public int rotateAngle;

    /**
     * Adds b, widened with its sign, shifted left by 0, 8, 16 and 24 bits. For example, b = 1
     * gives 1 + 256 + 65536 + 16777216 = 16843009, so for 0 to 127 the result is that byte
     * repeated in all four bytes of the int.
     */
    public static int toInt(byte b) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult =SwordProxy.proxy1Arg(b, null, 588470650182709L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        int result = 0;
        for (int j = 0; j < 4; j++) {
            result += (int) b << (j * 8);
        }
        return result;
    }

    /**
     * index, offset, texId, endOfStream, unityPtsUs and path keep the Java defaults of 0, false or
     * null, while sourceIndex, bufferIndex and surfaceindex start at -1.
     */
    public FrameInfo() {
        sourceIndex = -1;
        data = null;
        ptsUs = 0;
        dtsUs = 0;
        size = 0;
        flags = 0;
        width = 0;
        height = 0;
        strideWidth = 0;
        strideHeight = 0;
        bufferIndex = -1;
        surfaceindex = -1;
        needShowImage = true;
        rotateAngle = 0;
    }

    /**
     * Leaves index, sourceIndex, texId, endOfStream, unityPtsUs and path untouched, so a pooled
     * frame keeps its pool index. The buffer only gets position 0 and limit equal to capacity; its
     * bytes are not zeroed.
     */
    public void clear() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588466355215412L).isSupported) {
            return;
        }
        offset = 0;
        size = 0;
        ptsUs = 0;
        dtsUs = 0;
        flags = 0;
        width = 0;
        height = 0;
        strideWidth = 0;
        strideHeight = 0;
        bufferIndex = -1;
        needShowImage = true;
        surfaceindex = -1;
        if(data != null){
            ((Buffer) data).clear();
        }
        rotateAngle = 0;
    }

    /**
     * Copies every field except path. data is copied by reference, so both frames share one buffer
     * afterwards, and clearing either one resets the shared buffer's position and limit. A null
     * argument throws NullPointerException.
     */
    public void copy(FrameInfo buffer){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(buffer, this, 588474945150006L).isSupported) {
            return;
        }
        index = buffer.index;
        bufferIndex = buffer.bufferIndex;
        surfaceindex = buffer.surfaceindex;
        sourceIndex = buffer.sourceIndex;
        dtsUs = buffer.dtsUs;
        ptsUs = buffer.ptsUs;
        data = buffer.data;
        size = buffer.size;
        flags = buffer.flags;
        offset = buffer.offset;
        width = buffer.width;
        height = buffer.height;
        strideWidth = buffer.strideWidth;
        strideHeight = buffer.strideHeight;
        endOfStream = buffer.endOfStream;
        unityPtsUs = buffer.unityPtsUs;
        needShowImage = buffer.needShowImage;
        texId = buffer.texId;
        rotateAngle = buffer.rotateAngle;
    }


    /**
     * Shows only timing, size, flags and bufferIndex, with a leading and trailing space, for
     * example " [ptsUs:40000,dtsUs:40000,size:512,flags:0,bufferIndex:-1] ".
     */
    @Override
    public String toString() {
        String pts = "ptsUs:" + ptsUs;
        String dts = ",dtsUs:" + dtsUs;
        String size = ",size:" + this.size;
        String flags = ",flags:" + this.flags;
        String bufferIndex = ",bufferIndex:" + this.bufferIndex;

        return " [" + pts + dts + size + flags + bufferIndex + "] ";
    }


}
