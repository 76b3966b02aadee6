/*
 * Reads a table that pairs a string key with an FBCssRuleContainer value, and finds entries by key
 * in vectors of such tables sorted by key. keysCompare orders tables by their key bytes,
 * __lookup_by_key binary-searches a sorted vector, and Vector.getByKey exposes that search.
 * unpackTo and pack convert to and from FBCssKeyRulesT.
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
public final class FBCssKeyRules extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBCssKeyRules getRootAsFBCssKeyRules(ByteBuffer _bb) { return getRootAsFBCssKeyRules(_bb, new FBCssKeyRules()); }
  public static FBCssKeyRules getRootAsFBCssKeyRules(ByteBuffer _bb, FBCssKeyRules obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBCssKeyRules __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * The key is decoded from the bytes in slot 4 on each call. The ByteBuffer forms expose those
   * raw bytes instead, with element size 1, and give null when the key is absent.
   */
  public String key() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer keyAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer keyInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  public FBCssRuleContainer value() { return value(new FBCssRuleContainer()); }
  /**
   * Slot 6 holds an offset to the value sub-table; the result is null when it is absent.
   */
  public FBCssRuleContainer value(FBCssRuleContainer obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public static int createFBCssKeyRules(FlatBufferBuilder builder,
      int keyOffset,
      int valueOffset) {
    throw null;
  }

  public static void startFBCssKeyRules(FlatBufferBuilder builder) { throw null; }
  public static void addKey(FlatBufferBuilder builder, int keyOffset) { throw null; }
  public static void addValue(FlatBufferBuilder builder, int valueOffset) { throw null; }
  public static int endFBCssKeyRules(FlatBufferBuilder builder) {
    throw null;
  }

  /**
   * Orders two tables by the bytes of their key strings. The Integer arguments are offsets in the
   * form the static __offset overload expects.
   */
  @Override
  protected int keysCompare(Integer o1, Integer o2, ByteBuffer _bb) { return compareStrings(__offset(4, o1, _bb), __offset(4, o2, _bb), _bb); }

  // Binary search over a vector of tables sorted by key.
  public static FBCssKeyRules __lookup_by_key(FBCssKeyRules obj, int vectorLocation, String key, ByteBuffer _bb) {
    // The key must be non-null, since getBytes on null throws NullPointerException. The search
    // compares the UTF-8 bytes of the key.
    byte[] byteKey = key.getBytes(StandardCharsets.UTF_8);
    // The element count sits in the 4 bytes just before element 0, so vectorLocation must point at
    // the first element. A count of 0 skips the loop and returns null.
    int span = _bb.getInt(vectorLocation - 4);
    int start = 0;
    // Binary search over [start, start + span). For keys a,c,e,g,i, a search for g checks index 2
    // (e, lower), then index 4 (i, higher), then index 3, and finds it.
    while (span != 0) {
      int middle = span / 2;
      int tableOffset = __indirect((start + middle) * 4 + vectorLocation, _bb);
      // The static __offset overload measures positions from the buffer's end, so capacity minus
      // tableOffset hands it this table's position.
      int comp = compareStrings(__offset(4, _bb.capacity() - tableOffset, _bb), byteKey, _bb);
      // A stored key greater than the search key keeps only the lower half.
      if (comp > 0) {
        span = middle;
        continue;
      }
      // On a match, the result reuses obj when one is given. With duplicate keys, the first match
      // probed is returned.
      if (comp >= 0) {
        return (obj == null ? new FBCssKeyRules() : obj).__assign(tableOffset, _bb);
      }
      // A smaller stored key drops the middle element and everything before it.
      middle++;
      start += middle;
      span -= middle;
    }
    return null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBCssKeyRules get(int j) { return get(new FBCssKeyRules(), j); }
    public FBCssKeyRules get(FBCssKeyRules obj, int j) {  return obj.__assign(Table.__indirect(__element(j), bb), bb); }

    /**
     * Passes the first element's position; this overload also allocates the returned reader.
     */
    public FBCssKeyRules getByKey(String key) { return FBCssKeyRules.__lookup_by_key(null, __vector(), key, bb); }
    public FBCssKeyRules getByKey(FBCssKeyRules obj, String key) { return FBCssKeyRules.__lookup_by_key(obj, __vector(), key, bb); }
  }
  public FBCssKeyRulesT unpack() {
    FBCssKeyRulesT _o = new FBCssKeyRulesT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBCssKeyRulesT _o) {
    // Stores the decoded key string, or null when it is absent.
    _o.setKey(key());
    if (value() != null) _o.setValue(value().unpack());
    else   _o.setValue(null);
  }

  public static int pack(FlatBufferBuilder builder, FBCssKeyRulesT _o) {
    // Returns 0 for a null object.
    if (_o == null) return 0;
    if (_o.getKey() != null) {
      _o.getKey();
      throw null;
    }
    // Here the key offset passed is 0, and the value is packed first, giving 0 when it is null.
    return createFBCssKeyRules(
      builder,
      0,
      _o.getValue() == null ? 0 : FBCssRuleContainer.pack(builder, _o.getValue())
    );
  }
}
