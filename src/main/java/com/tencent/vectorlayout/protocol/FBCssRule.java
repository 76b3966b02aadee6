/*
 * Reads a CSS rule table from a FlatBuffers buffer, holding a selector string and a vector of
 * key/value attribute tables that can be searched by key, and converts it to and from the object
 * form FBCssRuleT. Each accessor looks up its field through the table's vtable when called, so a
 * field the writer left out reads as null or length 0 instead of failing. unpackTo copies the
 * selector and then unpacks each attribute in index order. pack works the other way and packs the
 * attribute children before the parent table. The nested Vector class reads rules stored as a
 * vector of offsets.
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
public final class FBCssRule extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  /**
   * Refers to the runtime's version marker, so a mismatched FlatBuffers library fails when the
   * class is linked rather than while a buffer is read.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBCssRule getRootAsFBCssRule(ByteBuffer _bb) { return getRootAsFBCssRule(_bb, new FBCssRule()); }
  /**
   * Forces little-endian order on the caller's own buffer, then reads the 32-bit root offset at
   * the current position and adds that position: a root offset of 12 read at position 100 puts the
   * table at 112.
   */
  public static FBCssRule getRootAsFBCssRule(ByteBuffer _bb, FBCssRule obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBCssRule __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Slot 4 is the first field, and __offset returns 0 when the writer omitted it, which gives null
   * here.
   */
  public String selector() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer selectorAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer selectorInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  public FBKeyValue attributes(int j) { return attributes(new FBKeyValue(), j); }
  /**
   * Each vector slot holds a 4-byte relative offset. Index 2 reads the slot at vector start + 8,
   * and __indirect then follows it to the element table. j is not checked here and must be below
   * attributesLength().
   */
  public FBKeyValue attributes(FBKeyValue obj, int j) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  public int attributesLength() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  public FBKeyValue.Vector attributesVector() { return attributesVector(new FBKeyValue.Vector()); }
  public FBKeyValue.Vector attributesVector(FBKeyValue.Vector obj) { int o = __offset(6); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }
  /**
   * Returns null when the attributes vector is absent; otherwise the search over that vector is
   * delegated to FBKeyValue.
   */
  public FBKeyValue attributesByKey(String key) { int o = __offset(6); return o != 0 ? FBKeyValue.__lookup_by_key(null, __vector(o), key, bb) : null; }
  public FBKeyValue attributesByKey(FBKeyValue obj, String key) { int o = __offset(6); return o != 0 ? FBKeyValue.__lookup_by_key(obj, __vector(o), key, bb) : null; }
  public static int createFBCssRule(FlatBufferBuilder builder,
      int selectorOffset,
      int attributesOffset) {
    throw null;
  }

  public static void startFBCssRule(FlatBufferBuilder builder) { throw null; }
  public static void addSelector(FlatBufferBuilder builder, int selectorOffset) { throw null; }
  public static void addAttributes(FlatBufferBuilder builder, int attributesOffset) { throw null; }
  public static int createAttributesVector(FlatBufferBuilder builder, int[] data) { int length = data.length; throw null; }
  public static void startAttributesVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static int endFBCssRule(FlatBufferBuilder builder) {
    throw null;
  }

  public FBCssRuleT unpack() {
    FBCssRuleT _o = new FBCssRuleT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBCssRuleT _o) {
    String _oSelector = selector();
    _o.setSelector(_oSelector);
    // An absent vector gives an empty array, never null. attributes(j) is evaluated twice for each
    // index, and each call creates a new accessor.
    FBKeyValueT[] _oAttributes = new FBKeyValueT[attributesLength()];
    for (int _j = 0; _j < attributesLength(); ++_j) {_oAttributes[_j] = (attributes(_j) != null ? attributes(_j).unpack() : null);}
    _o.setAttributes(_oAttributes);
  }
  public static int pack(FlatBufferBuilder builder, FBCssRuleT _o) {
    if (_o == null) return 0;
    if (_o.getSelector() != null) {
      _o.getSelector();
      throw null;
    }
    int _attributes = 0;
    if (_o.getAttributes() != null) {
      int[] _oa = new int[_o.getAttributes().length];
      int _j = 0;
      // Offsets are collected in input order, so the packed vector keeps the element order of the
      // source array.
      for (com.tencent.vectorlayout.protocol.FBKeyValueT _e : _o.getAttributes()) { _oa[_j] = FBKeyValue.pack(builder, _e);_j++;};
      _attributes = createAttributesVector(builder, _oa);
    }
    return createFBCssRule(
      builder,
      0,
      _attributes);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBCssRule get(int j) { return get(new FBCssRule(), j); }
    /**
     * __element(j) is the vector start plus j times the element size given to __assign, and
     * __indirect then follows the stored offset to the rule table.
     */
    public FBCssRule get(FBCssRule obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
