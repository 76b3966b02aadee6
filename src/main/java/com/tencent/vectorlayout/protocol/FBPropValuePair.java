/*
 * Reads a FlatBuffers table holding a key string, a value string and a one-byte modifier. The
 * strings are decoded from UTF-8 on each call. unpack copies all three fields into an
 * FBPropValuePairT.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Table;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
@SuppressWarnings("unused")
public final class FBPropValuePair extends Table {
  static {
      SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBPropValuePair getRootAsFBPropValuePair(ByteBuffer _bb) {
    return getRootAsFBPropValuePair(_bb, new FBPropValuePair());
  }

  public static FBPropValuePair getRootAsFBPropValuePair(ByteBuffer _bb, FBPropValuePair obj) {
    // Forces little-endian order on the caller's buffer, then follows the root offset stored at
    // the current position.
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public void __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  public FBPropValuePair __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  public String key() {
    int o = __offset(4);
    // __offset is relative to the table start, so bb_pos is added. __string then follows the
    // stored offset and decodes the bytes. An absent key reads as null.
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer keyAsByteBuffer() {
    // Gives the raw UTF-8 bytes of the key without decoding; it is null when the key is absent.
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer keyInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 4, 1);
  }

  public String value() {
    int o = __offset(6);
    // Same lookup as key() but at slot 6, and it likewise returns null when absent.
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer valueAsByteBuffer() {
    return __vector_as_bytebuffer(6, 1);
  }

  public ByteBuffer valueInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 6, 1);
  }

  public byte modifier() {
    // The modifier is stored inline in the table rather than behind an offset.
    int o = __offset(8);
    // An absent modifier reads as 0, the default for this scalar.
    return o != 0 ? bb.get(o + bb_pos) : 0;
  }

  // Building tables is not supported; these methods always throw.
  public static int createFBPropValuePair(FlatBufferBuilder builder,
      int keyOffset,
      int valueOffset,
      byte modifier) {
    throw null;
  }

  public static void startFBPropValuePair(FlatBufferBuilder builder) { throw null; }
  public static void addKey(FlatBufferBuilder builder, int keyOffset) { throw null; }
  public static void addValue(FlatBufferBuilder builder, int valueOffset) { throw null; }
  public static void addModifier(FlatBufferBuilder builder, byte modifier) { throw null; }
  public static int endFBPropValuePair(FlatBufferBuilder builder) {
    throw null;
  }

  public FBPropValuePairT unpack() {
    FBPropValuePairT _o = new FBPropValuePairT();
    unpackTo(_o);
    return _o;
  }
  /**
   * Fields are copied one by one; absent strings become null and an absent modifier becomes 0.
   */
  public void unpackTo(FBPropValuePairT _o) {
    String _key = key();
    _o.setKey(_key);
    String _value = value();
    _o.setValue(_value);
    byte _modifier = modifier();
    _o.setModifier(_modifier);
  }
  public static int pack(FlatBufferBuilder builder, FBPropValuePairT _o) {
    // A null object packs to offset 0.
    if (_o == null) return 0;
    if (_o.getKey() != null) {
      _o.getKey();
      throw null;
    }
    if (_o.getValue() != null) {
      _o.getValue();
      throw null;
    }
    return createFBPropValuePair(
      builder,
      0,
      0,
      _o.getModifier());
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBPropValuePair get(int j) { return get(new FBPropValuePair(), j); }
    /**
     * Follows the offset in slot j to a pair table and repositions obj onto it.
     */
    public FBPropValuePair get(FBPropValuePair obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
