/*
 * Reads a background image value from a FlatBuffers table and converts it to
 * FBBackgroundImageValueT. The table holds an optional source string in vtable slot 4 and an
 * optional gradient sub-table in slot 6. src decodes the string. gradient resolves slot 6 into an
 * FBGradient view over the same buffer. unpackTo copies the string and leaves the nested gradient
 * data to FBGradient's own unpack.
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
public final class FBBackgroundImageValue extends Table {
  static { SdkLoadIndicator_111.trigger(); }

  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBBackgroundImageValue getRootAsFBBackgroundImageValue(ByteBuffer _bb) { return getRootAsFBBackgroundImageValue(_bb, new FBBackgroundImageValue()); }
  /**
   * Forces little-endian order and adds the int stored at position to position to find the root
   * table.
   */
  public static FBBackgroundImageValue getRootAsFBBackgroundImageValue(ByteBuffer _bb, FBBackgroundImageValue obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBBackgroundImageValue __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Returns null when the field is absent; otherwise it decodes the UTF-8 string that slot 4
   * points to.
   */
  public String src() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer srcAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer srcInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  public FBGradient gradient() { return gradient(new FBGradient()); }
  /**
   * Returns null when slot 6 is absent. Otherwise obj is re-pointed at the referenced FBGradient
   * table, overwriting its previous position.
   */
  public FBGradient gradient(FBGradient obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public static void startFBBackgroundImageValue(FlatBufferBuilder builder) { throw null; }
  public static void addSrc(FlatBufferBuilder builder, int srcOffset) { throw null; }
  public static void addGradient(FlatBufferBuilder builder, int gradientOffset) { throw null; }
  public static int endFBBackgroundImageValue(FlatBufferBuilder builder) {
    throw null;
  }

  public static int createFBBackgroundImageValue(FlatBufferBuilder builder, int srcOffset, int gradientOffset) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBBackgroundImageValue get(int j) { return get(new FBBackgroundImageValue(), j); }
    public FBBackgroundImageValue get(FBBackgroundImageValue obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
  public static int pack(FlatBufferBuilder builder, FBBackgroundImageValueT _o) {
    // A null object packs to offset 0, meaning the parent will have no background image field.
    if (_o == null) return 0;
    int _src = 0; if (_o.getSrc() != null) { throw null; }
    // The gradient is packed before this table is built, because FlatBuffers needs nested objects
    // finished first. A null gradient stays 0 and is left out.
    int _gradient = _o.getGradient() == null ? 0 : FBGradient.pack(builder, _o.getGradient());
    return createFBBackgroundImageValue(
      builder,
      _src,
      _gradient);
  }
  public FBBackgroundImageValueT unpack() {
    FBBackgroundImageValueT _o = new FBBackgroundImageValueT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBBackgroundImageValueT _o) {
    _o.setSrc(src());
    // Setting null explicitly clears any gradient left on a reused target object. When the
    // gradient is present, gradient() is called twice, and each call allocates a new view.
    if (gradient() != null) {
      _o.setGradient(gradient().unpack());
    }
    else {
      _o.setGradient(null);
    }
  }
}
