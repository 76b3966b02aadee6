/*
 * Reads a cell feature table from a little-endian FlatBuffers buffer. It holds three nested
 * FBAttribute tables for main length, cross length and line break, plus an int field named
 * optional. Each attribute getter points an accessor at its child table or returns null, and the
 * int defaults to 0. unpack copies everything into an FBCellFeatureT, recursing into each
 * attribute. pack packs the three attributes first and then passes their offsets and the int to
 * createFBCellFeature.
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
public final class FBCellFeature extends Table {
  static {SdkLoadIndicator_111.trigger();}
  public static FBCellFeature getRootAsFBCellFeature(ByteBuffer _bb) { return getRootAsFBCellFeature(_bb, new FBCellFeature()); }
  /**
   * The root offset stored at the buffer's position is added to that position to find the table.
   */
  public static FBCellFeature getRootAsFBCellFeature(ByteBuffer _bb, FBCellFeature obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBCellFeature __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public FBAttribute mainLength() { return mainLength(new FBAttribute()); }
  /**
   * Both length fields use FBAttribute, so one accessor can serve either. Each call rebinds it,
   * which overwrites what an earlier call returned.
   */
  public FBAttribute mainLength(FBAttribute obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute crossLength() { return crossLength(new FBAttribute()); }
  public FBAttribute crossLength(FBAttribute obj) { int o = __offset(6); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBAttribute lineBreak() { return lineBreak(new FBAttribute()); }
  /**
   * Slot 8 is the third field. An absent line break gives null.
   */
  public FBAttribute lineBreak(FBAttribute obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  /**
   * Slot 10 is the fourth field, read as a 4-byte int in place. An absent field reads as 0.
   */
  public int optional() { int o = __offset(10); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  public static int createFBCellFeature(FlatBufferBuilder builder,
      int mainLengthOffset,
      int crossLengthOffset,
      int lineBreakOffset,
      int optional) {
    throw null;
  }

  public static void startFBCellFeature(FlatBufferBuilder builder) { throw null; }
  public static void addMainLength(FlatBufferBuilder builder, int mainLengthOffset) { throw null; }
  public static void addCrossLength(FlatBufferBuilder builder, int crossLengthOffset) { throw null; }
  public static void addLineBreak(FlatBufferBuilder builder, int lineBreakOffset) { throw null; }
  public static void addOptional(FlatBufferBuilder builder, int optional) { throw null; }
  public static int endFBCellFeature(FlatBufferBuilder builder) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBCellFeature get(int j) { return get(new FBCellFeature(), j); }
    /**
     * Follows the offset in slot j to the FBCellFeature table.
     */
    public FBCellFeature get(FBCellFeature obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
  public FBCellFeatureT unpack() {
    FBCellFeatureT _o = new FBCellFeatureT();
    unpackTo(_o);
    return _o;
  }
  /**
   * Each no-arg getter builds a new accessor, so the check and the unpack each allocate one. A
   * missing attribute maps to null.
   */
  public void unpackTo(FBCellFeatureT _o) {
    if (mainLength() != null) {
      _o.setMainLength(mainLength().unpack());
    } else {
      _o.setMainLength(null);
    }
    if (crossLength() != null) {
      _o.setCrossLength(crossLength().unpack());
    } else {
      _o.setCrossLength(null);
    }
    if (lineBreak() != null) {
      _o.setLineBreak(lineBreak().unpack());
    } else {
      _o.setLineBreak(null);
    }
    // An absent optional field is copied as 0.
    int _oOptional = optional();
    _o.setOptional(_oOptional);
  }
  public static int pack(FlatBufferBuilder builder, FBCellFeatureT _o) {
    // A null object yields offset 0, the same value used below for a null attribute.
    if (_o == null) return 0;
    // All three attributes are packed before the cell table because a table can only refer to
    // offsets already written to the builder.
    int _mainLength = _o.getMainLength() == null ? 0 : FBAttribute.pack(builder, _o.getMainLength());
    int _crossLength = _o.getCrossLength() == null ? 0 : FBAttribute.pack(builder, _o.getCrossLength());
    int _lineBreak = _o.getLineBreak() == null ? 0 : FBAttribute.pack(builder, _o.getLineBreak());
    return FBCellFeature.createFBCellFeature(
      builder,
      _mainLength,
      _crossLength,
      _lineBreak,
      _o.getOptional());
  }

  public static void ValidateVersion() {Constants.FLATBUFFERS_1_12_0();}
};
