/*
 * Reads a FlatBuffers table holding a string key and an int value directly from a ByteBuffer,
 * without copying it into Java objects. A reader is placed either at a buffer's root table through
 * getRootAsFBKeyValueInt or at a vector element through the nested Vector. Once placed, its
 * accessors resolve each field through the table's vtable on every call. Vectors of these tables
 * can be searched by key, which only works when the elements are stored sorted by their UTF-8 key
 * bytes. unpack copies the fields into a mutable FBKeyValueIntT.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public final class FBKeyValueInt extends Table {
  static {
    // Runs once, when the JVM initializes this class, before any reader is used.
    SdkLoadIndicator_111.trigger();
  }
  /**
   * When called, fails with a linkage error if the FlatBuffers runtime on the classpath lacks the
   * method named here, so a mismatch shows up at once instead of as misread buffers later.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBKeyValueInt getRootAsFBKeyValueInt(ByteBuffer _bb) { return getRootAsFBKeyValueInt(_bb, new FBKeyValueInt()); }
  /**
   * The 4 bytes at the buffer position hold the root table's offset relative to that position:
   * with position 8 and a stored 16, the table starts at 24. The order call also switches the
   * caller's buffer to little-endian.
   */
  public static FBKeyValueInt getRootAsFBKeyValueInt(ByteBuffer _bb, FBKeyValueInt obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBKeyValueInt __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Vtable slot 4 is the first field; __offset returns 0 when the field is absent, so a missing
   * key gives null.
   */
  public String key() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer keyAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer keyInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  /**
   * An absent value reads as 0, which cannot be told apart from a stored 0.
   */
  public int value() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  public static int createFBKeyValueInt(FlatBufferBuilder builder,
      int key,
      int value) {
    throw null;
  }

  public static void startFBKeyValueInt(FlatBufferBuilder builder) { throw null; }
  public static void addKey(FlatBufferBuilder builder, int keyOffset) { throw null; }
  public static void addValue(FlatBufferBuilder builder, int value) { throw null; }
  public static int endFBKeyValueInt(FlatBufferBuilder builder) {
    throw null;
  }

  @Override
  protected int keysCompare(Integer o1, Integer o2, ByteBuffer _bb) {
    // Compares the key strings of two tables identified by the given offsets, using the static
    // __offset so that no reader object is needed.
    int val_1 = __offset(4, o1, _bb);
    int val_2 = __offset(4, o2, _bb);
    return compareStrings(val_1, val_2, _bb);
  }

  // Binary search over the key-sorted vector of tables.
  public static FBKeyValueInt __lookup_by_key(FBKeyValueInt obj, int vectorLocation, String key, ByteBuffer bb) {
    // The key must not be null, since getBytes is called on it. Its UTF-8 bytes are compared
    // against the stored key bytes, so the vector must be sorted in that same byte order.
    byte[] byteKey = key.getBytes(StandardCharsets.UTF_8);
    // The element count is stored in the 4 bytes just before the vector's first element.
    int span = bb.getInt(vectorLocation - 4);
    int start = 0;
    // span counts the candidates left, beginning at start. With 5 elements, middle 2 checks
    // element 2. If that key is larger, span becomes 2 and elements 0 to 1 remain. If it is
    // smaller, start becomes 3 and span 2, leaving elements 3 and 4.
    while (span != 0) {
      int middle = span / 2;
      int tableOffset = __indirect(vectorLocation + 4 * (start + middle), bb);
      // The static __offset takes a position counted from the buffer end, hence capacity minus the
      // table position.
      int val_1 = __offset(4, bb.capacity() - tableOffset, bb);
      int comp = compareStrings(val_1, byteKey, bb);
      if (comp > 0) {
        span = middle;
      } else if (comp < 0) {
        middle++;
        start += middle;
        span -= middle;
      } else {
        // A reader is allocated only on a match, and only when the caller passed none. With
        // duplicate keys, whichever match the search lands on first is returned.
        if (obj == null) {
          obj = new FBKeyValueInt();
        }
        return obj.__assign(tableOffset, bb);
      }
    }
    // Reached when span falls to 0 without a match.
    return null;
  }
  public FBKeyValueIntT unpack() {
    // Allocates a fresh object on each call; unpackTo can refill an existing one instead.
    FBKeyValueIntT _o = new FBKeyValueIntT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBKeyValueIntT _o) {
    String _oKey = key();
    _o.setKey(_oKey);
    int _oValue = value();
    _o.setValue(_oValue);
  }
  public static int pack(FlatBufferBuilder builder, FBKeyValueIntT _o) {
    // Offset 0 is the FlatBuffers marker for an absent table.
    if (_o == null) return 0;
    if (_o.getKey() != null) {
      _o.getKey();
      throw null;
    }
    return createFBKeyValueInt(
      builder,
      0,
      _o.getValue());
  }
  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBKeyValueInt get(int j) { return get(new FBKeyValueInt(), j); }
    /**
     * __element gives the slot for index j, and __indirect follows the relative offset stored
     * there to the table. Passing obj reuses one reader instead of allocating a new one.
     */
    public FBKeyValueInt get(FBKeyValueInt obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
    /**
     * __vector is the position of the first element. With no reader passed in, one is created only
     * if the key is found.
     */
    public FBKeyValueInt getByKey(String key) { return FBKeyValueInt.__lookup_by_key(null, __vector(), key, bb); }
    public FBKeyValueInt getByKey(FBKeyValueInt obj, String key) { return FBKeyValueInt.__lookup_by_key(obj, __vector(), key, bb); }
  }
}
