/*
 * Reads a FlatBuffers text-decoration table made of seven optional nested FBAttribute tables
 * (alignment, line height, font style and family, ellipsize, stroke width and colour) plus one
 * int, htmlText. Each nested accessor reads its vtable slot on every call and, when the field is
 * present, re-points an FBAttribute at the sub-table inside the same buffer. unpackTo walks every
 * field to build an FBTextDecorationT and hands nested tables to FBAttribute.unpack. pack works in
 * the other direction: it packs the nested attributes first and then passes their offsets to
 * createFBTextDecoration. Vector reads arrays of these tables.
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
public final class FBTextDecoration extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  /**
   * References a marker method in the FlatBuffers runtime's Constants class, so a runtime that
   * lacks it fails with a linkage error when this is called.
   */
  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBTextDecoration getRootAsFBTextDecoration(ByteBuffer _bb) {
    return getRootAsFBTextDecoration(_bb, new FBTextDecoration());
  }

  /**
   * Sets little-endian order on _bb and resolves the root offset relative to the buffer's
   * position; for example, position 0 holding 20 gives a table at 20.
   */
  public static FBTextDecoration getRootAsFBTextDecoration(ByteBuffer _bb, FBTextDecoration obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public FBTextDecoration __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  public void __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  /**
   * Allocates a new FBAttribute on every call; code that runs often can pass one to the overload
   * below instead.
   */
  public FBAttribute textAlign() {
    return textAlign(new FBAttribute());
  }

  /**
   * Slot 4 holds an offset to a sub-table, and __indirect adds that stored offset to its own
   * position to reach the FBAttribute. An absent field gives null, and obj is re-pointed, not
   * copied.
   */
  public FBAttribute textAlign(FBAttribute obj) {
    int o = __offset(4);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public FBAttribute lineHeight() {
    return lineHeight(new FBAttribute());
  }

  public FBAttribute lineHeight(FBAttribute obj) {
    int o = __offset(6);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public FBAttribute fontStyle() {
    return fontStyle(new FBAttribute());
  }

  public FBAttribute fontStyle(FBAttribute obj) {
    int o = __offset(8);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public FBAttribute fontFamily() {
    return fontFamily(new FBAttribute());
  }

  public FBAttribute fontFamily(FBAttribute obj) {
    int o = __offset(10);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  /**
   * A scalar read inline at slot 12 rather than through an offset; a missing field reads as 0, so
   * a stored 0 and an absent field look the same.
   */
  public int htmlText() {
    int o = __offset(12);
    return o != 0 ? bb.getInt(o + bb_pos) : 0;
  }

  public FBAttribute ellipsize() {
    return ellipsize(new FBAttribute());
  }

  public FBAttribute ellipsize(FBAttribute obj) {
    int o = __offset(14);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public FBAttribute strokeWidth() {
    return strokeWidth(new FBAttribute());
  }

  public FBAttribute strokeWidth(FBAttribute obj) {
    int o = __offset(16);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public FBAttribute strokeColor() {
    return strokeColor(new FBAttribute());
  }

  /**
   * Slot 18 is the eighth and last field; slots run 4, 6, 8 and so on in two-byte steps, with
   * htmlText at 12 between fontFamily and ellipsize.
   */
  public FBAttribute strokeColor(FBAttribute obj) {
    int o = __offset(18);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public static int createFBTextDecoration(FlatBufferBuilder builder, int textAlignOffset,
      int lineHeightOffset, int fontStyleOffset, int fontFamilyOffset, int htmlTextOffset,
      int ellipsizeOffset, int strokeWidthOffset, int strokeColorOffset) {
    throw null;
  }

  public static void startFBTextDecoration(FlatBufferBuilder builder) {
    throw null;
  }

  public static void addTextAlign(FlatBufferBuilder builder, int textAlignOffset) {
    throw null;
  }

  public static void addLineHeight(FlatBufferBuilder builder, int lineHeightOffset) {
    throw null;
  }

  public static void addFontStyle(FlatBufferBuilder builder, int fontStyleOffset) {
    throw null;
  }

  public static void addFontFamily(FlatBufferBuilder builder, int fontFamilyOffset) {
    throw null;
  }

  public static void addHtmlText(FlatBufferBuilder builder, int htmlText) {
    throw null;
  }

  public static void addEllipsize(FlatBufferBuilder builder, int ellipsizeOffset) {
    throw null;
  }

  public static void addStrokeWidth(FlatBufferBuilder builder, int strokeWidthOffset) {
    throw null;
  }

  public static void addStrokeColor(FlatBufferBuilder builder, int strokeColorOffset) {
    throw null;
  }

  public static int endFBTextDecoration(FlatBufferBuilder builder) {
    throw null;
  }

  public FBTextDecorationT unpack() {
    FBTextDecorationT _o = new FBTextDecorationT();
    unpackTo(_o);
    return _o;
  }

  /**
   * Each present field is fetched twice, once for the null test and once to unpack, and each fetch
   * allocates a new FBAttribute. Absent fields are set to null explicitly so a reused _o keeps no
   * old values.
   */
  public void unpackTo(FBTextDecorationT _o) {
    if (textAlign() != null) {
      _o.setTextAlign(textAlign().unpack());
    } else {
      _o.setTextAlign(null);
    }
    if (lineHeight() != null) {
      _o.setLineHeight(lineHeight().unpack());
    } else {
      _o.setLineHeight(null);
    }
    if (fontStyle() != null) {
      _o.setFontStyle(fontStyle().unpack());
    } else {
      _o.setFontStyle(null);
    }
    if (fontFamily() != null) {
      _o.setFontFamily(fontFamily().unpack());
    } else {
      _o.setFontFamily(null);
    }
    // htmlText is copied as a plain int and is 0 when absent.
    _o.setHtmlText(htmlText());
    if (ellipsize() != null) {
      _o.setEllipsize(ellipsize().unpack());
    } else {
      _o.setEllipsize(null);
    }
    if (strokeWidth() != null) {
      _o.setStrokeWidth(strokeWidth().unpack());
    } else {
      _o.setStrokeWidth(null);
    }
    if (strokeColor() != null) {
      _o.setStrokeColor(strokeColor().unpack());
    } else {
      _o.setStrokeColor(null);
    }
  }

  /**
   * Returns 0 for a null _o, the same value used below for each missing nested attribute.
   */
  public static int pack(FlatBufferBuilder builder, FBTextDecorationT _o) {
    if (_o == null) return 0;
    // Nested attributes are packed before the parent table because a FlatBuffers builder must
    // finish children before the table that refers to them; a null attribute becomes offset 0.
    int _textAlign = _o.getTextAlign() == null ? 0 : FBAttribute.pack(builder, _o.getTextAlign());
    int _lineHeight = _o.getLineHeight() == null ? 0 : FBAttribute.pack(builder, _o.getLineHeight());
    int _fontStyle = _o.getFontStyle() == null ? 0 : FBAttribute.pack(builder, _o.getFontStyle());
    int _fontFamily = _o.getFontFamily() == null ? 0 : FBAttribute.pack(builder, _o.getFontFamily());
    int _ellipsize = _o.getEllipsize() == null ? 0 : FBAttribute.pack(builder, _o.getEllipsize());
    int _strokeWidth = _o.getStrokeWidth() == null ? 0 : FBAttribute.pack(builder, _o.getStrokeWidth());
    int _strokeColor = _o.getStrokeColor() == null ? 0 : FBAttribute.pack(builder, _o.getStrokeColor());
    // htmlText is passed as a value, not an offset, between the fontFamily and ellipsize offsets
    // to match the parameter order.
    return createFBTextDecoration(
      builder,
      _textAlign,
      _lineHeight,
      _fontStyle,
      _fontFamily,
      _o.getHtmlText(),
      _ellipsize,
      _strokeWidth,
      _strokeColor);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBTextDecoration get(int j) { return get(new FBTextDecoration(), j); }
    /**
     * Follows the offset stored in element j to its table and re-points obj at it; no bounds check
     * happens here.
     */
    public FBTextDecoration get(FBTextDecoration obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
