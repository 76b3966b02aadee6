/*
 * Reads one keyframe record out of a FlatBuffers buffer. The record holds a vector of
 * FBKeyAttribute subtables at field slot 4 and a vector of 32-bit ints at slot 6. Each accessor
 * finds its field through the table's vtable, reads straight from the shared ByteBuffer, and gives
 * null or 0 when the field was never written. unpack copies both vectors into an FBTDFCssKeyFrameT
 * object, and pack works the other way by serializing the nested attributes before the vectors
 * that refer to them. The nested Vector class reads keyframes that are stored inside a vector, as
 * FBTDFCssKeyFrames does.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.IntVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public final class FBTDFCssKeyFrame extends Table {
    static {
        // Runs once, when the class is first initialized.
        SdkLoadIndicator_111.trigger();
    }

    public static void ValidateVersion() {
        // Only references the runtime's version marker, so a FlatBuffers library without that
        // marker fails with a missing-method error instead of misreading buffers.
        Constants.FLATBUFFERS_1_12_0();
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        // Points this accessor at the table that starts at absolute position i in the buffer;
        // re-pointing one object this way is what the overloads taking a reuse argument rely on.
        __reset(i, byteBuffer);
    }

    public FBTDFCssKeyFrame __assign(int i, ByteBuffer byteBuffer) {
        __init(i, byteBuffer);
        return this;
    }

    public static FBTDFCssKeyFrame getRootAsFBTDFCssKeyFrame(ByteBuffer byteBuffer) {
        return getRootAsFBTDFCssKeyFrame(byteBuffer, new FBTDFCssKeyFrame());
    }

    public static FBTDFCssKeyFrame getRootAsFBTDFCssKeyFrame(ByteBuffer byteBuffer, FBTDFCssKeyFrame fBTDFCssKeyFrame) {
        // Switches the caller's own buffer to little-endian, the byte order of all FlatBuffers
        // data; the change remains after the call returns.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The first int at the buffer position is the root table's offset, measured from that
        // position; for example, position 0 holding 12 puts the table at absolute 12.
        return fBTDFCssKeyFrame.__assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public FBKeyAttribute properties(int i) {
        return properties(new FBKeyAttribute(), i);
    }

    public FBKeyAttribute properties(FBKeyAttribute fBKeyAttribute, int i) {
        // Slot 4 is the vtable entry of the first field; a result of 0 means the field was not
        // written, so null is returned.
        int __offset = __offset(4);
        if (__offset != 0) {
            // Elements are 4-byte offsets, so element i sits at vector start + i*4 (i=2 gives +8),
            // and __indirect follows that offset to the attribute table; i is not checked against
            // propertiesLength(), so callers must keep 0 <= i < length.
            return fBKeyAttribute.__assign(__indirect(__vector(__offset) + (i * 4)), this.bb);
        }
        return null;
    }

    public int propertiesLength() {
        int __offset = __offset(4);
        if (__offset != 0) {
            return __vector_len(__offset);
        }
        return 0;
    }

    public FBKeyAttribute.Vector propertiesVector() {
        return propertiesVector(new FBKeyAttribute.Vector());
    }

    public FBKeyAttribute.Vector propertiesVector(FBKeyAttribute.Vector vector) {
        int __offset = __offset(4);
        if (__offset != 0) {
            // The 4 is the element stride in bytes handed to the vector view.
            return vector.__assign(__vector(__offset), 4, this.bb);
        }
        return null;
    }

    public int progresses(int i) {
        int __offset = __offset(6);
        if (__offset != 0) {
            // The ints are stored inline, so unlike properties the value is read directly at start
            // + i*4 with no indirection; when the vector is absent every index reads as 0.
            return this.bb.getInt(__vector(__offset) + (i * 4));
        }
        return 0;
    }

    public ByteBuffer progressesAsByteBuffer() {
        // Gives a view over the raw int elements, 4 bytes each, without decoding them, or null
        // when the field is absent.
        return __vector_as_bytebuffer(6, 4);
    }

    public ByteBuffer progressesInByteBuffer(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 6, 4);
    }

    public int progressesLength() {
        int __offset = __offset(6);
        if (__offset != 0) {
            return __vector_len(__offset);
        }
        return 0;
    }

    public IntVector progressesVector() {
        return progressesVector(new IntVector());
    }

    public IntVector progressesVector(IntVector intVector) {
        int __offset = __offset(6);
        if (__offset != 0) {
            return intVector.__assign(__vector(__offset), this.bb);
        }
        return null;
    }

    public static int createFBTDFCssKeyFrame(FlatBufferBuilder flatBufferBuilder, int i, int i2) {
        throw null;
    }

    public static void startFBTDFCssKeyFrame(FlatBufferBuilder flatBufferBuilder) {
        throw null;
    }

    public static void addProperties(FlatBufferBuilder flatBufferBuilder, int i) {
        throw null;
    }

    public static int createPropertiesVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        int length = iArr.length;
        throw null;
    }

    public static void startPropertiesVector(FlatBufferBuilder flatBufferBuilder, int i) {
        throw null;
    }

    public static void addProgresses(FlatBufferBuilder flatBufferBuilder, int i) {
        throw null;
    }

    public static int createProgressesVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        int length = iArr.length;
        throw null;
    }

    public static void startProgressesVector(FlatBufferBuilder flatBufferBuilder, int i) {
        throw null;
    }

    public static int endFBTDFCssKeyFrame(FlatBufferBuilder flatBufferBuilder) {
        throw null;
    }

    public FBTDFCssKeyFrameT unpack() {
        FBTDFCssKeyFrameT fBTDFCssKeyFrameT = new FBTDFCssKeyFrameT();
        unpackTo(fBTDFCssKeyFrameT);
        return fBTDFCssKeyFrameT;
    }

    public void unpackTo(FBTDFCssKeyFrameT fBTDFCssKeyFrameT) {
        int i = 0;
        // An absent vector has length 0, so the result gets an empty array rather than null;
        // properties(i) is evaluated twice per element, and each call creates a fresh accessor.
        FBKeyAttributeT[] fBKeyAttributeTArr = new FBKeyAttributeT[propertiesLength()];
        for (int i2 = 0; i2 < propertiesLength(); i2++) {
            fBKeyAttributeTArr[i2] = properties(i2) != null ? properties(i2).unpack() : null;
        }
        fBTDFCssKeyFrameT.setProperties(fBKeyAttributeTArr);
        // Missing progresses likewise become an empty int array.
        int[] iArr = new int[progressesLength()];
        while (i < progressesLength()) {
            iArr[i] = progresses(i);
            i++;
        }
        fBTDFCssKeyFrameT.setProgresses(iArr);
    }

    public static int pack(FlatBufferBuilder flatBufferBuilder, FBTDFCssKeyFrameT fBTDFCssKeyFrameT) {
        // A null object packs to offset 0, which a parent table treats as the field not being
        // present.
        if (fBTDFCssKeyFrameT == null) {
            return 0;
        }
        int createPropertiesVector = 0;
        if (fBTDFCssKeyFrameT.getProperties() != null) {
            // Each attribute is serialized first and its offset collected, because the builder can
            // only reference tables already written; the vector of those offsets comes next, and
            // the keyframe table last.
            int[] iArr = new int[fBTDFCssKeyFrameT.getProperties().length];
            FBKeyAttributeT[] properties = fBTDFCssKeyFrameT.getProperties();
            for (int i = 0; i < properties.length; i++) {
                iArr[i] = FBKeyAttribute.pack(flatBufferBuilder, properties[i]);
            }
            createPropertiesVector = createPropertiesVector(flatBufferBuilder, iArr);
        }
        // Null progresses leave offset 0, so the field is omitted.
        int createProgressesVector = fBTDFCssKeyFrameT.getProgresses() != null ? createProgressesVector(flatBufferBuilder, fBTDFCssKeyFrameT.getProgresses()) : 0;
        return createFBTDFCssKeyFrame(flatBufferBuilder, createPropertiesVector, createProgressesVector);
    }

    @SdkMark(code = 111)
    public static final class Vector extends BaseVector {
        public Vector __assign(int i, int i2, ByteBuffer byteBuffer) {
            // i is the start of the vector and i2 the size of one element in bytes.
            __reset(i, i2, byteBuffer);
            return this;
        }

        public FBTDFCssKeyFrame get(int i) {
            return get(new FBTDFCssKeyFrame(), i);
        }

        public FBTDFCssKeyFrame get(FBTDFCssKeyFrame fBTDFCssKeyFrame, int i) {
            // __element(i) gives the position of slot i, and __indirect turns the 4-byte offset
            // stored there into the position of the keyframe table.
            return fBTDFCssKeyFrame.__assign(__indirect(__element(i), this.bb), this.bb);
        }
    }
}
