/*
 * Reads a compiled style stored as a FlatBuffers table: twelve optional sub-tables, a vector of
 * FBUnknowPair tables and an identifier string, each located through the table's vtable. The
 * wrapper holds only the buffer and table start (bb and bb_pos, inherited from Table), which
 * getRootAsFBCompiledStyle or __assign must set before any accessor is called. unpack and unpackTo
 * copy every field into an FBCompiledStyleT object tree, and pack walks that tree the other way.
 * pack packs each nested object first, then hands the collected offsets to createFBCompiledStyle.
 * The nested Vector class reads arrays of these tables.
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
public final class FBCompiledStyle extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  /**
   * Calling this Constants method ties the class to the FlatBuffers runtime that defines it; a
   * runtime without that method fails at link time.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }

  /**
   * Allocates a fresh wrapper on every call; pass a reused object to the two-argument form to
   * avoid that.
   */
  public static FBCompiledStyle getRootAsFBCompiledStyle(ByteBuffer _bb) {
    return getRootAsFBCompiledStyle(_bb, new FBCompiledStyle());
  }

  public static FBCompiledStyle getRootAsFBCompiledStyle(ByteBuffer _bb,
      FBCompiledStyle obj) {
    // This switches the caller's buffer to little-endian, and the change persists after the call.
    // The root is a 32-bit offset relative to the current position: with position 8 and a stored
    // value of 16, the table starts at byte 24.
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb));
  }

  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }

  /**
   * Repoints this wrapper at table start _i and returns it, so one instance can be reused across
   * tables without allocating.
   */
  public FBCompiledStyle __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  //布局尺寸
  public FBBoxConstraints boxConstraints() {
    return boxConstraints(new FBBoxConstraints());
  }

  /**
   * __offset(6) reads the vtable entry for field index 1, since slots are 4 + 2 × index. An entry
   * of 0 means the field was never written, so null is returned. Otherwise o + bb_pos is where a
   * relative offset is stored, and __indirect adds that offset to reach the sub-table. The obj
   * argument is repointed rather than copied.
   */
  public FBBoxConstraints boxConstraints(FBBoxConstraints obj) {
    int o = __offset(6);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  //Flex布局配置
  public FBFlexBox flexBox() { return flexBox(new FBFlexBox()); }

  /**
   * Slot order differs from the order of these accessors: appearance 4, boxConstraints 6,
   * flexChild 8, flexBox 10, imageInfo 12, textInfo 14, and so on. This is the same order as the
   * parameters of createFBCompiledStyle.
   */
  public FBFlexBox flexBox(FBFlexBox obj) {
    int o = __offset(10);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  //Flex子布局配置
  public FBFlexChild flexChild() { return flexChild(new FBFlexChild()); }

  public FBFlexChild flexChild(FBFlexChild obj) {
    int o = __offset(8);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public FBAppearance appearance() {
    return appearance(new FBAppearance());
  }

  public FBAppearance appearance(FBAppearance obj) {
    int o = __offset(4);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public FBTextStyle textInfo() {
    return textInfo(new FBTextStyle());
  }

  public FBTextStyle textInfo(FBTextStyle obj) {
    int o = __offset(14);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public FBImageInfo imageInfo() {
    return imageInfo(new FBImageInfo());
  }

  public FBImageInfo imageInfo(FBImageInfo obj) {
    int o = __offset(12);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public FBReportInfo reportInfo() {
    return reportInfo(new FBReportInfo());
  }

  public FBReportInfo reportInfo(FBReportInfo obj) {
    int o = __offset(16);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public FBViewPagerFeature viewPagerFeature() {
    return viewPagerFeature(new FBViewPagerFeature());
  }

  public FBViewPagerFeature viewPagerFeature(FBViewPagerFeature obj) {
    int o = __offset(18);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public FBListFeature listFeature() {
    return listFeature(new FBListFeature());
  }

  public FBListFeature listFeature(FBListFeature obj) {
    int o = __offset(20);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  public FBTileViewFeature tileViewFeature() {
    return tileViewFeature(new FBTileViewFeature());
  }

  public FBTileViewFeature tileViewFeature(FBTileViewFeature obj) {
    int o = __offset(22);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  //Cell组件配置
  public FBCellFeature cellFeature() {
    return cellFeature(new FBCellFeature());
  }

  public FBCellFeature cellFeature(FBCellFeature obj) {
    int o = __offset(24);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  //组件其它配置
  public FBCompiledOtherStyle other() {
    return other(new FBCompiledOtherStyle());
  }

  public FBCompiledOtherStyle other(FBCompiledOtherStyle obj) {
    int o = __offset(26);
    return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
  }

  /**
   * Allocates a new FBUnknowPair for each element read.
   */
  public FBUnknowPair unkown(int j) { return unkown(new FBUnknowPair(), j); }

  /**
   * __vector(o) gives the first element, and each element is a 4-byte relative offset, so element
   * 2 sits 8 bytes in. j is not checked against unkownLength().
   */
  public FBUnknowPair unkown(FBUnknowPair obj, int j) {
    int o = __offset(28);
    return o != 0
        ? obj.__assign(__indirect(__vector(o) + j * 4), bb)
        : null;
  }

  /**
   * Returns 0 when the vector is absent, so loops over it simply do nothing.
   */
  public int unkownLength() {
    int o = __offset(28);
    return o != 0 ? __vector_len(o) : 0;
  }

  public FBUnknowPair.Vector unkownVector() {
    return unkownVector(new FBUnknowPair.Vector());
  }

  public FBUnknowPair.Vector unkownVector(FBUnknowPair.Vector obj) {
    int o = __offset(28);
    // Element size 4 matches the offset-per-element layout that unkown(j) uses.
    return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
  }

  /**
   * Decodes the UTF-8 bytes into a new String on every call; returns null when the field is
   * absent.
   */
  public String identifier() {
    int o = __offset(30);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  /**
   * Exposes the identifier's raw bytes (slot 30, element size 1) without decoding them.
   */
  public ByteBuffer identifierAsByteBuffer() {
    return __vector_as_bytebuffer(30, 1);
  }

  public ByteBuffer identifierInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 30, 1);
  }

  public static int createFBCompiledStyle(FlatBufferBuilder builder,
      int appearanceOffset, int boxConstraintsOffset, int flexChildOffset,
      int flexBoxOffset, int imageInfoOffset, int textInfoOffset,
      int reportInfoOffset, int viewPagerFeatureOffset, int listFeatureOffset,
      int tileViewFeatureOffset, int cellFeatureOffset, int otherOffset,
      int unkownOffset, int identifierOffset) {
    throw null;
  }

  public static void startFBCompiledStyle(FlatBufferBuilder builder) {
    throw null;
  }

  public static void addAppearance(FlatBufferBuilder builder,
      int appearanceOffset) {
    throw null;
  }

  public static void addBoxConstraints(FlatBufferBuilder builder,
      int boxConstraintsOffset) {
    throw null;
  }

  public static void addFlexChild(FlatBufferBuilder builder,
      int flexChildOffset) {
    throw null;
  }

  public static void addFlexBox(FlatBufferBuilder builder, int flexBoxOffset) {
    throw null;
  }

  public static void addImageInfo(FlatBufferBuilder builder,
      int imageInfoOffset) {
    throw null;
  }

  public static void addTextInfo(FlatBufferBuilder builder, int textInfoOffset) {
    throw null;
  }

  public static void addReportInfo(FlatBufferBuilder builder,
      int reportInfoOffset) {
    throw null;
  }

  public static void addViewPagerFeature(FlatBufferBuilder builder,
      int viewPagerFeatureOffset) {
    throw null;
  }

  public static void addListFeature(FlatBufferBuilder builder,
      int listFeatureOffset) {
    throw null;
  }

  public static void addTileViewFeature(FlatBufferBuilder builder,
      int tileViewFeatureOffset) {
    throw null;
  }

  public static void addCellFeature(FlatBufferBuilder builder,
      int cellFeatureOffset) {
    throw null;
  }

  public static void addOther(FlatBufferBuilder builder, int otherOffset) {
    throw null;
  }

  public static void addUnkown(FlatBufferBuilder builder, int unkownOffset) {
    throw null;
  }

  public static int createUnkownVector(FlatBufferBuilder builder,
      int[] data) {
    int length = data.length;
    throw null;
  }

  public static void startUnkownVector(FlatBufferBuilder builder, int numElems) {
    throw null;
  }

  public static void addIdentifier(FlatBufferBuilder builder,
      int identifierOffset) {
    throw null;
  }

  public static int endFBCompiledStyle(FlatBufferBuilder builder) {
    throw null;
  }

  /**
   * Returns a freshly allocated object tree; later changes to it do not touch the buffer.
   */
  public FBCompiledStyleT unpack() {
    FBCompiledStyleT _o = new FBCompiledStyleT();
    unpackTo(_o);
    return _o;
  }

  public void unpackTo(FBCompiledStyleT _o) {
    // Each present field is read twice, once for the null test and once to unpack, and each
    // no-argument accessor call allocates a new wrapper. An absent sub-table is stored as null.
    if (appearance() != null)
      _o.setAppearance(appearance().unpack());
    else
      _o.setAppearance(null);
    if (boxConstraints() != null)
      _o.setBoxConstraints(boxConstraints().unpack());
    else
      _o.setBoxConstraints(null);
    if (flexChild() != null)
      _o.setFlexChild(flexChild().unpack());
    else
      _o.setFlexChild(null);
    if (flexBox() != null)
      _o.setFlexBox(flexBox().unpack());
    else
      _o.setFlexBox(null);
    if (imageInfo() != null)
      _o.setImageInfo(imageInfo().unpack());
    else
      _o.setImageInfo(null);
    if (textInfo() != null)
      _o.setTextInfo(textInfo().unpack());
    else
      _o.setTextInfo(null);
    if (reportInfo() != null)
      _o.setReportInfo(reportInfo().unpack());
    else
      _o.setReportInfo(null);
    if (viewPagerFeature() != null)
      _o.setViewPagerFeature(viewPagerFeature().unpack());
    else
      _o.setViewPagerFeature(null);
    if (listFeature() != null)
      _o.setListFeature(listFeature().unpack());
    else
      _o.setListFeature(null);
    if (tileViewFeature() != null)
      _o.setTileViewFeature(tileViewFeature().unpack());
    else
      _o.setTileViewFeature(null);
    if (cellFeature() != null)
      _o.setCellFeature(cellFeature().unpack());
    else
      _o.setCellFeature(null);
    if (other() != null)
      _o.setOther(other().unpack());
    else
      _o.setOther(null);
    // An absent vector becomes an empty array, not null, because unkownLength() returns 0.
    FBUnknowPairT[] _unkown = new FBUnknowPairT[unkownLength()];
    for (int _j = 0; _j < unkownLength(); ++_j) {
      _unkown[_j] = unkown(_j) != null ? unkown(_j).unpack() : null;
    }
    _o.setUnkown(_unkown);
    // The identifier is copied as a decoded String, or null when absent.
    _o.setIdentifier(identifier());
  }

  /**
   * A null input returns offset 0, which a parent table treats as an absent field.
   */
  public static int pack(FlatBufferBuilder builder, FBCompiledStyleT _o) {
    if (_o == null)
      return 0;
    // Nested tables are packed before this table, because a FlatBuffers table cannot be written
    // while another is being built. A null member yields offset 0.
    int _appearance
        = _o.getAppearance() == null ? 0 : FBAppearance.pack(builder, _o.getAppearance());
    int _boxConstraints = _o.getBoxConstraints() == null
        ? 0
        : FBBoxConstraints.pack(builder, _o.getBoxConstraints());
    int _flexChild = _o.getFlexChild() == null
        ? 0
        : FBFlexChild.pack(builder, _o.getFlexChild());
    int _flexBox
        = _o.getFlexBox() == null ? 0 : FBFlexBox.pack(builder, _o.getFlexBox());
    int _imageInfo = _o.getImageInfo() == null
        ? 0
        : FBImageInfo.pack(builder, _o.getImageInfo());
    int _textInfo
        = _o.getTextInfo() == null ? 0 : FBTextStyle.pack(builder, _o.getTextInfo());
    int _reportInfo = _o.getReportInfo() == null
        ? 0
        : FBReportInfo.pack(builder, _o.getReportInfo());
    int _viewPagerFeature = _o.getViewPagerFeature() == null
        ? 0
        : FBViewPagerFeature.pack(builder, _o.getViewPagerFeature());
    int _listFeature = _o.getListFeature() == null
        ? 0
        : FBListFeature.pack(builder, _o.getListFeature());
    int _tileViewFeature = _o.getTileViewFeature() == null
        ? 0
        : FBTileViewFeature.pack(builder, _o.getTileViewFeature());
    int _cellFeature = _o.getCellFeature() == null
        ? 0
        : FBCellFeature.pack(builder, _o.getCellFeature());
    int _other = _o.getOther() == null
        ? 0
        : FBCompiledOtherStyle.pack(builder, _o.getOther());
    // Every element is packed before the vector is created, because the vector stores their
    // offsets. A null array leaves 0, while an empty array still gives a non-zero offset.
    int _unkown = 0;
    if (_o.getUnkown() != null) {
      int[] _unkown_offsets = new int[_o.getUnkown().length];
      for (int __j = 0; __j < _o.getUnkown().length; ++__j) {
        _unkown_offsets[__j]
            = FBUnknowPair.pack(builder, _o.getUnkown()[__j]);
      }
      _unkown = createUnkownVector(builder, _unkown_offsets);
    }
    if (_o.getIdentifier() != null)
      throw null;
    return createFBCompiledStyle(builder, _appearance, _boxConstraints,
        _flexChild, _flexBox, _imageInfo, _textInfo, _reportInfo,
        _viewPagerFeature, _listFeature, _tileViewFeature, _cellFeature, _other,
        _unkown, 0);
  }

  /**
   * Reads a vector of FBCompiledStyle tables stored as 4-byte relative offsets.
   */
  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) {
      __reset(_vector, _element_size, _bb);
      return this;
    }

    public FBCompiledStyle get(int j) {
      return get(new FBCompiledStyle(), j);
    }

    public FBCompiledStyle get(FBCompiledStyle obj, int j) {
      // __element(j) is the vector start plus j × 4; __indirect follows the offset stored there to
      // the table.
      return obj.__assign(__indirect(__element(j), bb), bb);
    }
  }
}
