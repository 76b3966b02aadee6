/*
 * Reads a FlatBuffers table that holds a single optional string field and exposes it either as a
 * Java String or as a view of its raw UTF-8 bytes. getRootAsFBData or __assign positions an
 * instance, after which it reads the shared buffer inherited from Table, and unpack copies the
 * string into an FBDataT.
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
public final class FBData extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBData getRootAsFBData(ByteBuffer _bb) { return getRootAsFBData(_bb, new FBData()); }
  /**
   * Forces little-endian order, then reads the root table offset stored at the buffer's current
   * position, relative to that position.
   */
  public static FBData getRootAsFBData(ByteBuffer _bb, FBData obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public FBData __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Slot 4 is the only field; __string decodes the length-prefixed UTF-8 bytes, and a missing
   * field yields null.
   */
  public String json() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Returns the string's bytes without decoding them; the element size is 1 because the data are
   * single bytes.
   */
  public ByteBuffer jsonAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer jsonInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }

  // Building is unsupported here: the builder methods below always throw.
  public static int createFBData(FlatBufferBuilder builder,
      int jsonOffset) {
    throw null;
  }

  public static void startFBData(FlatBufferBuilder builder) { throw null; }
  public static void addJson(FlatBufferBuilder builder, int jsonOffset) { throw null; }
  public static int endFBData(FlatBufferBuilder builder) {
    throw null;
  }

  public FBDataT unpack() {
    FBDataT _o = new FBDataT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBDataT _o) {
    // A missing string is copied through as null.
    String _oJson = json();
    _o.setJson(_oJson);
  }
  public static int pack(FlatBufferBuilder builder, FBDataT _o) {
    // Null input maps to offset 0, meaning no object.
    if (_o == null) return 0;
    if (_o.getJson() != null) {
      throw null;
    }
    return createFBData(
      builder,
      0);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBData get(int j) { return get(new FBData(), j); }
    public FBData get(FBData obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
