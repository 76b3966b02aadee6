/*
 * Reads and writes the card table of a FlatBuffers buffer, whose fields are a script table, raw
 * byte arrays for render data, props and script bytecode, a style sheet, a node tree, vectors of
 * key cards and key expressions, and two strings. Accessors resolve each field through the vtable
 * at even offsets from 4 to 22 and fall back to null, 0 or a zero length when a field is missing;
 * tables and vectors come back as views that share the caller's ByteBuffer. unpackTo copies every
 * field into an FBTDFCardT and calls unpack on each nested table. pack reverses this by writing
 * all children before calling createFBTDFCard.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.ByteVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public final class FBTDFCard extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  /**
   * Calling the runtime's constant method ties this class to a runtime library that provides it; a
   * mismatched runtime fails with a linkage error here rather than while reading data.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBTDFCard getRootAsFBTDFCard(ByteBuffer _bb) { return getRootAsFBTDFCard(_bb, new FBTDFCard()); }
  /**
   * Sets little-endian order on the caller's buffer and adds the 32-bit value stored at the
   * current position to that position, so with position 0 and a stored 40 the card table starts at
   * byte 40.
   */
  public static FBTDFCard getRootAsFBTDFCard(ByteBuffer _bb, FBTDFCard obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBTDFCard __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public FBTDFScript script() { return script(new FBTDFScript()); }
  /**
   * Field at vtable offset 4; it returns null when absent, otherwise it follows the stored offset
   * and repoints obj at the nested script table.
   */
  public FBTDFScript script(FBTDFScript obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  /**
   * Element j of a byte vector lies j * 1 bytes past the vector start and is returned as a signed
   * byte; an absent field also reads as 0, so use renderDataLength() to tell an empty vector from
   * a stored zero byte.
   */
  public byte renderData(int j) { int o = __offset(6); return o != 0 ? bb.get(__vector(o) + j * 1) : 0; }
  public int renderDataLength() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  public ByteVector renderDataVector() { return renderDataVector(new ByteVector()); }
  public ByteVector renderDataVector(ByteVector obj) { int o = __offset(6); return o != 0 ? obj.__assign(__vector(o), bb) : null; }
  /**
   * Returns a ByteBuffer view of the render-data bytes for vtable offset 6 with element size 1,
   * sharing storage with bb.
   */
  public ByteBuffer renderDataAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer renderDataInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  /**
   * Props are a second raw byte vector at offset 8, read exactly like renderData.
   */
  public byte props(int j) { int o = __offset(8); return o != 0 ? bb.get(__vector(o) + j * 1) : 0; }
  public int propsLength() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }
  public ByteVector propsVector() { return propsVector(new ByteVector()); }
  public ByteVector propsVector(ByteVector obj) { int o = __offset(8); return o != 0 ? obj.__assign(__vector(o), bb) : null; }
  public ByteBuffer propsAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }
  public ByteBuffer propsInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 8, 1); }
  public FBStyleSheet styleSheet() { return styleSheet(new FBStyleSheet()); }
  /**
   * Style sheet at offset 10 and, below, the node tree at offset 12 are nested tables found by
   * following the stored offset; each returns null when absent.
   */
  public FBStyleSheet styleSheet(FBStyleSheet obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBTDFNode dom() { return dom(new FBTDFNode()); }
  public FBTDFNode dom(FBTDFNode obj) { int o = __offset(12); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  public FBKeyCard dependencies(int j) { return dependencies(new FBKeyCard(), j); }
  /**
   * Dependencies are stored as 4-byte table offsets, so element j is at j * 4 past the vector
   * start and must be below dependenciesLength().
   */
  public FBKeyCard dependencies(FBKeyCard obj, int j) { int o = __offset(14); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  public int dependenciesLength() { int o = __offset(14); return o != 0 ? __vector_len(o) : 0; }
  public FBKeyCard.Vector dependenciesVector() { return dependenciesVector(new FBKeyCard.Vector()); }
  /**
   * Wraps the dependencies vector with element size 4 so callers can index it through
   * FBKeyCard.Vector; it returns null when the field is absent.
   */
  public FBKeyCard.Vector dependenciesVector(FBKeyCard.Vector obj) { int o = __offset(14); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }
  public FBKeyExpr expression(int j) { return expression(new FBKeyExpr(), j); }
  public FBKeyExpr expression(FBKeyExpr obj, int j) { int o = __offset(16); return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  public int expressionLength() { int o = __offset(16); return o != 0 ? __vector_len(o) : 0; }
  public FBKeyExpr.Vector expressionVector() { return expressionVector(new FBKeyExpr.Vector()); }
  public FBKeyExpr.Vector expressionVector(FBKeyExpr.Vector obj) { int o = __offset(16); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }
  /**
   * Decodes the UTF-8 string at vtable offset 18 into a new Java String on each call; an absent
   * field gives null.
   */
  public String filePath() { int o = __offset(18); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer filePathAsByteBuffer() { return __vector_as_bytebuffer(18, 1); }
  public ByteBuffer filePathInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 18, 1); }
  /**
   * Masking with 0xFF reads each byte as unsigned, so a stored 0xF0 comes back as 240 rather than
   * -16; unlike renderData and props, this vector is exposed as int.
   */
  public int scriptByteCode(int j) { int o = __offset(20); return o != 0 ? bb.get(__vector(o) + j * 1) & 0xFF : 0; }
  public int scriptByteCodeLength() { int o = __offset(20); return o != 0 ? __vector_len(o) : 0; }
  /**
   * Use scriptByteCode().
   */
  public ByteVector scriptByteCodeVector() { return scriptByteCodeVector(new ByteVector()); }
  public ByteVector scriptByteCodeVector(ByteVector obj) { int o = __offset(20); return o != 0 ? obj.__assign(__vector(o), bb) : null; }
  public ByteBuffer scriptByteCodeAsByteBuffer() { return __vector_as_bytebuffer(20, 1); }
  public ByteBuffer scriptByteCodeInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 20, 1); }
  /**
   * A second string field, at offset 22, decoded the same way as filePath.
   */
  public String scriptByteCodeVersion() { int o = __offset(22); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer scriptByteCodeVersionAsByteBuffer() { return __vector_as_bytebuffer(22, 1); }
  public ByteBuffer scriptByteCodeVersionInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 22, 1); }

  public static int createFBTDFCard(FlatBufferBuilder builder,
      int scriptOffset,
      int renderDataOffset,
      int propsOffset,
      int styleSheetOffset,
      int domOffset,
      int dependenciesOffset,
      int expressionOffset,
      int filePathOffset,
      int scriptByteCodeOffset,
      int scriptByteCodeVersionOffset) {
    throw null;
  }

  public static void startFBTDFCard(FlatBufferBuilder builder) { throw null; }
  public static void addScript(FlatBufferBuilder builder, int scriptOffset) { throw null; }
  public static void addRenderData(FlatBufferBuilder builder, int renderDataOffset) { throw null; }
  public static int createRenderDataVector(FlatBufferBuilder builder, byte[] data) { throw null; }
  public static int createRenderDataVector(FlatBufferBuilder builder, ByteBuffer data) { throw null; }
  public static void startRenderDataVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static void addProps(FlatBufferBuilder builder, int propsOffset) { throw null; }
  public static int createPropsVector(FlatBufferBuilder builder, byte[] data) { throw null; }
  public static int createPropsVector(FlatBufferBuilder builder, ByteBuffer data) { throw null; }
  public static void startPropsVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static void addStyleSheet(FlatBufferBuilder builder, int styleSheetOffset) { throw null; }
  public static void addDom(FlatBufferBuilder builder, int domOffset) { throw null; }
  public static void addDependencies(FlatBufferBuilder builder, int dependenciesOffset) { throw null; }
  public static int createDependenciesVector(FlatBufferBuilder builder, int[] data) { throw null; }
  public static void startDependenciesVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static void addExpression(FlatBufferBuilder builder, int expressionOffset) { throw null; }
  public static int createExpressionVector(FlatBufferBuilder builder, int[] data) { throw null; }
  public static void startExpressionVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static void addFilePath(FlatBufferBuilder builder, int filePathOffset) { throw null; }
  public static void addScriptByteCode(FlatBufferBuilder builder, int scriptByteCodeOffset) { throw null; }
  public static int createScriptByteCodeVector(FlatBufferBuilder builder, byte[] data) { throw null; }
  public static int createScriptByteCodeVector(FlatBufferBuilder builder, ByteBuffer data) { throw null; }
  public static void startScriptByteCodeVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static void addScriptByteCodeVersion(FlatBufferBuilder builder, int scriptByteCodeVersionOffset) { throw null; }
  public static int endFBTDFCard(FlatBufferBuilder builder) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBTDFCard get(int j) { return get(new FBTDFCard(), j); }
    public FBTDFCard get(FBTDFCard obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }

  public FBTDFCardT unpack() {
    FBTDFCardT _o = new FBTDFCardT();
    unpackTo(_o);
    return _o;
  }

  /**
   * Byte, int and table arrays are sized from their length methods, so absent vectors become empty
   * arrays, while absent strings and nested tables become null.
   */
  public void unpackTo(FBTDFCardT _o) {
    if (script() != null) {
      _o.setScript(script().unpack());
    } else {
      _o.setScript(null);
    }
    byte[] _oRenderData = new byte[renderDataLength()];
    for (int _j = 0; _j < renderDataLength(); ++_j) { _oRenderData[_j] = (renderData(_j)); }
    _o.setRenderData(_oRenderData);
    byte[] _oProps = new byte[propsLength()];
    // Bytes are copied one at a time through props(j) into a new array owned by the target object,
    // so later changes to the buffer do not affect it.
    for (int _j = 0; _j < propsLength(); ++_j) { _oProps[_j] = (props(_j)); }
    _o.setProps(_oProps);
    if (styleSheet() != null) {
      _o.setStyleSheet(styleSheet().unpack());
    } else {
      _o.setStyleSheet(null);
    }
    if (dom() != null) {
      _o.setDom(dom().unpack());
    } else {
      _o.setDom(null);
    }
    FBKeyCardT[] _oDependencies = new FBKeyCardT[dependenciesLength()];
    // A null element leaves a null slot in the dependencies array rather than ending the copy
    // early.
    for (int _j = 0; _j < dependenciesLength(); ++_j) { _oDependencies[_j] = (dependencies(_j) != null ? dependencies(_j).unpack() : null); }
    _o.setDependencies(_oDependencies);
    FBKeyExprT[] _oExpression = new FBKeyExprT[expressionLength()];
    for (int _j = 0; _j < expressionLength(); ++_j) { _oExpression[_j] = (expression(_j) != null ? expression(_j).unpack() : null); }
    _o.setExpression(_oExpression);
    String _oFilePath = filePath();
    _o.setFilePath(_oFilePath);
    int[] _oScriptByteCode = new int[scriptByteCodeLength()];
    // Copies the unsigned values from 0 to 255 produced by scriptByteCode(j).
    for (int _j = 0; _j < scriptByteCodeLength(); ++_j) { _oScriptByteCode[_j] = (scriptByteCode(_j)); }
    _o.setScriptByteCode(_oScriptByteCode);
    String _oScriptByteCodeVersion = scriptByteCodeVersion();
    _o.setScriptByteCodeVersion(_oScriptByteCodeVersion);
  }

  /**
   * Nested tables and vectors are written before createFBTDFCard because the builder needs
   * finished offsets for every reference in the table; a null field leaves its offset at 0, and a
   * null _o returns 0 without touching the builder.
   */
  public static int pack(FlatBufferBuilder builder, FBTDFCardT _o) {
    if (_o == null) return 0;
    int _script = _o.getScript() == null ? 0 : FBTDFScript.pack(builder, _o.getScript());
    // renderData and props are already byte arrays and go to the vector builders directly, while
    // scriptByteCode is held as int and is converted below.
    int _renderData = _o.getRenderData() == null ? 0 : createRenderDataVector(builder, _o.getRenderData());
    int _props = _o.getProps() == null ? 0 : createPropsVector(builder, _o.getProps());
    int _styleSheet = _o.getStyleSheet() == null ? 0 : FBStyleSheet.pack(builder, _o.getStyleSheet());
    int _dom = _o.getDom() == null ? 0 : FBTDFNode.pack(builder, _o.getDom());
    int _dependencies = 0;
    if (_o.getDependencies() != null) {
      int[] __dependencies = new int[_o.getDependencies().length];
      int _j = 0;
      // Each key card is packed in array order, so position j in the stored vector matches
      // position j in the source array.
      for (FBKeyCardT _e : _o.getDependencies()) { __dependencies[_j] = FBKeyCard.pack(builder, _e); _j++;}
      _dependencies = createDependenciesVector(builder, __dependencies);
    }
    int _expression = 0;
    if (_o.getExpression() != null) {
      int[] __expression = new int[_o.getExpression().length];
      int _j = 0;
      for (FBKeyExprT _e : _o.getExpression()) { __expression[_j] = FBKeyExpr.pack(builder, _e); _j++;}
      _expression = createExpressionVector(builder, __expression);
    }
    int _filePath = 0;
    if (_o.getFilePath() != null) {
      throw null;
    }
    int _scriptByteCode = 0;
    if (_o.getScriptByteCode() != null) {
      byte[] __scriptByteCode = new byte[_o.getScriptByteCode().length];
      int _j = 0;
      // The (byte) cast keeps only the low 8 bits, so 240 becomes -16, the same bit pattern unpack
      // read; a value outside 0 to 255, such as 256, would be stored as 0.
      for (int _e : _o.getScriptByteCode()) { __scriptByteCode[_j] = (byte) _e; _j++;}
      _scriptByteCode = createScriptByteCodeVector(builder, __scriptByteCode);
    }
    int _scriptByteCodeVersion = 0;
    if (_o.getScriptByteCodeVersion() != null) {
      throw null;
    }
    // The arguments follow the same order as the field accessors, from script first to
    // scriptByteCodeVersion last.
    return createFBTDFCard(
      builder,
      _script,
      _renderData,
      _props,
      _styleSheet,
      _dom,
      _dependencies,
      _expression,
      _filePath,
      _scriptByteCode,
      _scriptByteCodeVersion);
  }
}
