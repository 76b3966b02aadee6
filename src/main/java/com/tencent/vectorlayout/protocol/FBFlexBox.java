/*
 * Reads a flex-container description from a FlatBuffers byte buffer in place, without copying it.
 * A root lookup or Vector.get points an instance at a table. Each accessor then uses the table's
 * vtable to find one nested FBAttribute. unpack and unpackTo copy all six attributes into a
 * mutable FBFlexBoxT, and pack goes the other way, packing each non-null FBAttributeT and passing
 * the resulting offsets to createFBFlexBox. An instance holds only a buffer and a position, so
 * calling __assign on it again moves it to another table.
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
public final class FBFlexBox extends Table {
  static {
    // Runs once, when the class is first initialized, so it fires before any accessor or static
    // method of this class is used.
    SdkLoadIndicator_111.trigger();
  }

  /**
   * Refers to a FlatBuffers runtime constant method, so running against a runtime that lacks it
   * fails at link time rather than misreading data.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBFlexBox getRootAsFBFlexBox(ByteBuffer _bb) { return getRootAsFBFlexBox(_bb, new FBFlexBox()); }
  /**
   * Sets the caller's buffer to little-endian order, then reads the int at the current position as
   * an offset from that position; with position 8 holding 16, the root table starts at byte 24.
   */
  public static FBFlexBox getRootAsFBFlexBox(ByteBuffer _bb, FBFlexBox obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Points this reusable wrapper at another table and returns it, so one object can be reused
   * across many lookups.
   */
  public FBFlexBox __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Each no-argument accessor allocates a new FBAttribute; use the overload that takes an object
   * to avoid allocation in loops.
   */
  public FBAttribute direction() { return direction(new FBAttribute()); }
  /**
   * Vtable slot 4 is the first field; __offset returns 0 when the buffer omits the field, giving
   * null, otherwise __indirect follows the stored offset to the nested table.
   */
  public FBAttribute direction(FBAttribute obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute justifyContent() { return justifyContent(new FBAttribute()); }
  /**
   * Slots rise by two per field in schema order, from justifyContent at 6 to rtlLayout at 14;
   * reading existing buffers depends on these exact numbers.
   */
  public FBAttribute justifyContent(FBAttribute obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute alignItems() { return alignItems(new FBAttribute()); }
  public FBAttribute alignItems(FBAttribute obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute alignContent() { return alignContent(new FBAttribute()); }
  public FBAttribute alignContent(FBAttribute obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute wrap() { return wrap(new FBAttribute()); }
  public FBAttribute wrap(FBAttribute obj) { int o = __offset(12); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute rtlLayout() { return rtlLayout(new FBAttribute()); }
  public FBAttribute rtlLayout(FBAttribute obj) { int o = __offset(14); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  // Builder support is stubbed out in this build; these always throw.
  public static int createFBFlexBox(FlatBufferBuilder builder,
      int direction,
      int justifyContent,
      int alignItems,
      int alignContent,
      int wrap,
      int rtlLayout) {
    throw null;
  }

  public static void startFBFlexBox(FlatBufferBuilder builder) { throw null; }
  public static void addDirection(FlatBufferBuilder builder, int direction) { throw null; }
  public static void addJustifyContent(FlatBufferBuilder builder, int justifyContent) { throw null; }
  public static void addAlignItems(FlatBufferBuilder builder, int alignItems) { throw null; }
  public static void addAlignContent(FlatBufferBuilder builder, int alignContent) { throw null; }
  public static void addWrap(FlatBufferBuilder builder, int wrap) { throw null; }
  public static void addRtlLayout(FlatBufferBuilder builder, int rtlLayout) { throw null; }
  public static int endFBFlexBox(FlatBufferBuilder builder) {
    throw null;
  }
	public static int pack(FlatBufferBuilder builder, FBFlexBoxT _o) {
	  // A null object yields offset 0, the same value used to mark an absent nested field.
	  if (_o == null) return 0;
    // Each child attribute is packed before the parent call, because a FlatBuffers table can only
    // refer to offsets that already exist; a null child passes 0.
    return createFBFlexBox(
      builder,
      _o.getDirection() == null ? 0 : FBAttribute.pack(builder, _o.getDirection()),
      _o.getJustifyContent() == null ? 0 : FBAttribute.pack(builder, _o.getJustifyContent()),
      _o.getAlignItems() == null ? 0 : FBAttribute.pack(builder, _o.getAlignItems()),
      _o.getAlignContent() == null ? 0 : FBAttribute.pack(builder, _o.getAlignContent()),
      _o.getWrap() == null ? 0 : FBAttribute.pack(builder, _o.getWrap()),
      _o.getRtlLayout() == null ? 0 : FBAttribute.pack(builder, _o.getRtlLayout()));
  }


	public FBFlexBoxT unpack() {
		FBFlexBoxT _o = new FBFlexBoxT();
		// Delegates to unpackTo, so callers can also fill an FBFlexBoxT they already hold.
		unpackTo(_o);
		return _o;
	}

	public void unpackTo(FBFlexBoxT _o) {
		// Each getter runs twice here, making two wrappers over the same bytes; an attribute
		// absent from the buffer becomes null in the copy.
		com.tencent.vectorlayout.protocol.FBAttributeT _e_direction = (direction() != null ? direction().unpack() : null);
		_o.setDirection(_e_direction);
		com.tencent.vectorlayout.protocol.FBAttributeT _e_justifyContent = (justifyContent() != null ? justifyContent().unpack() : null);
		_o.setJustifyContent(_e_justifyContent);
		com.tencent.vectorlayout.protocol.FBAttributeT _e_alignItems = (alignItems() != null ? alignItems().unpack() : null);
		_o.setAlignItems(_e_alignItems);
		com.tencent.vectorlayout.protocol.FBAttributeT _e_alignContent = (alignContent() != null ? alignContent().unpack() : null);
		_o.setAlignContent(_e_alignContent);
		com.tencent.vectorlayout.protocol.FBAttributeT _e_wrap = (wrap() != null ? wrap().unpack() : null);
		_o.setWrap(_e_wrap);
		com.tencent.vectorlayout.protocol.FBAttributeT _e_rtlLayout = (rtlLayout() != null ? rtlLayout().unpack() : null);
		_o.setRtlLayout(_e_rtlLayout);
	}

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    /**
     * Element size is 4 because each entry is an offset to a table, not the table itself.
     */
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBFlexBox get(int j) { return get(new FBFlexBox(), j); }
    /**
     * __element(j) locates the j-th 4-byte offset and __indirect follows it; j is not checked
     * against the vector length here.
     */
    public FBFlexBox get(FBFlexBox obj, int j) {  return obj.__assign(Table.__indirect(__element(j), bb), bb); }
  }
}
