/*
 * Gives read access to a FlatBuffers table of seven optional FBAttribute references: two
 * translations, two scales and three rotations. It also converts the table to and from
 * FBTransformValueT. An accessor is bound to a buffer position by getRootAsFBTransformValue or
 * __assign, and after that every getter reads through the same bb and bb_pos. unpack and unpackTo
 * copy each field into the object form. pack packs each non-null child attribute first and passes
 * the resulting offsets, in declaration order, to createFBTransformValue. The nested Vector
 * resolves tables of this type stored in a vector.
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
public final class FBTransformValue extends Table {
  static { SdkLoadIndicator_111.trigger(); }
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBTransformValue getRootAsFBTransformValue(ByteBuffer _bb) { return getRootAsFBTransformValue(_bb, new FBTransformValue()); }
  /**
   * Resolves the root table from the little-endian offset at the buffer's current position; a
   * stored offset of 20 with position 8 puts the table at byte 28. The caller's buffer is left set
   * to little-endian order.
   */
  public static FBTransformValue getRootAsFBTransformValue(ByteBuffer _bb, FBTransformValue obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBTransformValue __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public FBAttribute translateX() { return translateX(new FBAttribute()); }
  /**
   * Vtable slots grow by 2 per declared field, so translateX is at 4, translateY at 6 and so on. A
   * field the writer omitted reads as offset 0 and yields null rather than an empty attribute.
   */
  public FBAttribute translateX(FBAttribute obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute translateY() { return translateY(new FBAttribute()); }
  public FBAttribute translateY(FBAttribute obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute scaleX() { return scaleX(new FBAttribute()); }
  public FBAttribute scaleX(FBAttribute obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute scaleY() { return scaleY(new FBAttribute()); }
  public FBAttribute scaleY(FBAttribute obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute rotate() { return rotate(new FBAttribute()); }
  public FBAttribute rotate(FBAttribute obj) { int o = __offset(12); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute rotateY() { return rotateY(new FBAttribute()); }
  public FBAttribute rotateY(FBAttribute obj) { int o = __offset(14); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute rotateX() { return rotateX(new FBAttribute()); }
  /**
   * rotateX sits in slot 16, after rotateY in slot 14, because slot order follows the schema's
   * field order rather than the axis letter.
   */
  public FBAttribute rotateX(FBAttribute obj) { int o = __offset(16); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  // Building is unsupported in this build: the builder methods below always throw.
  public static void startFBTransformValue(FlatBufferBuilder builder) { throw null; }
  public static void addTranslateX(FlatBufferBuilder builder, int translateXOffset) { throw null; }
  public static void addTranslateY(FlatBufferBuilder builder, int translateYOffset) { throw null; }
  public static void addScaleX(FlatBufferBuilder builder, int scaleXOffset) { throw null; }
  public static void addScaleY(FlatBufferBuilder builder, int scaleYOffset) { throw null; }
  public static void addRotate(FlatBufferBuilder builder, int rotateOffset) { throw null; }
  public static void addRotateY(FlatBufferBuilder builder, int rotateYOffset) { throw null; }
  public static void addRotateX(FlatBufferBuilder builder, int rotateXOffset) { throw null; }
  public static int endFBTransformValue(FlatBufferBuilder builder) {
    throw null;
  }

  public FBTransformValueT unpack() {
    FBTransformValueT _o = new FBTransformValueT();
    unpackTo(_o);
    return _o;
  }
  /**
   * Every absent field is set to null explicitly, so an FBTransformValueT reused across calls
   * never keeps a value from an earlier unpack. Each present field is converted by
   * FBAttribute.unpack.
   */
  public void unpackTo(FBTransformValueT _o) {
    if (translateX() != null) _o.setTranslateX(translateX().unpack()); else _o.setTranslateX(null);
    if (translateY() != null) _o.setTranslateY(translateY().unpack()); else _o.setTranslateY(null);
    if (scaleX() != null) _o.setScaleX(scaleX().unpack()); else _o.setScaleX(null);
    if (scaleY() != null) _o.setScaleY(scaleY().unpack()); else _o.setScaleY(null);
    if (rotate() != null) _o.setRotate(rotate().unpack()); else _o.setRotate(null);
    if (rotateY() != null) _o.setRotateY(rotateY().unpack()); else _o.setRotateY(null);
    if (rotateX() != null) _o.setRotateX(rotateX().unpack()); else _o.setRotateX(null);
  }
  public static int pack(FlatBufferBuilder builder, FBTransformValueT _o) {
    // A null object packs to offset 0, which FlatBuffers treats as an absent reference in a parent
    // table.
    if (_o == null) return 0;
    // Each child argument is evaluated before createFBTransformValue is entered, so every nested
    // attribute is packed ahead of the parent call. A null child contributes offset 0.
    return FBTransformValue.createFBTransformValue(
      builder,
      _o.getTranslateX() == null ? 0 : FBAttribute.pack(builder, _o.getTranslateX()),
      _o.getTranslateY() == null ? 0 : FBAttribute.pack(builder, _o.getTranslateY()),
      _o.getScaleX() == null ? 0 : FBAttribute.pack(builder, _o.getScaleX()),
      _o.getScaleY() == null ? 0 : FBAttribute.pack(builder, _o.getScaleY()),
      _o.getRotate() == null ? 0 : FBAttribute.pack(builder, _o.getRotate()),
      _o.getRotateY() == null ? 0 : FBAttribute.pack(builder, _o.getRotateY()),
      _o.getRotateX() == null ? 0 : FBAttribute.pack(builder, _o.getRotateX())
    );
  }

  public static int createFBTransformValue(FlatBufferBuilder builder,
      int translateXOffset,
      int translateYOffset,
      int scaleXOffset,
      int scaleYOffset,
      int rotateOffset,
      int rotateYOffset,
      int rotateXOffset) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBTransformValue get(int j) { return get(new FBTransformValue(), j); }
    /**
     * The vector stores offsets rather than inline tables, so the element slot is followed with
     * __indirect. Passing obj reuses that accessor for each index.
     */
    public FBTransformValue get(FBTransformValue obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
