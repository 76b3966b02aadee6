/*
 * Reads a named expression from a FlatBuffers buffer: a string key in slot 4 and an FBProgram
 * table in slot 6, both optional. A view is positioned by getRootAsFBKeyExpr or by the nested
 * Vector. The accessors resolve stored offsets in place against the shared buffer, and unpackTo
 * converts the view into an FBKeyExprT by unpacking the program recursively.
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

/**
 * 表达式
   */
@SdkMark(code = 111)
@SuppressWarnings("unused")
public final class FBKeyExpr extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { VersionCheck.FLATBUFFERS_1_12_0(); }
  public static com.tencent.vectorlayout.protocol.FBKeyExpr getRootAsFBKeyExpr(ByteBuffer _bb) { return getRootAsFBKeyExpr(_bb, new com.tencent.vectorlayout.protocol.FBKeyExpr()); }
  /**
   * Changes the buffer's byte order to little-endian, then adds the current position to the int
   * stored there to find the root table.
   */
  public static com.tencent.vectorlayout.protocol.FBKeyExpr getRootAsFBKeyExpr(ByteBuffer _bb, com.tencent.vectorlayout.protocol.FBKeyExpr obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Returns this after rebinding, so a caller-held instance can be reused for each table it reads.
   */
  public com.tencent.vectorlayout.protocol.FBKeyExpr __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Returns null when slot 4 was not written; otherwise decodes its UTF-8 bytes into a new String
   * each time.
   */
  public String key() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer keyAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  /**
   * Like keyAsByteBuffer, but reuses the ByteBuffer object the caller passes in.
   */
  public ByteBuffer keyInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  /**
   * Allocates a new FBProgram view per call; the overload below reuses one.
   */
  public com.tencent.vectorlayout.protocol.FBProgram expression() { return expression(new com.tencent.vectorlayout.protocol.FBProgram()); }
  /**
   * Slot 6 is read through the vtable. A result of 0 means no expression and gives null; otherwise
   * the stored relative offset leads to the program table.
   */
  public com.tencent.vectorlayout.protocol.FBProgram expression(com.tencent.vectorlayout.protocol.FBProgram obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public static int createFBKeyExpr(FlatBufferBuilder builder,
      int keyOffset,
      int expressionOffset) {
    throw null;
  }

  public static void startFBKeyExpr(FlatBufferBuilder builder) { throw null; }
  public static void addKey(FlatBufferBuilder builder, int keyOffset) { throw null; }
  public static void addExpression(FlatBufferBuilder builder, int expressionOffset) { throw null; }
  public static int endFBKeyExpr(FlatBufferBuilder builder) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    /**
     * Binds this vector view to a vector position and element size in the buffer.
     */
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public com.tencent.vectorlayout.protocol.FBKeyExpr get(int j) { return get(new com.tencent.vectorlayout.protocol.FBKeyExpr(), j); }
    /**
     * Resolves the offset stored at element j and points obj at the table it reaches.
     */
    public com.tencent.vectorlayout.protocol.FBKeyExpr get(com.tencent.vectorlayout.protocol.FBKeyExpr obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
  public com.tencent.vectorlayout.protocol.FBKeyExprT unpack() {
    com.tencent.vectorlayout.protocol.FBKeyExprT _o = new com.tencent.vectorlayout.protocol.FBKeyExprT();
    unpackTo(_o);
    return _o;
  }
  /**
   * Every field is set, absent ones to null, so a reused FBKeyExprT never keeps a previous
   * expression.
   */
  public void unpackTo(com.tencent.vectorlayout.protocol.FBKeyExprT _o) {
    String _okey = key();
    _o.setKey(_okey);
    if(expression()!=null){
      com.tencent.vectorlayout.protocol.FBProgramT _ov = expression().unpack();
      _o.setExpression(_ov);
    }else{
      _o.setExpression(null);
    }
  }
  public static int pack(FlatBufferBuilder builder, com.tencent.vectorlayout.protocol.FBKeyExprT _o) {
    // A null input produces offset 0 and writes nothing.
    if (_o == null) return 0;
    if (_o.getKey() != null) {
      _o.getKey();
      throw null;
    }
    return createFBKeyExpr(
      builder,
      0,
      (_o.getExpression() == null ? 0 : FBProgram.pack(builder, _o.getExpression()))
    );
  }
}
