/*
 * Reads a border description made of four optional FBAttribute sub-tables for style, width, radius
 * and color, and converts it to and from FBBorderInfoValueT. The table is bound by
 * getRootAsFBBorderInfoValue, __assign or the nested Vector, and each accessor follows a field
 * slot's offset to its sub-table. unpackTo copies each present sub-table through its own unpack
 * and sets absent ones to null; pack packs the present ones and passes 0 for the rest.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.TableVector;
import com.google.flatbuffers.Version;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public final class FBBorderInfoValue extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static FBBorderInfoValue getRootAsFBBorderInfoValue(ByteBuffer _bb) { return getRootAsFBBorderInfoValue(_bb, new FBBorderInfoValue()); }
  /**
   * Forces little-endian order on the caller's buffer and adds the int at its position to that
   * position to locate the table.
   */
  public static FBBorderInfoValue getRootAsFBBorderInfoValue(ByteBuffer _bb, FBBorderInfoValue obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBBorderInfoValue __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Allocates a new FBAttribute on every call; pass an object to the overload below to avoid that
   * in loops.
   */
  public FBAttribute borderStyle() { return borderStyle(new FBAttribute()); }
  /**
   * Slot 4 holds an offset relative to the field; __indirect turns it into an absolute position to
   * bind obj to, and an unwritten field gives null.
   */
  public FBAttribute borderStyle(FBAttribute obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute borderWidth() { return borderWidth(new FBAttribute()); }
  /**
   * Slots 6, 8 and 10 follow the same pattern for width, radius and color, in declaration order.
   */
  public FBAttribute borderWidth(FBAttribute obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute radius() { return radius(new FBAttribute()); }
  public FBAttribute radius(FBAttribute obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute borderColor() { return borderColor(new FBAttribute()); }
  public FBAttribute borderColor(FBAttribute obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  // Builder methods are stubbed out in this build and always throw.
  public static int createFBBorderInfoValue(FlatBufferBuilder builder,
      int borderStyleOffset,
      int borderWidthOffset,
      int radiusOffset,
      int borderColorOffset) {
    throw null;
  }

  public static void startFBBorderInfoValue(FlatBufferBuilder builder) { throw null; }
  public static void addBorderStyle(FlatBufferBuilder builder, int borderStyleOffset) { throw null; }
  public static void addBorderWidth(FlatBufferBuilder builder, int borderWidthOffset) { throw null; }
  public static void addRadius(FlatBufferBuilder builder, int radiusOffset) { throw null; }
  public static void addBorderColor(FlatBufferBuilder builder, int borderColorOffset) { throw null; }
  public static int endFBBorderInfoValue(FlatBufferBuilder builder) {
    throw null;
  }

  public static void ValidateVersion() { Version.validate(); }

  public FBBorderInfoValueT unpack() {
    FBBorderInfoValueT _o = new FBBorderInfoValueT();
    unpackTo(_o);
    return _o;
  }

  public void unpackTo(FBBorderInfoValueT _o) {
    // The null check and the unpack call each go through borderStyle(), so the field is looked up
    // twice and two reader objects are made; the three fields below do the same.
    if (borderStyle() != null) {
      _o.setBorderStyle(borderStyle().unpack());
    } else {
      _o.setBorderStyle(null);
    }
    if (borderWidth() != null) {
      _o.setBorderWidth(borderWidth().unpack());
    } else {
      _o.setBorderWidth(null);
    }
    if (radius() != null) {
      _o.setRadius(radius().unpack());
    } else {
      _o.setRadius(null);
    }
    if (borderColor() != null) {
      _o.setBorderColor(borderColor().unpack());
    } else {
      _o.setBorderColor(null);
    }
  }

  public static int pack(FlatBufferBuilder builder, FBBorderInfoValueT _o) {
    // A null input gives offset 0, which FlatBuffers treats as no table.
    if (_o == null) return 0;
    // Each present attribute is packed into the builder as an argument before the table's create
    // call; a null one is passed as offset 0, so that field is left out.
    return createFBBorderInfoValue(
      builder,
      _o.getBorderStyle() == null ? 0 : FBAttribute.pack(builder, _o.getBorderStyle()),
      _o.getBorderWidth() == null ? 0 : FBAttribute.pack(builder, _o.getBorderWidth()),
      _o.getRadius() == null ? 0 : FBAttribute.pack(builder, _o.getRadius()),
      _o.getBorderColor() == null ? 0 : FBAttribute.pack(builder, _o.getBorderColor()));
  }


  @SdkMark(code = 111)
  public static final class Vector extends TableVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBBorderInfoValue get(int j) { return get(new FBBorderInfoValue(), j); }
    /**
     * Resolves element j's offset to its table and rebinds obj there, so one object can be reused
     * across the vector.
     */
    public FBBorderInfoValue get(FBBorderInfoValue obj, int j) {  return obj.__assign(Table.__indirect(__element(j), bb), bb); }
  }
}
