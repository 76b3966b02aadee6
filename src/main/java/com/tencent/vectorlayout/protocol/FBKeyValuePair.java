/*
 * Reads a FlatBuffers table of two optional strings, a key and a value, in place from a
 * ByteBuffer. A reader is placed at a root table or at a vector element. Each accessor then
 * resolves its field through the vtable on every call and decodes the string anew each time.
 * unpack copies both strings into a FBKeyValuePairT. Unlike FBKeyValueInt, the nested Vector
 * offers only index access, with no search by key.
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
public final class FBKeyValuePair extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBKeyValuePair getRootAsFBKeyValuePair(ByteBuffer _bb) { return getRootAsFBKeyValuePair(_bb, new FBKeyValuePair()); }
  /**
   * The root position is the little-endian int at the buffer's position plus that position. The
   * buffer's byte order is changed for the caller too.
   */
  public static FBKeyValuePair getRootAsFBKeyValuePair(ByteBuffer _bb, FBKeyValuePair obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBKeyValuePair __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * The key sits in vtable slot 4 and the value in slot 6; each returns null when absent.
   */
  public String key() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Returns the key's raw bytes as a view of the buffer, with element size 1, without decoding a
   * String.
   */
  public ByteBuffer keyAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer keyInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  /**
   * A new String is decoded from the stored UTF-8 bytes on every call.
   */
  public String value() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer valueAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer valueInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }

  public static int createFBKeyValuePair(FlatBufferBuilder builder,
      int key,
      int value) {
    throw null;
  }

  public static void startFBKeyValuePair(FlatBufferBuilder builder) { throw null; }
  public static void addKey(FlatBufferBuilder builder, int keyOffset) { throw null; }
  public static void addValue(FlatBufferBuilder builder, int valueOffset) { throw null; }
  public static int endFBKeyValuePair(FlatBufferBuilder builder) {
    throw null;
  }

  public FBKeyValuePairT unpack() {
    FBKeyValuePairT _o = new FBKeyValuePairT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBKeyValuePairT _o) {
    String _oKey = key();
    _o.setKey(_oKey);
    String _oValue = value();
    _o.setValue(_oValue);
  }
  public static int pack(FlatBufferBuilder builder, FBKeyValuePairT _o) {
    // A null object packs to offset 0, the absent marker.
    if (_o == null) return 0;
    if (_o.getKey() != null) {
      _o.getKey();
      throw null;
    }
    if (_o.getValue() != null) {
      _o.getValue();
      throw null;
    }
    return createFBKeyValuePair(
      builder,
      0,
      0);
  }
  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBKeyValuePair get(int j) { return get(new FBKeyValuePair(), j); }
    /**
     * Follows the relative offset stored in slot j to the table. obj is repositioned and returned,
     * so a caller can reuse one reader across a loop.
     */
    public FBKeyValuePair get(FBKeyValuePair obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
