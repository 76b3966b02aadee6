/*
 * Reads a FlatBuffers table with two optional string fields, script and path, straight from a
 * ByteBuffer without copying the table. getRootAsFBTDFScript finds the root table, and script()
 * and path() look their fields up through the vtable on every call. unpack copies both strings
 * into a separate FBTDFScriptT object. The nested Vector class resolves elements of an array of
 * these tables by following each stored offset.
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
public final class FBTDFScript extends Table {
  static {
    // Runs once during class initialization, before any static or instance method here is used.
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBTDFScript getRootAsFBTDFScript(ByteBuffer _bb) {
    return getRootAsFBTDFScript(_bb, new FBTDFScript());
  }

  /**
   * Switches the buffer to little-endian, the FlatBuffers wire order, then adds the 32-bit offset
   * stored at the buffer's current position to that position; for example, position 8 holding 16
   * puts the table at 24. The byte order change also affects every other user of the same buffer.
   */
  public static FBTDFScript getRootAsFBTDFScript(ByteBuffer _bb, FBTDFScript obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public FBTDFScript __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  public void __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  /**
   * Slot 4 is the first field in the vtable; __offset returns 0 when the field is absent, so a
   * missing script gives null rather than an empty string.
   */
  public String script() {
    int o = __offset(4);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  /**
   * Exposes the string's UTF-8 bytes (element size 1) as a ByteBuffer view, or null when the field
   * is absent.
   */
  public ByteBuffer scriptAsByteBuffer() {
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer scriptInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 4, 1);
  }

  /**
   * Slot 6 is the second field and follows the same null-when-absent rule as script().
   */
  public String path() {
    int o = __offset(6);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer pathAsByteBuffer() {
    return __vector_as_bytebuffer(6, 1);
  }

  public ByteBuffer pathInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 6, 1);
  }

  public static int createFBTDFScript(FlatBufferBuilder builder, int scriptOffset,
      int pathOffset) {
    throw null;
  }

  public static void startFBTDFScript(FlatBufferBuilder builder) {
    throw null;
  }

  public static void addScript(FlatBufferBuilder builder, int scriptOffset) {
    throw null;
  }

  public static void addPath(FlatBufferBuilder builder, int pathOffset) {
    throw null;
  }

  public static int endFBTDFScript(FlatBufferBuilder builder) {
    throw null;
  }

  public FBTDFScriptT unpack() {
    FBTDFScriptT _o = new FBTDFScriptT();
    unpackTo(_o);
    return _o;
  }

  /**
   * Copies both strings into _o; an absent field sets null, which overwrites any earlier value in
   * a reused _o.
   */
  public void unpackTo(FBTDFScriptT _o) {
    _o.setScript(script());
    _o.setPath(path());
  }

  public static int pack(FlatBufferBuilder builder, FBTDFScriptT _o) {
    if (_o == null) return 0;
    if (_o.getScript() != null) {
      _o.getScript();
      throw null;
    }
    if (_o.getPath() != null) {
      _o.getPath();
      throw null;
    }
    return createFBTDFScript(
      builder,
      0,
      0);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBTDFScript get(int j) { return get(new FBTDFScript(), j); }
    /**
     * __element(j) gives the byte position of slot j, and __indirect follows the offset stored
     * there to the table; j is not range-checked here. obj is re-pointed, so a reused instance
     * stops showing its previous element.
     */
    public FBTDFScript get(FBTDFScript obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
