/*
 * Reads a FlatBuffers table of two inline scalars, a 16-bit unitType and a float numValue, with no
 * nested tables or strings. The root accessor finds the table, and the getters read values
 * straight from their vtable slots. unpack and pack copy both scalars to and from an
 * FBTimeUnitValueT.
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
public final class FBTimeUnitValue extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBTimeUnitValue getRootAsFBTimeUnitValue(ByteBuffer _bb) {
    return getRootAsFBTimeUnitValue(_bb, new FBTimeUnitValue());
  }

  public static FBTimeUnitValue getRootAsFBTimeUnitValue(ByteBuffer _bb, FBTimeUnitValue obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public FBTimeUnitValue __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  public void __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  /**
   * The short is masked with 0xFFFF to read it as unsigned, so a stored 0xFFFF gives 65535 rather
   * than -1; an absent field reads as 0.
   */
  public int unitType() {
    int o = __offset(4);
    return o != 0 ? bb.getShort(o + bb_pos) & 0xFFFF : 0;
  }

  /**
   * A missing field reads as 0.0f, which cannot be told apart from a stored zero.
   */
  public float numValue() {
    int o = __offset(6);
    return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
  }

  public static int createFBTimeUnitValue(FlatBufferBuilder builder, int unitType, float numValue) {
    throw null;
  }

  public static void startFBTimeUnitValue(FlatBufferBuilder builder) {
    throw null;
  }

  public static void addUnitType(FlatBufferBuilder builder, int unitType) {
    throw null;
  }

  public static void addNumValue(FlatBufferBuilder builder, float numValue) {
    throw null;
  }

  public static int endFBTimeUnitValue(FlatBufferBuilder builder) {
    throw null;
  }

  public FBTimeUnitValueT unpack() {
    FBTimeUnitValueT _o = new FBTimeUnitValueT();
    unpackTo(_o);
    return _o;
  }

  public void unpackTo(FBTimeUnitValueT _o) {
    _o.setUnitType(unitType());
    _o.setNumValue(numValue());
  }

  /**
   * Scalars need no child packing, so both values go straight into createFBTimeUnitValue; a null
   * _o returns 0.
   */
  public static int pack(FlatBufferBuilder builder, FBTimeUnitValueT _o) {
    if (_o == null) return 0;
    return createFBTimeUnitValue(
      builder,
      _o.getUnitType(),
      _o.getNumValue());
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBTimeUnitValue get(int j) { return get(new FBTimeUnitValue(), j); }
    /**
     * Follows element j's stored offset and re-points obj at that table.
     */
    public FBTimeUnitValue get(FBTimeUnitValue obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
