/*
 * Reads string-to-string pairs from a FlatBuffers buffer, with the key in slot 4 and the value in
 * slot 6, each null when absent. Besides root and indexed access, the nested Vector offers
 * getByKey. getByKey binary-searches a vector of these tables by their key bytes, so it only works
 * when the vector is sorted by key; keysCompare gives that ordering. unpackTo copies both strings
 * into an FBKeyValueT.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.google.flatbuffers.VersionCheck;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
@SuppressWarnings("unused")
public final class FBKeyValue extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { VersionCheck.FLATBUFFERS_1_12_0(); }
  public static com.tencent.vectorlayout.protocol.FBKeyValue getRootAsFBKeyValue(ByteBuffer _bb) { return getRootAsFBKeyValue(_bb, new com.tencent.vectorlayout.protocol.FBKeyValue()); }
  /**
   * Sets the buffer to little-endian and locates the root table at the current position plus the
   * offset stored there.
   */
  public static com.tencent.vectorlayout.protocol.FBKeyValue getRootAsFBKeyValue(ByteBuffer _bb, com.tencent.vectorlayout.protocol.FBKeyValue obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public com.tencent.vectorlayout.protocol.FBKeyValue __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Decodes slot 4 into a new String each call, or returns null if the key is absent.
   */
  public String key() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer keyAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer keyInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  /**
   * The value is a second string in slot 6, read the same way as the key.
   */
  public String value() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer valueAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer valueInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }

  public static int createFBKeyValue(FlatBufferBuilder builder,
      int keyOffset,
      int valueOffset) {
    throw null;
  }

  public static void startFBKeyValue(FlatBufferBuilder builder) { throw null; }
  public static void addKey(FlatBufferBuilder builder, int keyOffset) { throw null; }
  public static void addValue(FlatBufferBuilder builder, int valueOffset) { throw null; }
  public static int endFBKeyValue(FlatBufferBuilder builder) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public com.tencent.vectorlayout.protocol.FBKeyValue get(int j) { return get(new com.tencent.vectorlayout.protocol.FBKeyValue(), j); }
    public com.tencent.vectorlayout.protocol.FBKeyValue get(com.tencent.vectorlayout.protocol.FBKeyValue obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
    /**
     * Passing null makes __lookup_by_key allocate a new FBKeyValue only when a match is found.
     */
    public com.tencent.vectorlayout.protocol.FBKeyValue getByKey(String key) { return FBKeyValue.__lookup_by_key(null, __vector(), key, bb); }
    public com.tencent.vectorlayout.protocol.FBKeyValue getByKey(com.tencent.vectorlayout.protocol.FBKeyValue obj, String key) { return FBKeyValue.__lookup_by_key(obj, __vector(), key, bb); }
  }

  @Override
  protected int keysCompare(Integer o1, Integer o2, ByteBuffer _bb) { return compareStrings(__offset(4, o1, _bb), __offset(4, o2, _bb), _bb); }

  // Binary search over a vector of tables sorted by their key string.
  public static com.tencent.vectorlayout.protocol.FBKeyValue __lookup_by_key(com.tencent.vectorlayout.protocol.FBKeyValue obj, int vectorLocation, String key, ByteBuffer bb) {
    // The search key is encoded as UTF-8 so it can be compared byte by byte with the stored key
    // strings.
    byte[] byteKey = key.getBytes(StandardCharsets.UTF_8);
    // A vector's element count is stored in the 4 bytes just before its first element.
    int span = bb.getInt(vectorLocation - 4);
    int start = 0;
    while (span != 0) {
      // Example with 5 elements: span 5 and start 0 probe index 2. If the stored key is smaller,
      // start becomes 3 and span 2, so index 4 is probed next. If it is larger, span becomes 2,
      // covering indices 0 and 1.
      int middle = span / 2;
      int tableOffset = __indirect(vectorLocation + 4 * (start + middle), bb);
      // The static __offset overload takes the table position measured from the buffer's end,
      // hence capacity minus tableOffset.
      int comp = compareStrings(__offset(4, bb.capacity() - tableOffset, bb), byteKey, bb);
      if (comp > 0) {
        span = middle;
      } else if (comp < 0) {
        middle++;
        start += middle;
        span -= middle;
      } else {
        // On a match, the caller's obj is reused if one was given.
        return (obj == null ? new com.tencent.vectorlayout.protocol.FBKeyValue() : obj).__assign(tableOffset, bb);
      }
    }
    // Reached when the range empties without a match, and at once for an empty vector.
    return null;
  }
  public com.tencent.vectorlayout.protocol.FBKeyValueT unpack() {
    com.tencent.vectorlayout.protocol.FBKeyValueT _o = new com.tencent.vectorlayout.protocol.FBKeyValueT();
    unpackTo(_o);
    return _o;
  }
  /**
   * Both strings are always written, null included, so a reused FBKeyValueT keeps no earlier pair.
   */
  public void unpackTo(com.tencent.vectorlayout.protocol.FBKeyValueT _o) {
    String _okey = key();
    _o.setKey(_okey);
    String _ovalue = value();
    _o.setValue(_ovalue);
  }
  public static int pack(FlatBufferBuilder builder, com.tencent.vectorlayout.protocol.FBKeyValueT _o) {
    // A null FBKeyValueT gives offset 0 and leaves the builder untouched.
    if (_o == null) return 0;
    if (_o.getKey() != null) {
      _o.getKey();
      throw null;
    }
    if (_o.getValue() != null) {
      _o.getValue();
      throw null;
    }
    return createFBKeyValue(
      builder,
      0,
      0
    );
  }
}
