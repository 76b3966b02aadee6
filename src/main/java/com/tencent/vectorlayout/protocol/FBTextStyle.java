/*
 * Reads a FlatBuffers text-style table holding an optional content string, four optional
 * FBAttribute sub-tables (direction, font size, max lines, text colour) and an optional nested
 * FBTextDecoration table. Accessors resolve their vtable slot on each call and re-point a view
 * object into the same buffer. unpackTo copies everything into an FBTextStyleT, recursing into
 * FBAttribute.unpack and FBTextDecoration.unpack. pack runs in the reverse direction, packing the
 * children, including the whole decoration subtree, before calling createFBTextStyle. Vector gives
 * indexed access to arrays of these tables.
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
public final class FBTextStyle extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBTextStyle getRootAsFBTextStyle(ByteBuffer _bb) {
    return getRootAsFBTextStyle(_bb, new FBTextStyle());
  }

  /**
   * Forces little-endian order on _bb and adds the root offset read at the buffer's position to
   * that position to find the table.
   */
  public static FBTextStyle getRootAsFBTextStyle(ByteBuffer _bb, FBTextStyle obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public FBTextStyle __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  public void __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  /**
   * Slot 4 holds an offset to a length-prefixed UTF-8 string; __string decodes it into a new
   * String on every call and gives null when the field is absent.
   */
  public String content() {
    int o = __offset(4);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer contentAsByteBuffer() {
    return __vector_as_bytebuffer(4, 1);
  }

  /**
   * Works like contentAsByteBuffer but fills the caller's _bb instead of creating a new view.
   */
  public ByteBuffer contentInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 4, 1);
  }

  public FBAttribute direction() {
    return direction(new FBAttribute());
  }

  public FBAttribute direction(FBAttribute obj) {
    int o = __offset(6);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public FBAttribute fontSize() {
    return fontSize(new FBAttribute());
  }

  public FBAttribute fontSize(FBAttribute obj) {
    int o = __offset(8);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public FBAttribute maxLines() {
    return maxLines(new FBAttribute());
  }

  public FBAttribute maxLines(FBAttribute obj) {
    int o = __offset(10);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public FBAttribute textColor() {
    return textColor(new FBAttribute());
  }

  public FBAttribute textColor(FBAttribute obj) {
    int o = __offset(12);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public FBTextDecoration decoration() {
    return decoration(new FBTextDecoration());
  }

  /**
   * Slot 14 links to a full FBTextDecoration table, so decoration fields are reached through two
   * offset hops from this table.
   */
  public FBTextDecoration decoration(FBTextDecoration obj) {
    int o = __offset(14);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public static int createFBTextStyle(FlatBufferBuilder builder, int contentOffset,
      int directionOffset, int fontSizeOffset, int maxLinesOffset, int textColorOffset,
      int decorationOffset) {
    throw null;
  }

  public static void startFBTextStyle(FlatBufferBuilder builder) {
    throw null;
  }

  public static void addContent(FlatBufferBuilder builder, int contentOffset) {
    throw null;
  }

  public static void addDirection(FlatBufferBuilder builder, int directionOffset) {
    throw null;
  }

  public static void addFontSize(FlatBufferBuilder builder, int fontSizeOffset) {
    throw null;
  }

  public static void addMaxLines(FlatBufferBuilder builder, int maxLinesOffset) {
    throw null;
  }

  public static void addTextColor(FlatBufferBuilder builder, int textColorOffset) {
    throw null;
  }

  public static void addDecoration(FlatBufferBuilder builder, int decorationOffset) {
    throw null;
  }

  public static int endFBTextStyle(FlatBufferBuilder builder) {
    throw null;
  }

  public FBTextStyleT unpack() {
    FBTextStyleT _o = new FBTextStyleT();
    unpackTo(_o);
    return _o;
  }

  /**
   * content is copied as a String; every nested field is unpacked only when present and set to
   * null otherwise, so a reused _o is fully overwritten.
   */
  public void unpackTo(FBTextStyleT _o) {
    _o.setContent(content());
    if (direction() != null) {
      _o.setDirection(direction().unpack());
    } else {
      _o.setDirection(null);
    }
    if (fontSize() != null) {
      _o.setFontSize(fontSize().unpack());
    } else {
      _o.setFontSize(null);
    }
    if (maxLines() != null) {
      _o.setMaxLines(maxLines().unpack());
    } else {
      _o.setMaxLines(null);
    }
    if (textColor() != null) {
      _o.setTextColor(textColor().unpack());
    } else {
      _o.setTextColor(null);
    }
    // Unpacking the decoration recurses into FBTextDecoration.unpackTo, which in turn unpacks its
    // own attributes.
    if (decoration() != null) {
      _o.setDecoration(decoration().unpack());
    } else {
      _o.setDecoration(null);
    }
  }

  public static int pack(FlatBufferBuilder builder, FBTextStyleT _o) {
    if (_o == null) return 0;
    if (_o.getContent() != null) {
      _o.getContent();
      throw null;
    }
    // Children are packed first, in field order, and a null child becomes offset 0.
    int _direction = _o.getDirection() == null ? 0 : FBAttribute.pack(builder, _o.getDirection());
    int _fontSize = _o.getFontSize() == null ? 0 : FBAttribute.pack(builder, _o.getFontSize());
    int _maxLines = _o.getMaxLines() == null ? 0 : FBAttribute.pack(builder, _o.getMaxLines());
    int _textColor = _o.getTextColor() == null ? 0 : FBAttribute.pack(builder, _o.getTextColor());
    // The decoration subtree is packed through FBTextDecoration.pack, which packs its own
    // attributes before its table.
    int _decoration = _o.getDecoration() == null ? 0 : FBTextDecoration.pack(builder, _o.getDecoration());
    return createFBTextStyle(
      builder,
      0,
      _direction,
      _fontSize,
      _maxLines,
      _textColor,
      _decoration);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBTextStyle get(int j) { return get(new FBTextStyle(), j); }
    /**
     * Resolves element j by following its stored offset; obj is reused rather than copied.
     */
    public FBTextStyle get(FBTextStyle obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
