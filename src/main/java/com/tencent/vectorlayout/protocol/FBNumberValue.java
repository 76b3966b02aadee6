/*
 * Reads a two-field table, a float number and an unsigned 16-bit type code, directly from a
 * FlatBuffers buffer, and converts it to and from the detached FBNumberValueT. Absent fields read
 * as zero, so a missing value and a stored zero look the same to callers.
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
public final class FBNumberValue extends Table {
    static {
        SdkLoadIndicator_111.trigger();
    }

    public static FBNumberValue getRootAsFBNumberValue(ByteBuffer _bb) {
        return getRootAsFBNumberValue(_bb, new FBNumberValue());
    }

    @SdkMark(code = 111)
    public static final class Vector extends BaseVector {
        public FBNumberValue get(int j) {
            return get(new FBNumberValue(), j);
        }

        public FBNumberValue get(FBNumberValue obj, int j) {
            return obj.__assign(Table.__indirect(__element(j), this.bb), this.bb);
        }

        public Vector __assign(int vector, int element_size, ByteBuffer byteBuffer) {
            __reset(vector, element_size, byteBuffer);
            return this;
        }
    }

    /**
     * Sets little-endian order on the buffer and adds the root offset stored at the current
     * position to that position to find where the table starts.
     */
    public static FBNumberValue getRootAsFBNumberValue(ByteBuffer _bb, FBNumberValue obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public FBNumberValue __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    public void __init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
    }

    public float numValue() {
        int o = __offset(4);
        if (o != 0) {
            // The float is stored inline at the field offset, so it is read directly with no
            // indirection.
            return this.bb.getFloat(this.bb_pos + o);
        }
        return 0.0f;
    }

    public int type() {
        int o = __offset(6);
        if (o != 0) {
            // Masking with 65535 reads the stored short as unsigned: a stored -1 becomes 65535,
            // and every result lies in 0 to 65535.
            return this.bb.getShort(this.bb_pos + o) & 65535;
        }
        return 0;
    }

    public static void startFBNumberValue(FlatBufferBuilder builder) {
        throw null;
    }

    public static void addNumValue(FlatBufferBuilder builder, float numValue) {
        throw null;
    }

    public static void addType(FlatBufferBuilder builder, int type) {
        throw null;
    }

    public static int endFBNumberValue(FlatBufferBuilder builder) {
        throw null;
    }

    public static int createFBNumberValue(FlatBufferBuilder builder, float numValue, int type) {
        throw null;
    }

    /**
     * Refers to the FlatBuffers runtime's version marker method, so a runtime library without it
     * fails when this is called.
     */
    public static void ValidateVersion() {
        Constants.FLATBUFFERS_1_12_0();
    }

    public FBNumberValueT unpack() {
        FBNumberValueT _o = new FBNumberValueT();
        unpackTo(_o);
        return _o;
    }

    public void unpackTo(FBNumberValueT _o) {
        _o.setNumValue(numValue());
        _o.setType(type());
    }

    /**
     * Null maps to offset 0, so the parent records the field as absent.
     */
    public static int pack(FlatBufferBuilder builder, FBNumberValueT _o) {
        if (_o == null) {
            return 0;
        }
        return createFBNumberValue(builder, _o.getNumValue(), _o.getType());
    }
}
