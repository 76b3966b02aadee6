/*
 * Reads a FlatBuffers table holding two strings: script text at slot 4 and a path at slot 6.
 * unpack copies both into an FBScriptT.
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
public final class FBScript extends Table {
  static {
      SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBScript getRootAsFBScript(ByteBuffer _bb) {
    return getRootAsFBScript(_bb, new FBScript());
  }

  public static FBScript getRootAsFBScript(ByteBuffer _bb, FBScript obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // Sets the passed buffer to little-endian order and follows the root offset stored at its
    // current position.
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public void __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  public FBScript __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  public String script() {
    int o = __offset(4);
    // Decodes the script text from UTF-8 on every call; for large scripts, scriptAsByteBuffer
    // avoids that decoding. An absent field returns null.
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer scriptAsByteBuffer() {
    // Gives a view of the script's raw bytes, sharing the underlying buffer's storage.
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer scriptInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 4, 1);
  }

  public String path() {
    int o = __offset(6);
    // Same lookup at slot 6; null when absent.
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer pathAsByteBuffer() {
    return __vector_as_bytebuffer(6, 1);
  }

  public ByteBuffer pathInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 6, 1);
  }

  // Building tables is not supported; these methods always throw.
  public static int createFBScript(FlatBufferBuilder builder,
      int scriptOffset,
      int pathOffset) {
    throw null;
  }

  public static void startFBScript(FlatBufferBuilder builder) { throw null; }
  public static void addScript(FlatBufferBuilder builder, int scriptOffset) { throw null; }
  public static void addPath(FlatBufferBuilder builder, int pathOffset) { throw null; }
  public static int endFBScript(FlatBufferBuilder builder) {
    throw null;
  }

  public FBScriptT unpack() {
    FBScriptT _o = new FBScriptT();
    unpackTo(_o);
    return _o;
  }
  /**
   * Both strings are copied, and either may be null if absent.
   */
  public void unpackTo(FBScriptT _o) {
    String _script = script();
    _o.setScript(_script);
    String _path = path();
    _o.setPath(_path);
  }
  public static int pack(FlatBufferBuilder builder, FBScriptT _o) {
    // A null object packs to offset 0.
    if (_o == null) return 0;
    if (_o.getScript() != null) {
      _o.getScript();
      throw null;
    }
    if (_o.getPath() != null) {
      _o.getPath();
      throw null;
    }
    return createFBScript(
      builder,
      0,
      0);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBScript get(int j) { return get(new FBScript(), j); }
    /**
     * Follows the stored offset for element j and repositions obj on that script table.
     */
    public FBScript get(FBScript obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
