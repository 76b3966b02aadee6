/*
 * Reads a FlatBuffers table of nine optional strings, stored in vtable slots 4 through 20 in steps
 * of 2. Each string has three accessors: a decoded String, a raw byte view, and a copy into a
 * caller buffer, all keyed by the same slot number. unpack reads each field in slot order and
 * stores it in an FBReportInfoT.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Table;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
@SuppressWarnings("unused")
public final class FBReportInfo extends Table {
  static {
      SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBReportInfo getRootAsFBReportInfo(ByteBuffer _bb) {
    return getRootAsFBReportInfo(_bb, new FBReportInfo());
  }

  public static FBReportInfo getRootAsFBReportInfo(ByteBuffer _bb, FBReportInfo obj) {
    // Changes the passed buffer to little-endian, then locates the root table from the offset at
    // its current position.
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public void __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  public FBReportInfo __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  public String reportPageId() {
    // Slot 4 is the first field. Each following field uses the next even slot, so the ninth field,
    // vlrPath, uses 4 + 8*2 = 20.
    int o = __offset(4);
    // Absent strings read as null. Callers must handle null for every one of the nine fields.
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer reportPageIdAsByteBuffer() {
    // Gives a byte view over the string's UTF-8 data; it is null when the field is absent.
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer reportPageIdInByteBuffer(ByteBuffer _bb) {
    // Works like the AsByteBuffer form but uses the buffer the caller passes in.
    return __vector_in_bytebuffer(_bb, 4, 1);
  }

  public String reportPageParams() {
    // Second field at slot 6, read the same way as reportPageId.
    int o = __offset(6);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer reportPageParamsAsByteBuffer() {
    return __vector_as_bytebuffer(6, 1);
  }

  public ByteBuffer reportPageParamsInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 6, 1);
  }

  public String reportPagePolicy() {
    // Third field at slot 8.
    int o = __offset(8);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer reportPagePolicyAsByteBuffer() {
    return __vector_as_bytebuffer(8, 1);
  }

  public ByteBuffer reportPagePolicyInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 8, 1);
  }

  public String reportId() {
    // Slot 10; from here the fields repeat the pattern of the reportPage fields.
    int o = __offset(10);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer reportIdAsByteBuffer() {
    return __vector_as_bytebuffer(10, 1);
  }

  public ByteBuffer reportIdInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 10, 1);
  }

  public String reportParams() {
    int o = __offset(12);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer reportParamsAsByteBuffer() {
    return __vector_as_bytebuffer(12, 1);
  }

  public ByteBuffer reportParamsInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 12, 1);
  }

  public String reportPolicy() {
    int o = __offset(14);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer reportPolicyAsByteBuffer() {
    return __vector_as_bytebuffer(14, 1);
  }

  public ByteBuffer reportPolicyInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 14, 1);
  }

  public String reportReuseId() {
    // Slot 16, the seventh field.
    int o = __offset(16);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer reportReuseIdAsByteBuffer() {
    return __vector_as_bytebuffer(16, 1);
  }

  public ByteBuffer reportReuseIdInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 16, 1);
  }

  public String vlrId() {
    int o = __offset(18);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer vlrIdAsByteBuffer() {
    return __vector_as_bytebuffer(18, 1);
  }

  public ByteBuffer vlrIdInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 18, 1);
  }

  public String vlrPath() {
    // Slot 20 is the last field. If the table's vtable is shorter than this slot, __offset returns
    // 0 and the field reads as null.
    int o = __offset(20);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer vlrPathAsByteBuffer() {
    return __vector_as_bytebuffer(20, 1);
  }

  public ByteBuffer vlrPathInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 20, 1);
  }

  // Building tables is not supported; these methods always throw.
  public static int createFBReportInfo(FlatBufferBuilder builder,
      int reportPageIdOffset,
      int reportPageParamsOffset,
      int reportPagePolicyOffset,
      int reportIdOffset,
      int reportParamsOffset,
      int reportPolicyOffset,
      int reportReuseIdOffset,
      int vlrIdOffset,
      int vlrPathOffset) {
    throw null;
  }

  public static void startFBReportInfo(FlatBufferBuilder builder) { throw null; }
  public static void addReportPageId(FlatBufferBuilder builder, int reportPageIdOffset) { throw null; }
  public static void addReportPageParams(FlatBufferBuilder builder, int reportPageParamsOffset) { throw null; }
  public static void addReportPagePolicy(FlatBufferBuilder builder, int reportPagePolicyOffset) { throw null; }
  public static void addReportId(FlatBufferBuilder builder, int reportIdOffset) { throw null; }
  public static void addReportParams(FlatBufferBuilder builder, int reportParamsOffset) { throw null; }
  public static void addReportPolicy(FlatBufferBuilder builder, int reportPolicyOffset) { throw null; }
  public static void addReportReuseId(FlatBufferBuilder builder, int reportReuseIdOffset) { throw null; }
  public static void addVlrId(FlatBufferBuilder builder, int vlrIdOffset) { throw null; }
  public static void addVlrPath(FlatBufferBuilder builder, int vlrPathOffset) { throw null; }
  public static int endFBReportInfo(FlatBufferBuilder builder) {
    throw null;
  }

  public FBReportInfoT unpack() {
    FBReportInfoT _o = new FBReportInfoT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBReportInfoT _o) {
    // Each decoded string is passed straight to the matching setter, so absent fields become null
    // in the object form.
    String _reportPageId = reportPageId();
    _o.setReportPageId(_reportPageId);
    String _reportPageParams = reportPageParams();
    _o.setReportPageParams(_reportPageParams);
    String _reportPagePolicy = reportPagePolicy();
    _o.setReportPagePolicy(_reportPagePolicy);
    String _reportId = reportId();
    _o.setReportId(_reportId);
    String _reportParams = reportParams();
    _o.setReportParams(_reportParams);
    String _reportPolicy = reportPolicy();
    _o.setReportPolicy(_reportPolicy);
    String _reportReuseId = reportReuseId();
    _o.setReportReuseId(_reportReuseId);
    String _vlrId = vlrId();
    _o.setVlrId(_vlrId);
    String _vlrPath = vlrPath();
    _o.setVlrPath(_vlrPath);
  }
  public static int pack(FlatBufferBuilder builder, FBReportInfoT _o) {
    // A null object packs to offset 0.
    if (_o == null) return 0;
    if (_o.getReportPageId() != null) {
      _o.getReportPageId();
      throw null;
    }
    if (_o.getReportPageParams() != null) {
      _o.getReportPageParams();
      throw null;
    }
    if (_o.getReportPagePolicy() != null) {
      _o.getReportPagePolicy();
      throw null;
    }
    if (_o.getReportId() != null) {
      _o.getReportId();
      throw null;
    }
    if (_o.getReportParams() != null) {
      _o.getReportParams();
      throw null;
    }
    if (_o.getReportPolicy() != null) {
      _o.getReportPolicy();
      throw null;
    }
    if (_o.getReportReuseId() != null) {
      _o.getReportReuseId();
      throw null;
    }
    if (_o.getVlrId() != null) {
      _o.getVlrId();
      throw null;
    }
    if (_o.getVlrPath() != null) {
      _o.getVlrPath();
      throw null;
    }
    return createFBReportInfo(
      builder,
      0,
      0,
      0,
      0,
      0,
      0,
      0,
      0,
      0);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBReportInfo get(int j) { return get(new FBReportInfo(), j); }
    /**
     * Reuses obj and repositions it on the table that slot j's offset refers to.
     */
    public FBReportInfo get(FBReportInfo obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
