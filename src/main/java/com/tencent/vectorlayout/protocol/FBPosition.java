/*
 * Reads a position table from a FlatBuffers buffer without copying; it holds two nested tables, a
 * type given as an FBAttribute and an FBInsetsValue. Each accessor follows the offset in its
 * vtable slot and returns null when that field was not written. unpack turns the pair into a
 * detached FBPositionT, and pack packs the present sub-tables before the position that refers to
 * them.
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
public final class FBPosition extends Table {
    static {
        SdkLoadIndicator_111.trigger();
    }

    public static FBPosition getRootAsFBPosition(ByteBuffer _bb) {
        return getRootAsFBPosition(_bb, new FBPosition());
    }

    @SdkMark(code = 111)
    public static final class Vector extends BaseVector {
        public FBPosition get(int j) {
            return get(new FBPosition(), j);
        }

        public FBPosition get(FBPosition obj, int j) {
            return obj.__assign(Table.__indirect(__element(j), this.bb), this.bb);
        }

        public Vector __assign(int vector, int element_size, ByteBuffer byteBuffer) {
            __reset(vector, element_size, byteBuffer);
            return this;
        }
    }

    /**
     * Makes the buffer little-endian and adds the root offset found at the current position to
     * that position to locate the table.
     */
    public static FBPosition getRootAsFBPosition(ByteBuffer _bb, FBPosition obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public FBPosition __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    public void __init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
    }

    public FBAttribute type() {
        return type(new FBAttribute());
    }

    /**
     * Slot 4 stores an offset to the attribute table, so __indirect resolves it; the result is
     * null when the field is absent.
     */
    public FBAttribute type(FBAttribute obj) {
        int o = __offset(4);
        if (o != 0) {
            return obj.__assign(__indirect(this.bb_pos + o), this.bb);
        }
        return null;
    }

    public FBInsetsValue insets() {
        return insets(new FBInsetsValue());
    }

    /**
     * Slot 6 holds the offset of the insets table, resolved the same way as type.
     */
    public FBInsetsValue insets(FBInsetsValue obj) {
        int o = __offset(6);
        if (o != 0) {
            return obj.__assign(__indirect(this.bb_pos + o), this.bb);
        }
        return null;
    }

    public static void startFBPosition(FlatBufferBuilder builder) {
        throw null;
    }

    public static void addType(FlatBufferBuilder builder, int typeOffset) {
        throw null;
    }

    public static void addInsets(FlatBufferBuilder builder, int insetsOffset) {
        throw null;
    }

    public static int endFBPosition(FlatBufferBuilder builder) {
        throw null;
    }

    public static int createFBPosition(FlatBufferBuilder builder, int typeOffset, int insetsOffset) {
        throw null;
    }

    public static void ValidateVersion() {
        Constants.FLATBUFFERS_1_12_0();
    }

    public FBPositionT unpack() {
        FBPositionT _o = new FBPositionT();
        unpackTo(_o);
        return _o;
    }

    /**
     * Missing sub-tables are copied as null, so users of FBPositionT must handle a null type and
     * null insets.
     */
    public void unpackTo(FBPositionT _o) {
        if (type() != null) {
            _o.setType(type().unpack());
        } else {
            _o.setType(null);
        }
        if (insets() != null) {
            _o.setInsets(insets().unpack());
        } else {
            _o.setInsets(null);
        }
    }

    public static int pack(FlatBufferBuilder builder, FBPositionT _o) {
        if (_o == null) {
            return 0;
        }
        // Each sub-object is packed first, and a null one becomes offset 0, the marker for an
        // absent field.
        return createFBPosition(builder, _o.getType() == null ? 0 : FBAttribute.pack(builder, _o.getType()), _o.getInsets() == null ? 0 : FBInsetsValue.pack(builder, _o.getInsets()));
    }
}
