/*
 * Reads a FlatBuffers table with a single string field holding JSON text, either decoded as a Java
 * String or as raw UTF-8 bytes. unpack copies that string into an FBPropsT.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Table;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
@SuppressWarnings("unused")
public final class FBProps extends Table {
  static {
      SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBProps getRootAsFBProps(ByteBuffer _bb) {
    return getRootAsFBProps(_bb, new FBProps());
  }

  public static FBProps getRootAsFBProps(ByteBuffer _bb, FBProps obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // Sets little-endian order on the passed buffer and resolves the root table from the offset
    // stored at its position.
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public void __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  public FBProps __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  public String json() {
    int o = __offset(4);
    // The JSON text is decoded on every call and is not cached. An absent field returns null
    // rather than an empty string.
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer jsonAsByteBuffer() {
    // Exposes the stored UTF-8 bytes directly, which avoids decoding when the caller parses bytes
    // itself.
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer jsonInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 4, 1);
  }

  // Building tables is not supported; these methods always throw.
  public static int createFBProps(FlatBufferBuilder builder,
      int jsonOffset) {
    throw null;
  }

  public static void startFBProps(FlatBufferBuilder builder) { throw null; }
  public static void addJson(FlatBufferBuilder builder, int jsonOffset) { throw null; }
  public static int endFBProps(FlatBufferBuilder builder) {
    throw null;
  }

  public FBPropsT unpack() {
    FBPropsT _o = new FBPropsT();
    unpackTo(_o);
    return _o;
  }
  /**
   * An absent json field becomes null in the object form.
   */
  public void unpackTo(FBPropsT _o) {
    String _json = json();
    _o.setJson(_json);
  }
  public static int pack(FlatBufferBuilder builder, FBPropsT _o) {
    // A null object packs to offset 0.
    if (_o == null) return 0;
    if (_o.getJson() != null) {
      _o.getJson();
      throw null;
    }
    return createFBProps(
      builder,
      0);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBProps get(int j) { return get(new FBProps(), j); }
    /**
     * Follows the relative offset in element j to a props table.
     */
    public FBProps get(FBProps obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
