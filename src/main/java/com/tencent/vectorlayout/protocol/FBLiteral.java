/*
 * Reads a FlatBuffers table that pairs a 16-bit type code with an optional string value, directly
 * from a ByteBuffer. Accessors resolve each field through the vtable on every call and give 0 or
 * null when a field is absent. unpack copies both fields into a FBLiteralT.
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
public final class FBLiteral extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBLiteral getRootAsFBLiteral(ByteBuffer _bb) { return getRootAsFBLiteral(_bb, new FBLiteral()); }
  /**
   * The root position is the little-endian int at the buffer position plus that position. The
   * caller's buffer order is set to little-endian.
   */
  public static FBLiteral getRootAsFBLiteral(ByteBuffer _bb, FBLiteral obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBLiteral __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * This read keeps the sign, unlike the masked read in FBLengthUnitValue: a stored 0xFFFF reads
   * as -1. An absent field gives 0.
   */
  public short valueType() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  /**
   * Slot 6. A new String is decoded from the stored UTF-8 bytes on every call, or null is returned
   * when absent.
   */
  public String value() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Exposes the raw string bytes as a buffer view, with element size 1, without decoding them.
   */
  public ByteBuffer valueAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer valueInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }

  public static int createFBLiteral(FlatBufferBuilder builder,
      short value_type,
      int value) {
    throw null;
  }

  public static void startFBLiteral(FlatBufferBuilder builder) { throw null; }
  public static void addValueType(FlatBufferBuilder builder, short valueType) { throw null; }
  public static void addValue(FlatBufferBuilder builder, int valueOffset) { throw null; }
  public static int endFBLiteral(FlatBufferBuilder builder) {
    throw null;
  }

  public FBLiteralT unpack() {
    FBLiteralT _o = new FBLiteralT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBLiteralT _o) {
    short _oValue_type = valueType();
    _o.setValueType(_oValue_type);
    String _oValue = value();
    _o.setValue(_oValue);
  }
  public static int pack(FlatBufferBuilder builder, FBLiteralT _o) {
    // Null packs to 0, the absent marker.
    if (_o == null) return 0;
    if (_o.getValue() != null) {
      _o.getValue();
      throw null;
    }
    return createFBLiteral(
      builder,
      _o.getValueType(),
      0);
  }
  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBLiteral get(int j) { return get(new FBLiteral(), j); }
    /**
     * Resolves element j's relative offset to the table; obj is reused rather than allocated.
     */
    public FBLiteral get(FBLiteral obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
