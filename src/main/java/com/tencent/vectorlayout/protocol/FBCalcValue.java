/*
 * Reads a FlatBuffers table with one optional string field, astId. The field can be read as a
 * decoded String or as a ByteBuffer view of its raw UTF-8 bytes. getRootAsFBCalcValue places the
 * reader on the root table, unpack copies the field into an FBCalcValueT, and pack takes such an
 * object back toward a builder.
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
public final class FBCalcValue extends Table {
  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0(); }
  public static FBCalcValue getRootAsFBCalcValue(ByteBuffer _bb) { return getRootAsFBCalcValue(_bb, new FBCalcValue()); }
  public static FBCalcValue getRootAsFBCalcValue(ByteBuffer _bb, FBCalcValue obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBCalcValue __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Slot 4 holds a relative offset to the string, and __string follows it from the field's
   * absolute position (o + bb_pos) and decodes it. An absent field yields null.
   */
  public String astId() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Returns a view of the string's bytes with element size 1, without decoding them, or null when
   * the field is absent.
   */
  public ByteBuffer astIdAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  /**
   * Narrows the caller-supplied buffer to the same bytes instead of allocating a new view.
   */
  public ByteBuffer astIdInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }

  public static int createFBCalcValue(FlatBufferBuilder builder,
      int astIdOffset) {
    throw null;
  }

  public static void startFBCalcValue(FlatBufferBuilder builder) { throw null; }
  public static void addAstId(FlatBufferBuilder builder, int astIdOffset) { throw null; }
  public static int endFBCalcValue(FlatBufferBuilder builder) {
    throw null;
  }

  public FBCalcValueT unpack() {
    FBCalcValueT _o = new FBCalcValueT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBCalcValueT _o) {
    // A missing field carries through as null into the object form.
    String _oAstId = astId();
    _o.setAstId(_oAstId);
  }
  public static int pack(FlatBufferBuilder builder, FBCalcValueT _o) {
    // Null input maps to offset 0, meaning no table.
    if (_o == null) return 0;
    if (_o.getAstId() != null) {
      throw null;
    }
    // When astId is null, the table is built with a 0 offset for it, so the field stays absent on
    // reading.
    return createFBCalcValue(
      builder,
      0);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBCalcValue get(int j) { return get(new FBCalcValue(), j); }
    /**
     * The slot at index j stores a relative offset that __indirect resolves to the table start.
     */
    public FBCalcValue get(FBCalcValue obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }

  static {
    SdkLoadIndicator_111.trigger();
  }
}
