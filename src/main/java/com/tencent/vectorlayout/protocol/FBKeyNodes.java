/*
 * Reads a keyed node entry from a FlatBuffers buffer: a string key in slot 4 and an FBTDFNode
 * table in slot 6, each null when absent. The entry is reached as a root through
 * getRootAsFBKeyNodes or as a vector element through the nested Vector. unpackTo copies the key
 * and the recursively unpacked node into an FBKeyNodesT.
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
public final class FBKeyNodes extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { VersionCheck.FLATBUFFERS_1_12_0(); }
  public static com.tencent.vectorlayout.protocol.FBKeyNodes getRootAsFBKeyNodes(ByteBuffer _bb) { return getRootAsFBKeyNodes(_bb, new com.tencent.vectorlayout.protocol.FBKeyNodes()); }
  /**
   * Sets little-endian order on the given buffer and treats the int at its current position as the
   * offset to the root table.
   */
  public static com.tencent.vectorlayout.protocol.FBKeyNodes getRootAsFBKeyNodes(ByteBuffer _bb, com.tencent.vectorlayout.protocol.FBKeyNodes obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Rebinding lets one FBKeyNodes object serve as the view for many node entries in turn.
   */
  public com.tencent.vectorlayout.protocol.FBKeyNodes __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * A missing key in slot 4 gives null; otherwise the stored UTF-8 bytes are decoded into a new
   * String.
   */
  public String key() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Returns the key's bytes as a ByteBuffer of 1-byte elements, avoiding String decoding.
   */
  public ByteBuffer keyAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer keyInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  public com.tencent.vectorlayout.protocol.FBTDFNode value() { return value(new com.tencent.vectorlayout.protocol.FBTDFNode()); }
  /**
   * The node is a separate table reached through the relative offset in slot 6; an empty slot
   * gives null.
   */
  public com.tencent.vectorlayout.protocol.FBTDFNode value(com.tencent.vectorlayout.protocol.FBTDFNode obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public static int createFBKeyNodes(FlatBufferBuilder builder,
      int keyOffset,
      int valueOffset) {
    throw null;
  }

  public static void startFBKeyNodes(FlatBufferBuilder builder) { throw null; }
  public static void addKey(FlatBufferBuilder builder, int keyOffset) { throw null; }
  public static void addValue(FlatBufferBuilder builder, int valueOffset) { throw null; }
  public static int endFBKeyNodes(FlatBufferBuilder builder) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public com.tencent.vectorlayout.protocol.FBKeyNodes get(int j) { return get(new com.tencent.vectorlayout.protocol.FBKeyNodes(), j); }
    /**
     * Element j stores an offset; __indirect resolves it so obj points at the node entry itself.
     */
    public com.tencent.vectorlayout.protocol.FBKeyNodes get(com.tencent.vectorlayout.protocol.FBKeyNodes obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
  public com.tencent.vectorlayout.protocol.FBKeyNodesT unpack() {
    com.tencent.vectorlayout.protocol.FBKeyNodesT _o = new com.tencent.vectorlayout.protocol.FBKeyNodesT();
    unpackTo(_o);
    return _o;
  }
  /**
   * Both fields are assigned, null included, so a reused FBKeyNodesT holds only this entry's data.
   */
  public void unpackTo(com.tencent.vectorlayout.protocol.FBKeyNodesT _o) {
    String _okey = key();
    _o.setKey(_okey);
    if(value()!=null){
      com.tencent.vectorlayout.protocol.FBTDFNodeT _ov = value().unpack();
      _o.setValue(_ov);
    }else{
      _o.setValue(null);
    }
  }
  public static int pack(FlatBufferBuilder builder, com.tencent.vectorlayout.protocol.FBKeyNodesT _o) {
    // Offset 0 stands for a null FBKeyNodesT, and nothing is written to the builder.
    if (_o == null) return 0;
    if (_o.getKey() != null) {
      _o.getKey();
      throw null;
    }
    return createFBKeyNodes(
      builder,
      0,
      (_o.getValue() == null ? 0 : FBTDFNode.pack(builder, _o.getValue()))
    );
  }
}
