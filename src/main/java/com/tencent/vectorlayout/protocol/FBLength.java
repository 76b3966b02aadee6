/*
 * Reads a FlatBuffers table that groups three optional nested FBAttribute tables, named value,
 * maxValue and minValue. Each accessor follows the stored offset from its vtable slot to the child
 * table and returns an FBAttribute positioned there, or null when the field is absent. unpack
 * recursively unpacks each present child into a FBLengthT. pack walks the other way, packing the
 * children before the parent call.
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
public final class FBLength extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBLength getRootAsFBLength(ByteBuffer _bb) { return getRootAsFBLength(_bb, new FBLength()); }
  /**
   * Root table position = the little-endian int at the buffer position plus that position; e.g.
   * position 4 holding 12 gives 16.
   */
  public static FBLength getRootAsFBLength(ByteBuffer _bb, FBLength obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBLength __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Each no-argument accessor allocates a fresh FBAttribute; the overload taking obj repositions
   * that one instead.
   */
  public FBAttribute value() { return value(new FBAttribute()); }
  /**
   * Slots 4, 6 and 8 hold value, maxValue and minValue. __indirect turns the stored relative
   * offset into an absolute table position.
   */
  public FBAttribute value(FBAttribute obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute maxValue() { return maxValue(new FBAttribute()); }
  public FBAttribute maxValue(FBAttribute obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute minValue() { return minValue(new FBAttribute()); }
  public FBAttribute minValue(FBAttribute obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public static int createFBLength(FlatBufferBuilder builder,
      int value,
      int max_value,
      int min_value) {
    throw null;
  }

  public static void startFBLength(FlatBufferBuilder builder) { throw null; }
  public static void addValue(FlatBufferBuilder builder, int valueOffset) { throw null; }
  public static void addMaxValue(FlatBufferBuilder builder, int max_valueOffset) { throw null; }
  public static void addMinValue(FlatBufferBuilder builder, int min_valueOffset) { throw null; }
  public static int endFBLength(FlatBufferBuilder builder) {
    throw null;
  }

  public FBLengthT unpack() {
    FBLengthT _o = new FBLengthT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBLengthT _o) {
    // A present child is fetched twice, once for the null test and once to unpack, each time
    // through a new FBAttribute reader over the same bytes. Absent children stay null in the copy.
    FBAttributeT _oValue = value() != null ? value().unpack() : null;
    _o.setValue(_oValue);
    FBAttributeT _oMax_value = maxValue() != null ? maxValue().unpack() : null;
    _o.setMaxValue(_oMax_value);
    FBAttributeT _oMin_value = minValue() != null ? minValue().unpack() : null;
    _o.setMinValue(_oMin_value);
  }
  public static int pack(FlatBufferBuilder builder, FBLengthT _o) {
    // Null packs to offset 0, the absent marker.
    if (_o == null) return 0;
    // Children are packed first because a FlatBuffers builder cannot serialize a nested table
    // while the parent's table is open. A null child gives offset 0, meaning absent.
    int _value = _o.getValue() == null ? 0 : FBAttribute.pack(builder, _o.getValue());
    int _max_value = _o.getMaxValue() == null ? 0 : FBAttribute.pack(builder, _o.getMaxValue());
    int _min_value = _o.getMinValue() == null ? 0 : FBAttribute.pack(builder, _o.getMinValue());
    return createFBLength(
      builder,
      _value,
      _max_value,
      _min_value);
  }
  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBLength get(int j) { return get(new FBLength(), j); }
    /**
     * Resolves element j's stored relative offset to its table and repositions obj there.
     */
    public FBLength get(FBLength obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
