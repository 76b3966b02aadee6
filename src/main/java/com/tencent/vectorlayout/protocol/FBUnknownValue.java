/*
 * Reads a single string field, the CSS property key, from a FlatBuffers table in place.
 * getRootAsFBUnknownValue or the nested Vector places the reader on the table. cssPropertyKey()
 * resolves the field through the vtable and returns null if it was never written. unpack copies
 * the key into an FBUnknownValueT, and pack returns 0 for a null object.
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

/**
 * 保存未知的css属性
 */
@SdkMark(code = 111)
@SuppressWarnings("unused")
public final class FBUnknownValue extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }

  public static FBUnknownValue getRootAsFBUnknownValue(ByteBuffer _bb) { return getRootAsFBUnknownValue(_bb, new FBUnknownValue()); }
  /**
   * The buffer is set to little-endian, then the root offset read at the current position is added
   * to that position to find the table.
   */
  public static FBUnknownValue getRootAsFBUnknownValue(ByteBuffer _bb, FBUnknownValue obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBUnknownValue __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Vtable slot 4 is field 0; a zero slot means the field is absent and yields null.
   */
  public String cssPropertyKey() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer cssPropertyKeyAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  /**
   * Sets the caller's buffer to cover just the key bytes, so the string can be read without
   * allocating a new buffer.
   */
  public ByteBuffer cssPropertyKeyInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }

  public static int createFBUnknownValue(FlatBufferBuilder builder,
      int css_property_key) {
    throw null;
  }

  public static void startFBUnknownValue(FlatBufferBuilder builder) { throw null; }
  public static void addCssPropertyKey(FlatBufferBuilder builder, int cssPropertyKeyOffset) { throw null; }
  public static int endFBUnknownValue(FlatBufferBuilder builder) {
    throw null;
  }

  public FBUnknownValueT unpack() {
    FBUnknownValueT _o = new FBUnknownValueT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBUnknownValueT _o) {
    // An absent key is copied as null, not as an empty string.
    _o.setCssPropertyKey(cssPropertyKey());
  }
  public static int pack(FlatBufferBuilder builder, FBUnknownValueT _o) {
    if (_o == null) return 0;
    if (_o.getCssPropertyKey() != null) throw null;
    return createFBUnknownValue(
      builder,
      0);
  }

  @SdkMark(code = 111)
  @SuppressWarnings("unused")
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBUnknownValue get(int j) { return get(new FBUnknownValue(), j); }
    /**
     * Reuses the caller's FBUnknownValue to avoid an allocation per element; each element is a
     * 4-byte offset leading to its table.
     */
    public FBUnknownValue get(FBUnknownValue obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
