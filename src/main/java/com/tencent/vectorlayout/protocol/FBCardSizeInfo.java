/*
 * Reads a size-info table with one string field, a height held as text, from a little-endian
 * FlatBuffers buffer. height() decodes it to a String, the ByteBuffer variants give its raw bytes,
 * and unpack copies it into an FBCardSizeInfoT.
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
@SuppressWarnings("unused")
public final class FBCardSizeInfo extends Table {
  static {SdkLoadIndicator_111.trigger();}
  public static FBCardSizeInfo getRootAsFBCardSizeInfo(ByteBuffer _bb) { return getRootAsFBCardSizeInfo(_bb, new FBCardSizeInfo()); }
  /**
   * The table starts at the buffer position plus the int stored there.
   */
  public static FBCardSizeInfo getRootAsFBCardSizeInfo(ByteBuffer _bb, FBCardSizeInfo obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBCardSizeInfo __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * string类型的高度
   */
  public String height() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Gives the height's raw bytes from slot 4 without decoding, one byte per element.
   */
  public ByteBuffer heightAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  /**
   * Same bytes, but placed into the caller-supplied buffer instead of a new view.
   */
  public ByteBuffer heightInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }

  public static int createFBCardSizeInfo(FlatBufferBuilder builder,
      int heightOffset) {
    throw null;
  }

  public static void startFBCardSizeInfo(FlatBufferBuilder builder) { throw null; }
  public static void addHeight(FlatBufferBuilder builder, int heightOffset) { throw null; }
  public static int endFBCardSizeInfo(FlatBufferBuilder builder) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBCardSizeInfo get(int j) { return get(new FBCardSizeInfo(), j); }
    /**
     * Vector entries are offsets, so entry j is dereferenced to reach its FBCardSizeInfo table.
     */
    public FBCardSizeInfo get(FBCardSizeInfo obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
  public FBCardSizeInfoT unpack() {
    FBCardSizeInfoT _o = new FBCardSizeInfoT();
    unpackTo(_o);
    return _o;
  }
  /**
   * The height is copied as-is, and is null when the field is absent.
   */
  public void unpackTo(FBCardSizeInfoT _o) {
    String _oHeight = height();
    _o.setHeight(_oHeight);
  }
  /**
   * A null object yields offset 0.
   */
  public static int pack(FlatBufferBuilder builder, FBCardSizeInfoT _o) {
    if (_o == null) return 0;
    if (_o.getHeight() != null) {
      _o.getHeight();
      throw null;
    }
    return FBCardSizeInfo.createFBCardSizeInfo(
      builder,
      0);
  }

  public static void ValidateVersion() {Constants.FLATBUFFERS_1_12_0();}
};
