/*
 * Reads a FlatBuffers table holding three optional FBAttribute references named x, y and z
 * directly from a ByteBuffer, and converts it to and from the FBTransformOriginValueT object form.
 * getRootAsFBTransformOriginValue or __assign points the accessor at a table position, and each
 * getter resolves its field through the table's vtable. unpack copies every field into a fresh
 * object, and pack walks that object the other way, packing child attributes before their offsets
 * go to createFBTransformOriginValue. The nested Vector reads tables of this type out of a
 * FlatBuffers vector.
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
public final class FBTransformOriginValue extends Table {
  static { SdkLoadIndicator_111.trigger(); }
  /**
   * Calls a constant method that exists only in the matching FlatBuffers runtime, so a mismatched
   * library fails when the class links instead of misreading data.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBTransformOriginValue getRootAsFBTransformOriginValue(ByteBuffer _bb) { return getRootAsFBTransformOriginValue(_bb, new FBTransformOriginValue()); }
  /**
   * The four bytes at the buffer position hold the root table's offset relative to that position;
   * for example, a stored 12 with position 0 puts the table at byte 12. Forcing little-endian
   * order matches the FlatBuffers wire format, and it changes the order of the caller's buffer.
   */
  public static FBTransformOriginValue getRootAsFBTransformOriginValue(ByteBuffer _bb, FBTransformOriginValue obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBTransformOriginValue __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public FBAttribute x() { return x(new FBAttribute()); }
  /**
   * Slot 4 is the first vtable entry. __offset returns 0 when the field was never written, which
   * makes the getter return null; otherwise __indirect follows the stored relative offset to the
   * FBAttribute table. Passing obj reuses it instead of allocating.
   */
  public FBAttribute x(FBAttribute obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute y() { return y(new FBAttribute()); }
  public FBAttribute y(FBAttribute obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute z() { return z(new FBAttribute()); }
  public FBAttribute z(FBAttribute obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  // Building is unsupported in this build: the builder methods below always throw.
  public static void startFBTransformOriginValue(FlatBufferBuilder builder) { throw null; }
  public static void addX(FlatBufferBuilder builder, int xOffset) { throw null; }
  public static void addY(FlatBufferBuilder builder, int yOffset) { throw null; }
  public static void addZ(FlatBufferBuilder builder, int zOffset) { throw null; }
  public static int endFBTransformOriginValue(FlatBufferBuilder builder) {
    throw null;
  }

  public FBTransformOriginValueT unpack() {
    FBTransformOriginValueT _o = new FBTransformOriginValueT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBTransformOriginValueT _o) {
    if (x() != null) _o.setX(x().unpack()); else _o.setX(null);
    if (y() != null) _o.setY(y().unpack()); else _o.setY(null);
    if (z() != null) _o.setZ(z().unpack()); else _o.setZ(null);
  }
  public static int pack(FlatBufferBuilder builder, FBTransformOriginValueT _o) {
    if (_o == null) return 0;
    return FBTransformOriginValue.createFBTransformOriginValue(
      builder,
      _o.getX() == null ? 0 : FBAttribute.pack(builder, _o.getX()),
      _o.getY() == null ? 0 : FBAttribute.pack(builder, _o.getY()),
      _o.getZ() == null ? 0 : FBAttribute.pack(builder, _o.getZ())
    );
  }

  public static int createFBTransformOriginValue(FlatBufferBuilder builder,
      int xOffset,
      int yOffset,
      int zOffset) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBTransformOriginValue get(int j) { return get(new FBTransformOriginValue(), j); }
    /**
     * __element(j) finds the j-th slot and __indirect follows the offset stored there to the
     * table, so j must lie between 0 and the vector length minus one.
     */
    public FBTransformOriginValue get(FBTransformOriginValue obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
