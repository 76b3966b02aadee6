/*
 * Reads a small FlatBuffers table of two scalars, a unit type and a float number, directly from a
 * ByteBuffer. Each is read from its vtable-resolved position on every call and falls back to zero
 * when absent. unpack copies both into a FBLengthUnitValueT. pack hands both scalars straight to
 * the builder, since there are no child objects to serialize first.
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
public final class FBLengthUnitValue extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBLengthUnitValue getRootAsFBLengthUnitValue(ByteBuffer _bb) { return getRootAsFBLengthUnitValue(_bb, new FBLengthUnitValue()); }
  /**
   * The root table's offset is read as a little-endian int at the buffer position and is relative
   * to that position.
   */
  public static FBLengthUnitValue getRootAsFBLengthUnitValue(ByteBuffer _bb, FBLengthUnitValue obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBLengthUnitValue __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * The 16-bit field is widened without sign: a stored 0xFFFF reads as 65535, not -1, so results
   * lie in 0 to 65535. An absent field gives 0.
   */
  public int unitType() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) & 0xFFFF : 0; }
  /**
   * Slot 6. An absent field gives 0.0f, which cannot be told apart from a stored zero.
   */
  public float numValue() { int o = __offset(6); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }

  public static int createFBLengthUnitValue(FlatBufferBuilder builder,
      int unit_type,
      float num_value) {
    throw null;
  }

  public static void startFBLengthUnitValue(FlatBufferBuilder builder) { throw null; }
  public static void addUnitType(FlatBufferBuilder builder, int unitType) { throw null; }
  public static void addNumValue(FlatBufferBuilder builder, float numValue) { throw null; }
  public static int endFBLengthUnitValue(FlatBufferBuilder builder) {
    throw null;
  }

  public FBLengthUnitValueT unpack() {
    FBLengthUnitValueT _o = new FBLengthUnitValueT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBLengthUnitValueT _o) {
    int _oUnit_type = unitType();
    _o.setUnitType(_oUnit_type);
    float _oNum_value = numValue();
    _o.setNumValue(_oNum_value);
  }
  public static int pack(FlatBufferBuilder builder, FBLengthUnitValueT _o) {
    // Null packs to offset 0, the absent marker.
    if (_o == null) return 0;
    return createFBLengthUnitValue(
      builder,
      _o.getUnitType(),
      _o.getNumValue());
  }
  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBLengthUnitValue get(int j) { return get(new FBLengthUnitValue(), j); }
    /**
     * Element j's slot holds a relative offset, which __indirect resolves to the table; obj is
     * reused rather than allocated.
     */
    public FBLengthUnitValue get(FBLengthUnitValue obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
