/*
 * Reads a pair of strings, a key and a value, straight out of a FlatBuffers buffer.
 * getRootAsFBUnknowPair or the nested Vector finds where the table starts, and each accessor looks
 * up its field through the table's vtable, returning null when the field is absent. unpack and
 * unpackTo copy both strings into an FBUnknowPairT object. pack maps that object back onto a
 * FlatBufferBuilder and returns offset 0 for a null object. Instances only hold a position in the
 * shared ByteBuffer, so that buffer must stay unchanged while they are in use.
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
 * 保存未知字段的key-value
 */
@SdkMark(code = 111)
@SuppressWarnings("unused")
public final class FBUnknowPair extends Table {
  static {
    // Runs once, when the class is initialized, before any accessor or static helper can run.
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBUnknowPair getRootAsFBUnknowPair(ByteBuffer _bb) { return getRootAsFBUnknowPair(_bb, new FBUnknowPair()); }
  /**
   * The int at the buffer's current position is the root offset relative to that position; for
   * example, position 0 holding 12 puts the table at byte 12. The call also switches the caller's
   * buffer to little-endian.
   */
  public static FBUnknowPair getRootAsFBUnknowPair(ByteBuffer _bb, FBUnknowPair obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBUnknowPair __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Slot 4 is the vtable entry for the first field; an offset of 0 means the field was never
   * written, so null is returned instead of an empty string.
   */
  public String key() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Gives the key's UTF-8 bytes as a ByteBuffer view, using element size 1, without decoding them
   * to a String.
   */
  public ByteBuffer keyAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer keyInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  public String value() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer valueAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer valueInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }

  public static int createFBUnknowPair(FlatBufferBuilder builder,
      int key,
      int value) {
    throw null;
  }

  public static void startFBUnknowPair(FlatBufferBuilder builder) { throw null; }
  public static void addKey(FlatBufferBuilder builder, int keyOffset) { throw null; }
  public static void addValue(FlatBufferBuilder builder, int valueOffset) { throw null; }
  public static int endFBUnknowPair(FlatBufferBuilder builder) {
    throw null;
  }

  /**
   * Allocates a fresh FBUnknowPairT each time; use unpackTo to fill an existing one.
   */
  public FBUnknowPairT unpack() {
    FBUnknowPairT _o = new FBUnknowPairT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBUnknowPairT _o) {
    _o.setKey(key());
    _o.setValue(value());
  }
  public static int pack(FlatBufferBuilder builder, FBUnknowPairT _o) {
    // Offset 0 stands for "no object" in FlatBuffers, so a null input becomes an absent field in
    // the parent.
    if (_o == null) return 0;
    if (_o.getKey() != null) throw null;
    if (_o.getValue() != null) throw null;
    return createFBUnknowPair(
      builder,
      0,
      0);
  }

  @SdkMark(code = 111)
  @SuppressWarnings("unused")
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBUnknowPair get(int j) { return get(new FBUnknowPair(), j); }
    /**
     * __element(j) is the vector start plus j times the element size, for example j=2 with size 4
     * gives 8 bytes in; __indirect then follows the stored offset to the table.
     */
    public FBUnknowPair get(FBUnknowPair obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
