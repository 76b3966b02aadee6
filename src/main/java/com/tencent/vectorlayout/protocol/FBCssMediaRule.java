/*
 * Reads a media rule table in place from a FlatBuffers buffer and converts it to and from
 * FBCssMediaRuleT. The table keeps five fields in vtable slots 4 through 12: a string vector of
 * keys, a raw byte vector, a condition string, an int identifier and a nested FBCssStruct table.
 * Accessors resolve each slot from the position set by getRootAsFBCssMediaRule or __assign, and
 * return null, 0 or an empty length when the field was not written. unpackTo copies every field
 * into the object and unpacks the nested rules through FBCssStruct. pack takes the reverse path,
 * with child data packed before the table that refers to it.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.ByteVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.StringVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public final class FBCssMediaRule extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBCssMediaRule getRootAsFBCssMediaRule(ByteBuffer _bb) {
    return getRootAsFBCssMediaRule(_bb, new FBCssMediaRule());
  }

  public static FBCssMediaRule getRootAsFBCssMediaRule(ByteBuffer _bb, FBCssMediaRule obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The buffer's order is changed to little-endian for the caller too. The table starts at the
    // 4-byte root offset read at position, plus that position.
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public void __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  public FBCssMediaRule __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  public String keys(int j) {
    int o = __offset(4);
    // Keys are a vector of 4-byte string offsets, so entry j is at j * 4. j is not checked against
    // keysLength().
    return o != 0 ? __string(__vector(o) + j * 4) : null;
  }

  public int keysLength() {
    int o = __offset(4);
    return o != 0 ? __vector_len(o) : 0;
  }

  public StringVector keysVector() {
    return keysVector(new StringVector());
  }

  public StringVector keysVector(StringVector obj) {
    int o = __offset(4);
    return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
  }

  public byte mediaNode(int j) {
    int o = __offset(6);
    // Bytes are stored inline, one per element, so entry j is at j * 1. An absent vector yields 0
    // for any j, which cannot be told apart from a stored 0 byte.
    return o != 0 ? bb.get(__vector(o) + j * 1) : 0;
  }

  public int mediaNodeLength() {
    int o = __offset(6);
    return o != 0 ? __vector_len(o) : 0;
  }

  public ByteVector mediaNodeVector() {
    return mediaNodeVector(new ByteVector());
  }

  public ByteVector mediaNodeVector(ByteVector obj) {
    int o = __offset(6);
    // ByteVector takes no element size, since each element is one byte.
    return o != 0 ? obj.__assign(__vector(o), bb) : null;
  }

  public ByteBuffer mediaNodeAsByteBuffer() {
    // Returns a slice over the buffer's own bytes for slot 6, with no copy. It is null when the
    // field was not written.
    return __vector_as_bytebuffer(6, 1);
  }

  public ByteBuffer mediaNodeInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 6, 1);
  }

  public String conditionText() {
    int o = __offset(8);
    // Slot 8 holds an offset to a UTF-8 string. The result is null when the field is absent.
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer conditionTextAsByteBuffer() {
    return __vector_as_bytebuffer(8, 1);
  }

  public ByteBuffer conditionTextInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 8, 1);
  }

  public int identifier() {
    int o = __offset(10);
    // Slot 10 holds the int inline. An absent field gives 0, the same as a stored 0.
    return o != 0 ? bb.getInt(o + bb_pos) : 0;
  }

  public FBCssStruct rules() {
    return rules(new FBCssStruct());
  }

  public FBCssStruct rules(FBCssStruct obj) {
    int o = __offset(12);
    // Follows the stored offset at slot 12 to the nested FBCssStruct table. The result is null
    // when the field is absent.
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public static int createFBCssMediaRule(FlatBufferBuilder builder,
      int keysOffset,
      int media_nodeOffset,
      int conditionText_offset,
      int identifier,
      int rulesOffset) {
    throw null;
  }

  public static void startFBCssMediaRule(FlatBufferBuilder builder) {
    throw null;
  }

  public static void addKeys(FlatBufferBuilder builder, int keysOffset) {
    throw null;
  }

  public static int createKeysVector(FlatBufferBuilder builder, int[] data) {
    int length = data.length;
    throw null;
  }

  public static void startKeysVector(FlatBufferBuilder builder, int numElems) {
    throw null;
  }

  public static void addMediaNode(FlatBufferBuilder builder, int mediaNodeOffset) {
    throw null;
  }

  public static int createMediaNodeVector(FlatBufferBuilder builder, byte[] data) {
    throw null;
  }

  public static int createMediaNodeVector(FlatBufferBuilder builder, ByteBuffer data) {
    throw null;
  }

  public static void startMediaNodeVector(FlatBufferBuilder builder, int numElems) {
    throw null;
  }

  public static void addConditionText(FlatBufferBuilder builder, int conditionTextOffset) {
    throw null;
  }

  public static void addIdentifier(FlatBufferBuilder builder, int identifier) {
    throw null;
  }

  public static void addRules(FlatBufferBuilder builder, int rulesOffset) {
    throw null;
  }

  public static int endFBCssMediaRule(FlatBufferBuilder builder) {
    throw null;
  }

  public static int pack(FlatBufferBuilder builder,
      FBCssMediaRuleT _o) {
    // A null object packs to offset 0, which marks the whole rule as absent in a parent table.
    if (_o == null)
      return 0;
    int _keys = 0;
    if (_o.getKeys() != null) {
      int[] _o_keys = new int[_o.getKeys().length];
      for (String _e : _o.getKeys()) { throw null; }
      _keys = createKeysVector(builder, _o_keys);
    }
    // A null media node packs to 0. Otherwise its offset comes from createMediaNodeVector, before
    // the parent table is built.
    int _mediaNode = _o.getMediaNode() == null ? 0 : createMediaNodeVector(builder, _o.getMediaNode());
    if (_o.getConditionText() != null) {
      _o.getConditionText();
      throw null;
    }
    // Nested rules go through FBCssStruct.pack before the parent, so their offset can be passed
    // in. A null value gives 0.
    int _rules = _o.getRules() == null ? 0 : FBCssStruct.pack(builder, _o.getRules());
    return createFBCssMediaRule(
        builder,
        _keys,
        _mediaNode,
        0,
        _o.getIdentifier(),
        _rules);
  }

  public FBCssMediaRuleT unpack() {
    FBCssMediaRuleT _o = new FBCssMediaRuleT();
    unpackTo(_o);
    return _o;
  }

  public void unpackTo(FBCssMediaRuleT _o) {
    String[] _o_keys = new String[keysLength()];
    for (int _j = 0; _j < keysLength(); ++_j) {_o_keys[_j] = keys(_j);}
    _o.setKeys(_o_keys);
    // Copies the bytes one at a time into a new array sized by mediaNodeLength(). An absent vector
    // gives an empty array, not null.
    byte[] _o_mediaNode = new byte[mediaNodeLength()];
    for (int _j = 0; _j < mediaNodeLength(); ++_j) {_o_mediaNode[_j] = mediaNode(_j);}
    _o.setMediaNode(_o_mediaNode);
    _o.setConditionText(conditionText());
    _o.setIdentifier(identifier());
    // rules() is called twice when present, and each call makes a new FBCssStruct wrapper over the
    // same bytes. An absent table sets the target's rules to null.
    if (rules() != null)
      _o.setRules(rules().unpack());
    else
      _o.setRules(null);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public FBCssMediaRule get(int j) {
      return get(new FBCssMediaRule(), j);
    }

    public FBCssMediaRule get(FBCssMediaRule obj, int j) {
      // __element(j) locates the 4-byte offset for entry j, and __indirect follows it to the rule
      // table.
      return obj.__assign(__indirect(__element(j), bb), bb);
    }

    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) {
      __reset(_vector, _element_size, _bb);
      return this;
    }
  }
}
