/*
 * Reads a point table from a FlatBuffers buffer, whose x and y fields are each a nested
 * FBAttribute table reached through a stored offset. unpack copies both coordinates into
 * FBPointValueT, leaving null for any coordinate that was not written. pack goes the other way,
 * packing each present coordinate before the point that refers to it.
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
public final class FBPointValue extends Table {
    static {
        SdkLoadIndicator_111.trigger();
    }

    public static FBPointValue getRootAsFBPointValue(ByteBuffer _bb) {
        return getRootAsFBPointValue(_bb, new FBPointValue());
    }

    @SdkMark(code = 111)
    public static final class Vector extends BaseVector {
        public FBPointValue get(int j) {
            return get(new FBPointValue(), j);
        }

        public FBPointValue get(FBPointValue obj, int j) {
            return obj.__assign(Table.__indirect(__element(j), this.bb), this.bb);
        }

        public Vector __assign(int vector, int element_size, ByteBuffer byteBuffer) {
            __reset(vector, element_size, byteBuffer);
            return this;
        }
    }

    /**
     * Makes the buffer little-endian and resolves the root offset relative to the current
     * position.
     */
    public static FBPointValue getRootAsFBPointValue(ByteBuffer _bb, FBPointValue obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public FBPointValue __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    public void __init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
    }

    public FBAttribute x() {
        return x(new FBAttribute());
    }

    /**
     * Slot 4 holds a relative offset rather than inline data, so __indirect adds it to the field
     * position to reach the FBAttribute table, and the supplied obj is re-pointed there.
     */
    public FBAttribute x(FBAttribute obj) {
        int o = __offset(4);
        if (o != 0) {
            return obj.__assign(__indirect(this.bb_pos + o), this.bb);
        }
        return null;
    }

    public FBAttribute y() {
        return y(new FBAttribute());
    }

    /**
     * Same scheme as x, using slot 6.
     */
    public FBAttribute y(FBAttribute obj) {
        int o = __offset(6);
        if (o != 0) {
            return obj.__assign(__indirect(this.bb_pos + o), this.bb);
        }
        return null;
    }

    public static void startFBPointValue(FlatBufferBuilder builder) {
        throw null;
    }

    public static void addX(FlatBufferBuilder builder, int xOffset) {
        throw null;
    }

    public static void addY(FlatBufferBuilder builder, int yOffset) {
        throw null;
    }

    public static int endFBPointValue(FlatBufferBuilder builder) {
        throw null;
    }

    public static int createFBPointValue(FlatBufferBuilder builder, int xOffset, int yOffset) {
        throw null;
    }

    public static void ValidateVersion() {
        Constants.FLATBUFFERS_1_12_0();
    }

    public FBPointValueT unpack() {
        FBPointValueT _o = new FBPointValueT();
        unpackTo(_o);
        return _o;
    }

    /**
     * x() and y() are each called twice, allocating an accessor per call; a missing coordinate
     * becomes null rather than a default attribute.
     */
    public void unpackTo(FBPointValueT _o) {
        if (x() != null) {
            _o.setX(x().unpack());
        } else {
            _o.setX(null);
        }
        if (y() != null) {
            _o.setY(y().unpack());
        } else {
            _o.setY(null);
        }
    }

    public static int pack(FlatBufferBuilder builder, FBPointValueT _o) {
        if (_o == null) {
            return 0;
        }
        // Each coordinate is packed before the point is created, because FlatBuffers needs nested
        // tables finished first; a null coordinate becomes offset 0, meaning absent.
        return createFBPointValue(builder, _o.getX() == null ? 0 : FBAttribute.pack(builder, _o.getX()), _o.getY() == null ? 0 : FBAttribute.pack(builder, _o.getY()));
    }
}
