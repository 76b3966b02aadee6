/*
 * Reads a media table in place from a FlatBuffers buffer and converts it to and from FBCssMediaT.
 * The table holds a media-type string and two string vectors, expression keys and expression
 * values. Each accessor finds its field through the vtable at the position set by
 * getRootAsFBCssMedia or __assign, and falls back to null or 0 when the field was not written.
 * unpackTo copies the string and both vectors into fresh arrays, each sized by its own length
 * call, and pack takes the reverse path through a builder.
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
public final class FBCssMedia extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBCssMedia getRootAsFBCssMedia(ByteBuffer _bb) {
    return getRootAsFBCssMedia(_bb, new FBCssMedia());
  }

  public static FBCssMedia getRootAsFBCssMedia(ByteBuffer _bb, FBCssMedia obj) {
    // Sets little-endian order on the passed buffer itself, then adds the root offset stored at
    // the current position to that position to locate the table.
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public void __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  public FBCssMedia __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  public String mediaType() {
    int o = __offset(4);
    // Slot 4 holds an offset to the string. __string follows it and decodes UTF-8, and the result
    // is null when the field is absent.
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer mediaTypeAsByteBuffer() {
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer mediaTypeInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 4, 1);
  }

  public String expressionKeys(int j) {
    int o = __offset(6);
    // String vectors hold 4-byte offsets, so entry j starts j * 4 bytes in, and __string follows
    // that offset to decode the text. j is not bounds-checked here, so it must stay below
    // expressionKeysLength().
    return o != 0 ? __string(__vector(o) + j * 4) : null;
  }

  public int expressionKeysLength() {
    int o = __offset(6);
    // Returns 0, not an error, when the vector is absent, so loops bounded by it simply run zero
    // times.
    return o != 0 ? __vector_len(o) : 0;
  }

  public StringVector expressionKeysVector() {
    return expressionKeysVector(new StringVector());
  }

  public StringVector expressionKeysVector(StringVector obj) {
    int o = __offset(6);
    // Returns null when the vector is absent, unlike expressionKeysLength, which returns 0 in that
    // case.
    return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
  }

  public String expressionValues(int j) {
    // Slot 8 is the third field. Values are read on their own, apart from the keys, so nothing
    // here requires both vectors to have the same length.
    int o = __offset(8);
    return o != 0 ? __string(__vector(o) + j * 4) : null;
  }

  public int expressionValuesLength() {
    int o = __offset(8);
    return o != 0 ? __vector_len(o) : 0;
  }

  public StringVector expressionValuesVector() {
    return expressionValuesVector(new StringVector());
  }

  public StringVector expressionValuesVector(StringVector obj) {
    int o = __offset(8);
    return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
  }

  public static int createFBCssMedia(FlatBufferBuilder builder,
      int mediaTypeOffset,
      int expressionKeysOffset,
      int expressionValuesOffset) {
    throw null;
  }

  public static void startFBCssMedia(FlatBufferBuilder builder) {
    throw null;
  }

  public static void addMediaType(FlatBufferBuilder builder, int mediaTypeOffset) {
    throw null;
  }

  public static void addExpressionKeys(FlatBufferBuilder builder, int expressionKeysOffset) {
    throw null;
  }

  public static int createExpressionKeysVector(FlatBufferBuilder builder, int[] data) {
    int length = data.length;
    throw null;
  }

  public static void startExpressionKeysVector(FlatBufferBuilder builder, int numElems) {
    throw null;
  }

  public static void addExpressionValues(FlatBufferBuilder builder, int expressionValuesOffset) {
    throw null;
  }

  public static int createExpressionValuesVector(FlatBufferBuilder builder, int[] data) {
    int length = data.length;
    throw null;
  }

  public static void startExpressionValuesVector(FlatBufferBuilder builder, int numElems) {
    throw null;
  }

  public static int endFBCssMedia(FlatBufferBuilder builder) {
    throw null;
  }

  public static int pack(FlatBufferBuilder builder,
      FBCssMediaT _o) {
    // Null input packs to offset 0, the value that means the field is absent.
    if (_o == null)
      return 0;
    if (_o.getMediaType() != null) {
      _o.getMediaType();
      throw null;
    }
    int _expressionKeys = 0;
    if (_o.getExpressionKeys() != null) {
      int[] _o_expressionKeys = new int[_o.getExpressionKeys().length];
      for (String _e : _o.getExpressionKeys()) { throw null; }
      _expressionKeys = createExpressionKeysVector(builder, _o_expressionKeys);
    }
    int _expressionValues = 0;
    if (_o.getExpressionValues() != null) {
      int[] _o_expressionValues = new int[_o.getExpressionValues().length];
      for (String _e : _o.getExpressionValues()) { throw null; }
      _expressionValues = createExpressionValuesVector(builder, _o_expressionValues);
    }
    return createFBCssMedia(
        builder,
        0,
        _expressionKeys,
        _expressionValues);
  }

  public FBCssMediaT unpack() {
    FBCssMediaT _o = new FBCssMediaT();
    unpackTo(_o);
    return _o;
  }

  public void unpackTo(FBCssMediaT _o) {
    _o.setMediaType(mediaType());
    // expressionKeysLength() is re-read on each loop test. An absent vector gives an empty array,
    // never null.
    String[] _o_expressionKeys = new String[expressionKeysLength()];
    for (int _j = 0; _j < expressionKeysLength(); ++_j) {_o_expressionKeys[_j] = expressionKeys(_j);}
    _o.setExpressionKeys(_o_expressionKeys);
    // The values are copied the same way into their own array, sized by their own length, with no
    // link to how many keys there are.
    String[] _o_expressionValues = new String[expressionValuesLength()];
    for (int _j = 0; _j < expressionValuesLength(); ++_j) {_o_expressionValues[_j] = expressionValues(_j);}
    _o.setExpressionValues(_o_expressionValues);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public FBCssMedia get(int j) {
      return get(new FBCssMedia(), j);
    }

    public FBCssMedia get(FBCssMedia obj, int j) {
      // Each element is an offset, and __indirect resolves it to the start of the FBCssMedia
      // table.
      return obj.__assign(__indirect(__element(j), bb), bb);
    }

    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) {
      __reset(_vector, _element_size, _bb);
      return this;
    }
  }
}
