/*
 * Reads box-sizing constraints: two FBInsetsValue sub-tables for margin and padding and two
 * FBLength sub-tables for width and height, held in slots 4 to 10. Once bound by
 * getRootAsFBBoxConstraints, __assign or the nested Vector, each accessor follows its field's
 * offset to a sub-table or returns null when the field is absent. unpackTo copies each sub-table
 * into FBBoxConstraintsT through that sub-table's unpack, and pack sends each present one back
 * through the matching pack.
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
public final class FBBoxConstraints extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static FBBoxConstraints getRootAsFBBoxConstraints(ByteBuffer _bb) { return getRootAsFBBoxConstraints(_bb, new FBBoxConstraints()); }
  /**
   * Forces little-endian order on the caller's buffer and adds the int at its position to that
   * position to locate the table.
   */
  public static FBBoxConstraints getRootAsFBBoxConstraints(ByteBuffer _bb, FBBoxConstraints obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBBoxConstraints __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Allocates a new FBInsetsValue per call; the overload taking an object avoids that when reading
   * many tables.
   */
  public FBInsetsValue margin() { return margin(new FBInsetsValue()); }
  /**
   * __indirect turns the field-relative offset in slot 4 into an absolute position; an unwritten
   * margin gives null.
   */
  public FBInsetsValue margin(FBInsetsValue obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBInsetsValue padding() { return padding(new FBInsetsValue()); }
  public FBInsetsValue padding(FBInsetsValue obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  /**
   * Width and height read FBLength tables from slots 8 and 10 with the same null-when-absent rule.
   */
  public FBLength width() { return width(new FBLength()); }
  public FBLength width(FBLength obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBLength height() { return height(new FBLength()); }
  public FBLength height(FBLength obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  // Builder methods are stubbed out in this build and always throw.
  public static int createFBBoxConstraints(FlatBufferBuilder builder,
      int marginOffset,
      int paddingOffset,
      int widthOffset,
      int heightOffset) {
    throw null;
  }

  public static void startFBBoxConstraints(FlatBufferBuilder builder) { throw null; }
  public static void addMargin(FlatBufferBuilder builder, int marginOffset) { throw null; }
  public static void addPadding(FlatBufferBuilder builder, int paddingOffset) { throw null; }
  public static void addWidth(FlatBufferBuilder builder, int widthOffset) { throw null; }
  public static void addHeight(FlatBufferBuilder builder, int heightOffset) { throw null; }
  public static int endFBBoxConstraints(FlatBufferBuilder builder) {
    throw null;
  }

  public static void ValidateVersion() { Version.validate(); }

  public FBBoxConstraintsT unpack() {
    FBBoxConstraintsT _o = new FBBoxConstraintsT();
    unpackTo(_o);
    return _o;
  }

  public void unpackTo(FBBoxConstraintsT _o) {
    // Each null check and its unpack call look the field up separately, creating two reader
    // objects per present field.
    if (margin() != null) {
      _o.setMargin(margin().unpack());
    } else {
      _o.setMargin(null);
    }
    if (padding() != null) {
      _o.setPadding(padding().unpack());
    } else {
      _o.setPadding(null);
    }
    if (width() != null) {
      _o.setWidth(width().unpack());
    } else {
      _o.setWidth(null);
    }
    if (height() != null) {
      _o.setHeight(height().unpack());
    } else {
      _o.setHeight(null);
    }
  }

  public static int pack(FlatBufferBuilder builder, FBBoxConstraintsT _o) {
    // A null input gives offset 0, which FlatBuffers treats as no table.
    if (_o == null) return 0;
    // Sub-tables are packed into the builder as arguments, before the table's create call; each
    // null one becomes offset 0 and is left out of the table.
    return createFBBoxConstraints(
      builder,
      _o.getMargin() == null ? 0 : FBInsetsValue.pack(builder, _o.getMargin()),
      _o.getPadding() == null ? 0 : FBInsetsValue.pack(builder, _o.getPadding()),
      _o.getWidth() == null ? 0 : FBLength.pack(builder, _o.getWidth()),
      _o.getHeight() == null ? 0 : FBLength.pack(builder, _o.getHeight()));
  }


  @SdkMark(code = 111)
  public static final class Vector extends TableVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBBoxConstraints get(int j) { return get(new FBBoxConstraints(), j); }
    /**
     * Resolves element j's offset to its table and rebinds obj there; j is not checked against the
     * vector length here.
     */
    public FBBoxConstraints get(FBBoxConstraints obj, int j) {  return obj.__assign(Table.__indirect(__element(j), bb), bb); }
  }
}
