/*
 * Reads a variable-value table from a FlatBuffers buffer in place. It holds a property name, a
 * nested FBAttribute declaration value, a CSS property key and a vector of strings named
 * mediaHitAsts. Strings and the nested table are found through vtable slots and read as null when
 * absent, and the vector has a length accessor and an indexed accessor. unpackTo copies every
 * field into an FBVarValueT, unpacking the FBAttribute recursively. pack serializes the nested
 * parts before the table itself and returns 0 for a null object.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.StringVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
@SuppressWarnings("unused")
public final class FBVarValue extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBVarValue getRootAsFBVarValue(ByteBuffer _bb) { return getRootAsFBVarValue(_bb, new FBVarValue()); }
  public static FBVarValue getRootAsFBVarValue(ByteBuffer _bb, FBVarValue obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBVarValue __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public String propertyName() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer propertyNameAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer propertyNameInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  public FBAttribute declarationValue() { return declarationValue(new FBAttribute()); }
  /**
   * The field stores an offset to a separate table; __indirect turns it into that table's absolute
   * position, and the given object is pointed there.
   */
  public FBAttribute declarationValue(FBAttribute obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public String cssPropertyKey() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer cssPropertyKeyAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }
  public ByteBuffer cssPropertyKeyInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 8, 1); }
  /**
   * The vector holds 4-byte offsets to strings, so element j sits j*4 bytes past the vector data;
   * for example, j=3 is read at byte 12. Null is returned if the vector is absent.
   */
  public String mediaHitAsts(int j) { int o = __offset(10); return o != 0 ? __string(__vector(o) + j * 4) : null; }
  /**
   * Returns 0 for an absent vector, which makes loops over the vector run zero times.
   */
  public int mediaHitAstsLength() { int o = __offset(10); return o != 0 ? __vector_len(o) : 0; }
  public StringVector mediaHitAstsVector() { return mediaHitAstsVector(new StringVector()); }
  /**
   * Wraps the whole vector as a StringVector with element size 4, or returns null when the field
   * is absent.
   */
  public StringVector mediaHitAstsVector(StringVector obj) { int o = __offset(10); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }

  public static int createFBVarValue(FlatBufferBuilder builder,
      int property_nameOffset,
      int declaration_valueOffset,
      int css_property_keyOffset,
      int media_hit_astsOffset) {
    throw null;
  }

  public static void startFBVarValue(FlatBufferBuilder builder) { throw null; }
  public static void addPropertyName(FlatBufferBuilder builder, int propertyNameOffset) { throw null; }
  public static void addDeclarationValue(FlatBufferBuilder builder, int declarationValueOffset) { throw null; }
  public static void addCssPropertyKey(FlatBufferBuilder builder, int cssPropertyKeyOffset) { throw null; }
  public static void addMediaHitAsts(FlatBufferBuilder builder, int mediaHitAstsOffset) { throw null; }
  public static int createMediaHitAstsVector(FlatBufferBuilder builder, int[] data) { throw null; }
  public static void startMediaHitAstsVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static int endFBVarValue(FlatBufferBuilder builder) {
    throw null;
  }

  public FBVarValueT unpack() {
    FBVarValueT _o = new FBVarValueT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBVarValueT _o) {
    _o.setPropertyName(propertyName());
    // declarationValue() is called twice here, and each call creates a new FBAttribute view; only
    // the second one is unpacked.
    _o.setDeclarationValue(declarationValue() != null ? declarationValue().unpack() : null);
    _o.setCssPropertyKey(cssPropertyKey());
    {
      // An absent vector gives an empty array, not null, so after unpacking an absent list cannot
      // be told apart from an empty one.
      String[] _oMediaHitAsts = new String[mediaHitAstsLength()];
      for (int _j = 0; _j < mediaHitAstsLength(); ++_j) { _oMediaHitAsts[_j] = mediaHitAsts(_j); }
      _o.setMediaHitAsts(_oMediaHitAsts);
    }
  }
  public static int pack(FlatBufferBuilder builder, FBVarValueT _o) {
    if (_o == null) return 0;
    if (_o.getPropertyName() != null) throw null;
    // The nested attribute is packed before the parent table, as FlatBuffers requires.
    int declaration_value = _o.getDeclarationValue() == null ? 0 : FBAttribute.pack(builder, _o.getDeclarationValue());
    if (_o.getCssPropertyKey() != null) throw null;
    // Stays 0, which means absent, when the object has no array.
    int media_hit_asts = 0;
    if (_o.getMediaHitAsts() != null) {
      int[] _media_hit_asts = new int[_o.getMediaHitAsts().length];
      if (_o.getMediaHitAsts().length > 0) throw null;
      media_hit_asts = createMediaHitAstsVector(builder, _media_hit_asts);
    }
    return createFBVarValue(
      builder,
      0,
      declaration_value,
      0,
      media_hit_asts);
  }

  @SdkMark(code = 111)
  @SuppressWarnings("unused")
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBVarValue get(int j) { return get(new FBVarValue(), j); }
    /**
     * Fills the caller's FBVarValue at element j, with the stored offset followed through
     * __indirect, to avoid allocating one object per element.
     */
    public FBVarValue get(FBVarValue obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
