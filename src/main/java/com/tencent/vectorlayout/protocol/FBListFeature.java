/*
 * Reads a FlatBuffers table holding five optional nested FBAttribute tables, named orientation,
 * showIndicator, spanCount, lineSpace and itemSpace. Each accessor resolves its vtable slot,
 * follows the stored offset to the child table and returns an FBAttribute reader there, or null
 * when the field is absent. unpack builds a FBListFeatureT by unpacking every present child. pack
 * serializes every non-null child before the parent call and passes 0 for missing ones.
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
public final class FBListFeature extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBListFeature getRootAsFBListFeature(ByteBuffer _bb) { return getRootAsFBListFeature(_bb, new FBListFeature()); }
  /**
   * The root offset is a little-endian int at the buffer position, relative to that position; e.g.
   * position 0 holding 20 puts the table at 20.
   */
  public static FBListFeature getRootAsFBListFeature(ByteBuffer _bb, FBListFeature obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBListFeature __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Fields map to vtable slots 4 + 2 × index: orientation 4, showIndicator 6, spanCount 8,
   * lineSpace 10, itemSpace 12.
   */
  public FBAttribute orientation() { return orientation(new FBAttribute()); }
  /**
   * __offset gives 0 for an absent field. Otherwise __indirect adds the stored relative offset to
   * reach the child table, and obj is repositioned there.
   */
  public FBAttribute orientation(FBAttribute obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute showIndicator() { return showIndicator(new FBAttribute()); }
  public FBAttribute showIndicator(FBAttribute obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute spanCount() { return spanCount(new FBAttribute()); }
  public FBAttribute spanCount(FBAttribute obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute lineSpace() { return lineSpace(new FBAttribute()); }
  public FBAttribute lineSpace(FBAttribute obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute itemSpace() { return itemSpace(new FBAttribute()); }
  public FBAttribute itemSpace(FBAttribute obj) { int o = __offset(12); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }

  public static int createFBListFeature(FlatBufferBuilder builder,
      int orientation,
      int show_indicator,
      int span_count,
      int line_space,
      int item_space) {
    throw null;
  }

  public static void startFBListFeature(FlatBufferBuilder builder) { throw null; }
  public static void addOrientation(FlatBufferBuilder builder, int orientationOffset) { throw null; }
  public static void addShowIndicator(FlatBufferBuilder builder, int show_indicatorOffset) { throw null; }
  public static void addSpanCount(FlatBufferBuilder builder, int span_countOffset) { throw null; }
  public static void addLineSpace(FlatBufferBuilder builder, int line_spaceOffset) { throw null; }
  public static void addItemSpace(FlatBufferBuilder builder, int item_spaceOffset) { throw null; }
  public static int endFBListFeature(FlatBufferBuilder builder) {
    throw null;
  }

  public FBListFeatureT unpack() {
    FBListFeatureT _o = new FBListFeatureT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBListFeatureT _o) {
    // A present child is read twice, once for the test and once to unpack, each time through a new
    // reader. Absent children stay null in the copy.
    FBAttributeT _oOrientation = orientation() != null ? orientation().unpack() : null;
    _o.setOrientation(_oOrientation);
    FBAttributeT _oShow_indicator = showIndicator() != null ? showIndicator().unpack() : null;
    _o.setShowIndicator(_oShow_indicator);
    FBAttributeT _oSpan_count = spanCount() != null ? spanCount().unpack() : null;
    _o.setSpanCount(_oSpan_count);
    FBAttributeT _oLine_space = lineSpace() != null ? lineSpace().unpack() : null;
    _o.setLineSpace(_oLine_space);
    FBAttributeT _oItem_space = itemSpace() != null ? itemSpace().unpack() : null;
    _o.setItemSpace(_oItem_space);
  }
  public static int pack(FlatBufferBuilder builder, FBListFeatureT _o) {
    // Null packs to offset 0, the FlatBuffers absent marker.
    if (_o == null) return 0;
    // Each child is serialized before the parent call, because nested tables must be complete
    // before the enclosing table starts. The five resulting offsets are passed in the parent's
    // field order.
    int _orientation = _o.getOrientation() == null ? 0 : FBAttribute.pack(builder, _o.getOrientation());
    int _show_indicator = _o.getShowIndicator() == null ? 0 : FBAttribute.pack(builder, _o.getShowIndicator());
    int _span_count = _o.getSpanCount() == null ? 0 : FBAttribute.pack(builder, _o.getSpanCount());
    int _line_space = _o.getLineSpace() == null ? 0 : FBAttribute.pack(builder, _o.getLineSpace());
    int _item_space = _o.getItemSpace() == null ? 0 : FBAttribute.pack(builder, _o.getItemSpace());
    return createFBListFeature(
      builder,
      _orientation,
      _show_indicator,
      _span_count,
      _line_space,
      _item_space);
  }
  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBListFeature get(int j) { return get(new FBListFeature(), j); }
    /**
     * Follows element j's stored relative offset to its table and repositions obj there, so one
     * reader can be reused across elements.
     */
    public FBListFeature get(FBListFeature obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
