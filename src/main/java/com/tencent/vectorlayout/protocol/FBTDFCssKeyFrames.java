/*
 * Reads a named group of keyframes out of a FlatBuffers buffer. The group holds a string at field
 * slot 4 and a vector of FBTDFCssKeyFrame tables at slot 6. Lookups go through the table's vtable
 * and read from the shared ByteBuffer, giving null or 0 when a field is absent. unpack copies the
 * name and converts each frame through FBTDFCssKeyFrame.unpack into an FBTDFCssKeyFramesT. pack
 * sends each frame through FBTDFCssKeyFrame.pack before building the vector that holds their
 * offsets.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public final class FBTDFCssKeyFrames extends Table {
    static {
        SdkLoadIndicator_111.trigger();
    }

    public static void ValidateVersion() {
        Constants.FLATBUFFERS_1_12_0();
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
    }

    public FBTDFCssKeyFrames __assign(int i, ByteBuffer byteBuffer) {
        __init(i, byteBuffer);
        return this;
    }

    public static FBTDFCssKeyFrames getRootAsFBTDFCssKeyFrames(ByteBuffer byteBuffer) {
        return getRootAsFBTDFCssKeyFrames(byteBuffer, new FBTDFCssKeyFrames());
    }

    public static FBTDFCssKeyFrames getRootAsFBTDFCssKeyFrames(ByteBuffer byteBuffer, FBTDFCssKeyFrames fBTDFCssKeyFrames) {
        // Changes the caller's buffer to little-endian; the root offset read next is relative to
        // the buffer's current position, not to zero.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return fBTDFCssKeyFrames.__assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public String name() {
        int __offset = __offset(4);
        if (__offset != 0) {
            // __string follows the offset stored in the field to a length-prefixed UTF-8 string
            // and decodes it, creating a new String on each call.
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer nameAsByteBuffer() {
        // An element size of 1 exposes the raw UTF-8 bytes of the name without decoding them; null
        // when the field is absent.
        return __vector_as_bytebuffer(4, 1);
    }

    public ByteBuffer nameInByteBuffer(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 4, 1);
    }

    public FBTDFCssKeyFrame frames(int i) {
        return frames(new FBTDFCssKeyFrame(), i);
    }

    public FBTDFCssKeyFrame frames(FBTDFCssKeyFrame fBTDFCssKeyFrame, int i) {
        int __offset = __offset(6);
        if (__offset != 0) {
            // The offset of frame i lies at vector start + i*4, and following it gives the frame's
            // table; for example, i=3 reads the offset at +12. The index is not range-checked.
            return fBTDFCssKeyFrame.__assign(__indirect(__vector(__offset) + (i * 4)), this.bb);
        }
        return null;
    }

    public int framesLength() {
        int __offset = __offset(6);
        if (__offset != 0) {
            return __vector_len(__offset);
        }
        return 0;
    }

    public FBTDFCssKeyFrame.Vector framesVector() {
        return framesVector(new FBTDFCssKeyFrame.Vector());
    }

    public FBTDFCssKeyFrame.Vector framesVector(FBTDFCssKeyFrame.Vector vector) {
        int __offset = __offset(6);
        if (__offset != 0) {
            // Wraps the same vector with a 4-byte stride, so repeated get calls need no new lookup
            // through the vtable.
            return vector.__assign(__vector(__offset), 4, this.bb);
        }
        return null;
    }

    public static int createFBTDFCssKeyFrames(FlatBufferBuilder flatBufferBuilder, int i, int i2) {
        throw null;
    }

    public static void startFBTDFCssKeyFrames(FlatBufferBuilder flatBufferBuilder) {
        throw null;
    }

    public static void addName(FlatBufferBuilder flatBufferBuilder, int i) {
        throw null;
    }

    public static void addFrames(FlatBufferBuilder flatBufferBuilder, int i) {
        throw null;
    }

    public static int createFramesVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        int length = iArr.length;
        throw null;
    }

    public static void startFramesVector(FlatBufferBuilder flatBufferBuilder, int i) {
        throw null;
    }

    public static int endFBTDFCssKeyFrames(FlatBufferBuilder flatBufferBuilder) {
        throw null;
    }

    public FBTDFCssKeyFramesT unpack() {
        FBTDFCssKeyFramesT fBTDFCssKeyFramesT = new FBTDFCssKeyFramesT();
        unpackTo(fBTDFCssKeyFramesT);
        return fBTDFCssKeyFramesT;
    }

    public void unpackTo(FBTDFCssKeyFramesT fBTDFCssKeyFramesT) {
        // A missing name stays null in the result, while a missing frames vector becomes an empty
        // array.
        fBTDFCssKeyFramesT.setName(name());
        FBTDFCssKeyFrameT[] fBTDFCssKeyFrameTArr = new FBTDFCssKeyFrameT[framesLength()];
        for (int i = 0; i < framesLength(); i++) {
            // Each frame is converted through FBTDFCssKeyFrame.unpack, which in turn unpacks its
            // attributes and progress values.
            fBTDFCssKeyFrameTArr[i] = frames(i) != null ? frames(i).unpack() : null;
        }
        fBTDFCssKeyFramesT.setFrames(fBTDFCssKeyFrameTArr);
    }

    public static int pack(FlatBufferBuilder flatBufferBuilder, FBTDFCssKeyFramesT fBTDFCssKeyFramesT) {
        // A null input packs to 0, meaning the field is absent in the parent.
        if (fBTDFCssKeyFramesT == null) {
            return 0;
        }
        int i = 0;
        if (fBTDFCssKeyFramesT.getName() != null) {
            fBTDFCssKeyFramesT.getName();
            throw null;
        }
        if (fBTDFCssKeyFramesT.getFrames() != null) {
            // Frames are packed in index order before the vector is created, because the vector
            // can only hold offsets of tables already in the builder.
            int[] iArr = new int[fBTDFCssKeyFramesT.getFrames().length];
            for (int i2 = 0; i2 < iArr.length; i2++) {
                iArr[i2] = FBTDFCssKeyFrame.pack(flatBufferBuilder, fBTDFCssKeyFramesT.getFrames()[i2]);
            }
            i = createFramesVector(flatBufferBuilder, iArr);
        }
        return createFBTDFCssKeyFrames(flatBufferBuilder, 0, i);
    }

    @SdkMark(code = 111)
    public static final class Vector extends BaseVector {
        public Vector __assign(int i, int i2, ByteBuffer byteBuffer) {
            // Records the vector's start position and its element stride.
            __reset(i, i2, byteBuffer);
            return this;
        }

        public FBTDFCssKeyFrames get(int i) {
            return get(new FBTDFCssKeyFrames(), i);
        }

        public FBTDFCssKeyFrames get(FBTDFCssKeyFrames fBTDFCssKeyFrames, int i) {
            // Follows the offset stored in slot i to reach the frames table.
            return fBTDFCssKeyFrames.__assign(__indirect(__element(i), this.bb), this.bb);
        }
    }
}
