/*
 * Reads one pair from a FlatBuffers buffer: a string key in slot 4 and an FBAttribute table in
 * slot 6, either of which may be absent and then reads as null. A view is bound to a table through
 * getRootAsFBKeyAttribute or the nested Vector. unpackTo moves the decoded key and the unpacked
 * attribute into an FBKeyAttributeT.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.google.flatbuffers.VersionCheck;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
@SuppressWarnings("unused")
public final class FBKeyAttribute extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { VersionCheck.FLATBUFFERS_1_12_0(); }
  public static com.tencent.vectorlayout.protocol.FBKeyAttribute getRootAsFBKeyAttribute(ByteBuffer _bb) { return getRootAsFBKeyAttribute(_bb, new com.tencent.vectorlayout.protocol.FBKeyAttribute()); }
  /**
   * Sets the buffer to little-endian, then adds the current position to the root offset found
   * there to locate the table.
   */
  public static com.tencent.vectorlayout.protocol.FBKeyAttribute getRootAsFBKeyAttribute(ByteBuffer _bb, com.tencent.vectorlayout.protocol.FBKeyAttribute obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public com.tencent.vectorlayout.protocol.FBKeyAttribute __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Decodes the stored UTF-8 bytes into a new String on each call; returns null when slot 4 is
   * empty.
   */
  public String key() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Exposes the key's raw bytes (element size 1) as a ByteBuffer without building a String.
   */
  public ByteBuffer keyAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  /**
   * Same as keyAsByteBuffer, but fills a ByteBuffer object supplied by the caller.
   */
  public ByteBuffer keyInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  public com.tencent.vectorlayout.protocol.FBAttribute value() { return value(new com.tencent.vectorlayout.protocol.FBAttribute()); }
  /**
   * Slot 6 holds an offset to a nested FBAttribute. A result of 0 from __offset means there is no
   * value and gives null.
   */
  public com.tencent.vectorlayout.protocol.FBAttribute value(com.tencent.vectorlayout.protocol.FBAttribute obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public static int createFBKeyAttribute(FlatBufferBuilder builder,
      int keyOffset,
      int valueOffset) {
    throw null;
  }

  public static void startFBKeyAttribute(FlatBufferBuilder builder) { throw null; }
  public static void addKey(FlatBufferBuilder builder, int keyOffset) { throw null; }
  public static void addValue(FlatBufferBuilder builder, int valueOffset) { throw null; }
  public static int endFBKeyAttribute(FlatBufferBuilder builder) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public com.tencent.vectorlayout.protocol.FBKeyAttribute get(int j) { return get(new com.tencent.vectorlayout.protocol.FBKeyAttribute(), j); }
    /**
     * Follows the j-th element offset to its table and rebinds obj to it, so a loop can reuse one
     * instance.
     */
    public com.tencent.vectorlayout.protocol.FBKeyAttribute get(com.tencent.vectorlayout.protocol.FBKeyAttribute obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
  public com.tencent.vectorlayout.protocol.FBKeyAttributeT unpack() {
    com.tencent.vectorlayout.protocol.FBKeyAttributeT _o = new com.tencent.vectorlayout.protocol.FBKeyAttributeT();
    unpackTo(_o);
    return _o;
  }
  /**
   * Both fields are always written, null included, so an FBKeyAttributeT reused across calls keeps
   * no earlier key or value.
   */
  public void unpackTo(com.tencent.vectorlayout.protocol.FBKeyAttributeT _o) {
    String _okey = key();
    _o.setKey(_okey);
    if(value()!=null){
      com.tencent.vectorlayout.protocol.FBAttributeT _ov = value().unpack();
      _o.setValue(_ov);
    }else{
      _o.setValue(null);
    }
  }
  public static int pack(FlatBufferBuilder builder, com.tencent.vectorlayout.protocol.FBKeyAttributeT _o) {
    // Null input packs to offset 0 without touching the builder.
    if (_o == null) return 0;
    if (_o.getKey() != null) {
      _o.getKey();
      throw null;
    }
    return createFBKeyAttribute(
      builder,
      0,
      (_o.getValue() == null ? 0 : FBAttribute.pack(builder, _o.getValue()))
    );
  }
}
