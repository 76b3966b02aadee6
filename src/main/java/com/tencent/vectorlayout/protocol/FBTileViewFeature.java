/*
 * Reads a small FlatBuffers table with two optional FBAttribute sub-tables, itemSpace and
 * lineError. getRootAsFBTileViewFeature finds the root table, and each accessor follows its vtable
 * slot to a sub-table in the same buffer. unpack copies both attributes into an
 * FBTileViewFeatureT. pack packs both attributes first and passes their offsets to
 * createFBTileViewFeature.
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
public final class FBTileViewFeature extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBTileViewFeature getRootAsFBTileViewFeature(ByteBuffer _bb) {
    return getRootAsFBTileViewFeature(_bb, new FBTileViewFeature());
  }

  /**
   * Sets little-endian order on _bb and adds the root offset at the buffer's position to that
   * position; for example, position 4 holding 12 gives a table at 16.
   */
  public static FBTileViewFeature getRootAsFBTileViewFeature(ByteBuffer _bb,
      FBTileViewFeature obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public FBTileViewFeature __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  public void __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  public FBAttribute itemSpace() {
    return itemSpace(new FBAttribute());
  }

  /**
   * Slot 4 holds a relative offset to the sub-table, and an absent field gives null. The passed
   * obj is re-pointed, so any earlier view it held is lost.
   */
  public FBAttribute itemSpace(FBAttribute obj) {
    int o = __offset(4);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public FBAttribute lineError() {
    return lineError(new FBAttribute());
  }

  /**
   * Slot 6, the second field, follows the same rules as itemSpace.
   */
  public FBAttribute lineError(FBAttribute obj) {
    int o = __offset(6);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public static int createFBTileViewFeature(FlatBufferBuilder builder, int itemSpaceOffset,
      int lineErrorOffset) {
    throw null;
  }

  public static void startFBTileViewFeature(FlatBufferBuilder builder) {
    throw null;
  }

  public static void addItemSpace(FlatBufferBuilder builder, int itemSpaceOffset) {
    throw null;
  }

  public static void addLineError(FlatBufferBuilder builder, int lineErrorOffset) {
    throw null;
  }

  public static int endFBTileViewFeature(FlatBufferBuilder builder) {
    throw null;
  }

  public FBTileViewFeatureT unpack() {
    FBTileViewFeatureT _o = new FBTileViewFeatureT();
    unpackTo(_o);
    return _o;
  }

  /**
   * Each accessor runs twice for a present field, and every call allocates an FBAttribute; a
   * missing field sets null explicitly.
   */
  public void unpackTo(FBTileViewFeatureT _o) {
    if (itemSpace() != null) {
      _o.setItemSpace(itemSpace().unpack());
    } else {
      _o.setItemSpace(null);
    }
    if (lineError() != null) {
      _o.setLineError(lineError().unpack());
    } else {
      _o.setLineError(null);
    }
  }

  public static int pack(FlatBufferBuilder builder, FBTileViewFeatureT _o) {
    if (_o == null) return 0;
    // Attributes are packed before the parent table, and a null attribute yields offset 0.
    int _itemSpace = _o.getItemSpace() == null ? 0 : FBAttribute.pack(builder, _o.getItemSpace());
    int _lineError = _o.getLineError() == null ? 0 : FBAttribute.pack(builder, _o.getLineError());
    return createFBTileViewFeature(
      builder,
      _itemSpace,
      _lineError);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBTileViewFeature get(int j) { return get(new FBTileViewFeature(), j); }
    /**
     * Follows element j's stored offset to its table; j is not range-checked here.
     */
    public FBTileViewFeature get(FBTileViewFeature obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
