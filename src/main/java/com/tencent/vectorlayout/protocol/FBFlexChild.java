/*
 * Reads the layout properties of a flex item from a FlatBuffers buffer in place. Seven optional
 * fields are reached through the vtable: six FBAttribute tables and one FBPosition table. unpack
 * and unpackTo copy them into a mutable FBFlexChildT, and pack walks that object, packing each
 * non-null child before passing the offsets to createFBFlexChild. Instances are repointable views,
 * so one object can be reused for many tables through __assign.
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
public final class FBFlexChild extends Table {
  static {
    // Runs once, on class initialization, ahead of any other use of this class.
    SdkLoadIndicator_111.trigger();
  }

  /**
   * Refers to a runtime constant method, so an incompatible FlatBuffers runtime fails at link
   * time.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBFlexChild getRootAsFBFlexChild(ByteBuffer _bb) { return getRootAsFBFlexChild(_bb, new FBFlexChild()); }
  /**
   * Forces little-endian order on the caller's buffer and resolves the root offset relative to the
   * current position, e.g. position 0 holding 12 puts the table at byte 12.
   */
  public static FBFlexChild getRootAsFBFlexChild(ByteBuffer _bb, FBFlexChild obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Returns this after moving to the new table, so earlier reads through this object no longer
   * apply.
   */
  public FBFlexChild __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public FBAttribute flexGrow() { return flexGrow(new FBAttribute()); }
  /**
   * A vtable entry of 0 means flexGrow is absent and gives null; otherwise the stored offset is
   * followed to the FBAttribute.
   */
  public FBAttribute flexGrow(FBAttribute obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute flexShrink() { return flexShrink(new FBAttribute()); }
  public FBAttribute flexShrink(FBAttribute obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute flexBasis() { return flexBasis(new FBAttribute()); }
  /**
   * flexBasis is at slot 8, the third field; slot numbers are 4 plus two per preceding field.
   */
  public FBAttribute flexBasis(FBAttribute obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute alignSelf() { return alignSelf(new FBAttribute()); }
  public FBAttribute alignSelf(FBAttribute obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBPosition position() { return position(new FBPosition()); }
  /**
   * position is the only field here that reads an FBPosition rather than an FBAttribute, at slot
   * 12.
   */
  public FBPosition position(FBPosition obj) { int o = __offset(12); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute zIndex() { return zIndex(new FBAttribute()); }
  public FBAttribute zIndex(FBAttribute obj) { int o = __offset(14); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute aspectRatio() { return aspectRatio(new FBAttribute()); }
  /**
   * aspectRatio is the seventh field, so its slot is 4 + 2 * 6 = 16.
   */
  public FBAttribute aspectRatio(FBAttribute obj) { int o = __offset(16); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  // Builder support is stubbed out in this build; these always throw.
  public static int createFBFlexChild(FlatBufferBuilder builder,
      int flexGrow,
      int flexShrink,
      int flexBasis,
      int alignSelf,
      int position,
      int zIndex,
      int aspectRatio) {
    throw null;
  }

  public static void startFBFlexChild(FlatBufferBuilder builder) { throw null; }
  public static void addFlexGrow(FlatBufferBuilder builder, int flexGrow) { throw null; }
  public static void addFlexShrink(FlatBufferBuilder builder, int flexShrink) { throw null; }
  public static void addFlexBasis(FlatBufferBuilder builder, int flexBasis) { throw null; }
  public static void addAlignSelf(FlatBufferBuilder builder, int alignSelf) { throw null; }
  public static void addPosition(FlatBufferBuilder builder, int position) { throw null; }
  public static void addZIndex(FlatBufferBuilder builder, int zIndex) { throw null; }
  public static void addAspectRatio(FlatBufferBuilder builder, int aspectRatio) { throw null; }
  public static int endFBFlexChild(FlatBufferBuilder builder) {
    throw null;
  }
	public static int pack(FlatBufferBuilder builder, FBFlexChildT _o) {
	  // Null input maps to offset 0, the value that marks an absent field.
	  if (_o == null) return 0;
    // Children are packed first because FlatBuffers needs their offsets before the parent exists;
    // position goes through FBPosition.pack, the rest through FBAttribute.pack, and null children
    // pass 0.
    return createFBFlexChild(
      builder,
      _o.getFlexGrow() == null ? 0 : FBAttribute.pack(builder, _o.getFlexGrow()),
      _o.getFlexShrink() == null ? 0 : FBAttribute.pack(builder, _o.getFlexShrink()),
      _o.getFlexBasis() == null ? 0 : FBAttribute.pack(builder, _o.getFlexBasis()),
      _o.getAlignSelf() == null ? 0 : FBAttribute.pack(builder, _o.getAlignSelf()),
      _o.getPosition() == null ? 0 : FBPosition.pack(builder, _o.getPosition()),
      _o.getZIndex() == null ? 0 : FBAttribute.pack(builder, _o.getZIndex()),
      _o.getAspectRatio() == null ? 0 : FBAttribute.pack(builder, _o.getAspectRatio()));
  }


	public FBFlexChildT unpack() {
		FBFlexChildT _o = new FBFlexChildT();
		// Delegates to unpackTo so that a caller-supplied FBFlexChildT can be filled instead.
		unpackTo(_o);
		return _o;
	}

	public void unpackTo(FBFlexChildT _o) {
		// Each getter runs twice per field and allocates a wrapper each time; a missing field is
		// stored as null.
		com.tencent.vectorlayout.protocol.FBAttributeT _e_flexGrow = (flexGrow() != null ? flexGrow().unpack() : null);
		_o.setFlexGrow(_e_flexGrow);
		com.tencent.vectorlayout.protocol.FBAttributeT _e_flexShrink = (flexShrink() != null ? flexShrink().unpack() : null);
		_o.setFlexShrink(_e_flexShrink);
		com.tencent.vectorlayout.protocol.FBAttributeT _e_flexBasis = (flexBasis() != null ? flexBasis().unpack() : null);
		_o.setFlexBasis(_e_flexBasis);
		com.tencent.vectorlayout.protocol.FBAttributeT _e_alignSelf = (alignSelf() != null ? alignSelf().unpack() : null);
		_o.setAlignSelf(_e_alignSelf);
		// position unpacks to an FBPositionT, matching the FBPosition field type.
		com.tencent.vectorlayout.protocol.FBPositionT _e_position = (position() != null ? position().unpack() : null);
		_o.setPosition(_e_position);
		com.tencent.vectorlayout.protocol.FBAttributeT _e_zIndex = (zIndex() != null ? zIndex().unpack() : null);
		_o.setZIndex(_e_zIndex);
		com.tencent.vectorlayout.protocol.FBAttributeT _e_aspectRatio = (aspectRatio() != null ? aspectRatio().unpack() : null);
		_o.setAspectRatio(_e_aspectRatio);
	}

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    /**
     * Elements are 4-byte offsets to FBFlexChild tables.
     */
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBFlexChild get(int j) { return get(new FBFlexChild(), j); }
    /**
     * Follows the j-th offset to its table; the caller must keep j below the vector's length.
     */
    public FBFlexChild get(FBFlexChild obj, int j) {  return obj.__assign(Table.__indirect(__element(j), bb), bb); }
  }
}
