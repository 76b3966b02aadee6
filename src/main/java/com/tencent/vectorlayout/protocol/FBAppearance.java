/*
 * Reads an appearance record from a FlatBuffers buffer and converts it to and from its object
 * form, FBAppearanceT. The record holds eight optional fields, and each one is a nested
 * FBAttribute table. A view is placed on a buffer by getRootAsFBAppearance or __assign, and each
 * accessor then follows the table's vtable to an FBAttribute view over the same ByteBuffer. unpack
 * and unpackTo walk every field and call FBAttribute.unpack on each one that is present. pack goes
 * the other way: it packs each non-null FBAttributeT first and then hands the resulting offsets to
 * createFBAppearance.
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
public final class FBAppearance extends Table {
  static { SdkLoadIndicator_111.trigger(); }

  /**
   * Referencing this library constant method makes the class fail at link time if the FlatBuffers
   * runtime on the classpath does not provide it.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBAppearance getRootAsFBAppearance(ByteBuffer _bb) { return getRootAsFBAppearance(_bb, new FBAppearance()); }
  /**
   * The buffer is forced to little-endian, and the first int at position is the root table's
   * offset relative to position. For example, with position 8 and a stored int of 16, the table
   * starts at byte 24.
   */
  public static FBAppearance getRootAsFBAppearance(ByteBuffer _bb, FBAppearance obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Returns this so that one view object can be re-pointed at many tables without allocating a new
   * one each time.
   */
  public FBAppearance __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * The no-argument overloads allocate a fresh FBAttribute view on every call.
   */
  public FBAttribute backgroundColor() { return backgroundColor(new FBAttribute()); }
  /**
   * Vtable slots go up by two from 4, one per field in schema order: backgroundColor 4, tintColor
   * 6, alpha 8, and so on up to transparentEvent 18. __offset returns 0 when the vtable does not
   * list the field, which gives null. Otherwise __indirect follows the stored relative offset to
   * the child table, and obj is re-pointed there, overwriting whatever position obj held before.
   */
  public FBAttribute backgroundColor(FBAttribute obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute tintColor() { return tintColor(new FBAttribute()); }
  public FBAttribute tintColor(FBAttribute obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute alpha() { return alpha(new FBAttribute()); }
  public FBAttribute alpha(FBAttribute obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute enable() { return enable(new FBAttribute()); }
  public FBAttribute enable(FBAttribute obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute overflow() { return overflow(new FBAttribute()); }
  public FBAttribute overflow(FBAttribute obj) { int o = __offset(12); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute ariaLabel() { return ariaLabel(new FBAttribute()); }
  public FBAttribute ariaLabel(FBAttribute obj) { int o = __offset(14); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute hidden() { return hidden(new FBAttribute()); }
  public FBAttribute hidden(FBAttribute obj) { int o = __offset(16); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute transparentEvent() { return transparentEvent(new FBAttribute()); }
  public FBAttribute transparentEvent(FBAttribute obj) { int o = __offset(18); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public static void startFBAppearance(FlatBufferBuilder builder) { throw null; }
  public static void addBackgroundColor(FlatBufferBuilder builder, int backgroundColorOffset) { throw null; }
  public static void addTintColor(FlatBufferBuilder builder, int tintColorOffset) { throw null; }
  public static void addAlpha(FlatBufferBuilder builder, int alphaOffset) { throw null; }
  public static void addEnable(FlatBufferBuilder builder, int enableOffset) { throw null; }
  public static void addOverflow(FlatBufferBuilder builder, int overflowOffset) { throw null; }
  public static void addAriaLabel(FlatBufferBuilder builder, int ariaLabelOffset) { throw null; }
  public static void addHidden(FlatBufferBuilder builder, int hiddenOffset) { throw null; }
  public static void addTransparentEvent(FlatBufferBuilder builder, int transparentEventOffset) { throw null; }
  public static int endFBAppearance(FlatBufferBuilder builder) {
    throw null;
  }

  public static int createFBAppearance(FlatBufferBuilder builder,
      int backgroundColorOffset,
      int tintColorOffset,
      int alphaOffset,
      int enableOffset,
      int overflowOffset,
      int ariaLabelOffset,
      int hiddenOffset,
      int transparentEventOffset) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    /**
     * Records the vector start and element size; for tables each element is a 4-byte offset.
     */
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBAppearance get(int j) { return get(new FBAppearance(), j); }
    /**
     * __element(j) gives the address of the j-th offset slot, and __indirect follows it to that
     * table. No bounds check is made here, so j must be below the vector's length.
     */
    public FBAppearance get(FBAppearance obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
  public static int pack(FlatBufferBuilder builder, FBAppearanceT _o) {
    // A null object packs to offset 0, which parent tables treat as an absent field.
    if (_o == null) return 0;
    // Children are packed before the parent because FlatBuffers does not allow a nested object to
    // be built while a table is open. A null field stays 0, so its slot is left out.
    int _backgroundColor = _o.getBackgroundColor() == null ? 0 : FBAttribute.pack(builder, _o.getBackgroundColor());
    int _tintColor = _o.getTintColor() == null ? 0 : FBAttribute.pack(builder, _o.getTintColor());
    int _alpha = _o.getAlpha() == null ? 0 : FBAttribute.pack(builder, _o.getAlpha());
    int _enable = _o.getEnable() == null ? 0 : FBAttribute.pack(builder, _o.getEnable());
    int _overflow = _o.getOverflow() == null ? 0 : FBAttribute.pack(builder, _o.getOverflow());
    int _ariaLabel = _o.getAriaLabel() == null ? 0 : FBAttribute.pack(builder, _o.getAriaLabel());
    int _hidden = _o.getHidden() == null ? 0 : FBAttribute.pack(builder, _o.getHidden());
    int _transparentEvent = _o.getTransparentEvent() == null ? 0 : FBAttribute.pack(builder, _o.getTransparentEvent());
    return createFBAppearance(
      builder,
      _backgroundColor,
      _tintColor,
      _alpha,
      _enable,
      _overflow,
      _ariaLabel,
      _hidden,
      _transparentEvent);
  }
  public FBAppearanceT unpack() {
    FBAppearanceT _o = new FBAppearanceT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBAppearanceT _o) {
    // Each present field is read twice, and each read allocates its own view. Setting null in the
    // else branches keeps a reused _o from holding a value left over from an earlier unpack.
    if (backgroundColor() != null) {
      _o.setBackgroundColor(backgroundColor().unpack());
    }
    else {
      _o.setBackgroundColor(null);
    }
    if (tintColor() != null) {
      _o.setTintColor(tintColor().unpack());
    }
    else {
      _o.setTintColor(null);
    }
    if (alpha() != null) {
      _o.setAlpha(alpha().unpack());
    }
    else {
      _o.setAlpha(null);
    }
    if (enable() != null) {
      _o.setEnable(enable().unpack());
    }
    else {
      _o.setEnable(null);
    }
    if (overflow() != null) {
      _o.setOverflow(overflow().unpack());
    }
    else {
      _o.setOverflow(null);
    }
    if (ariaLabel() != null) {
      _o.setAriaLabel(ariaLabel().unpack());
    }
    else {
      _o.setAriaLabel(null);
    }
    if (hidden() != null) {
      _o.setHidden(hidden().unpack());
    }
    else {
      _o.setHidden(null);
    }
    if (transparentEvent() != null) {
      _o.setTransparentEvent(transparentEvent().unpack());
    }
    else {
      _o.setTransparentEvent(null);
    }
  }
}
