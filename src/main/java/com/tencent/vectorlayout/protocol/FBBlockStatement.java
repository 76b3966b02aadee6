/*
 * Reads a block-statement table whose body is a FlatBuffers vector of unions, stored as two
 * parallel vectors: one of type bytes and one of table offsets at matching indices. Accessors
 * resolve field slots through the table bound by getRootAsFBBlockStatement, __assign or the nested
 * Vector. unpackTo walks both vectors index by index to build an FBStatementUnion array, recursing
 * into nested statements. pack does the reverse, writing the type vector first, then the value
 * vector, then the table.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.ByteVector;
import com.google.flatbuffers.IntVector;
import com.google.flatbuffers.TableVector;
import com.google.flatbuffers.Version;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public final class FBBlockStatement extends Table {
  static {
    // Fires on class initialization, ahead of any use of the members below.
    SdkLoadIndicator_111.trigger();
  }

  public static FBBlockStatement getRootAsFBBlockStatement(ByteBuffer _bb) { return getRootAsFBBlockStatement(_bb, new FBBlockStatement()); }
  /**
   * Forces little-endian order on the caller's buffer and adds the int at its position to that
   * position to locate the table.
   */
  public static FBBlockStatement getRootAsFBBlockStatement(ByteBuffer _bb, FBBlockStatement obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBBlockStatement __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Reads the j-th byte of the type vector, whose elements are 1 byte wide; the caller must keep j
   * below bodyTypeLength(), since only the buffer's own limit is checked. With no vector written,
   * every index reads type 0.
   */
  public byte bodyType(int j) { int o = __offset(4); return o != 0 ? bb.get(__vector(o) + j * 1) : 0; }
  /**
   * Length is 0 when the vector was never written, so loops bounded by it do nothing.
   */
  public int bodyTypeLength() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
  public ByteVector bodyTypeVector() { return bodyTypeVector(new ByteVector()); }
  public ByteVector bodyTypeVector(ByteVector obj) { int o = __offset(4); return o != 0 ? obj.__assign(__vector(o), bb) : null; }
  /**
   * Exposes the type bytes as one buffer for bulk reading; slot 4 and element size 1 match
   * bodyType.
   */
  public ByteBuffer bodyTypeAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer bodyTypeInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  /**
   * Elements sit 4 bytes apart because each union value is a 32-bit offset; the type at the same
   * index in the type vector decides which class obj must be.
   */
  public Table body(Table obj, int j) { int o = __offset(6); return o != 0 ? __union(obj, __vector(o) + j * 4) : null; }
  public int bodyLength() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  public IntVector bodyVector() { return bodyVector(new IntVector()); }
  public IntVector bodyVector(IntVector obj) { int o = __offset(6); return o != 0 ? obj.__assign(__vector(o), bb) : null; }

  // Builder methods are stubbed out in this build and always throw.
  public static int createFBBlockStatement(FlatBufferBuilder builder,
      int bodyTypeOffset,
      int bodyOffset) {
    throw null;
  }

  public static void startFBBlockStatement(FlatBufferBuilder builder) { throw null; }
  public static void addBodyType(FlatBufferBuilder builder, int bodyTypeOffset) { throw null; }
  public static int createBodyTypeVector(FlatBufferBuilder builder, byte[] data) { int length = data.length; throw null; }
  public static void startBodyTypeVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static void addBody(FlatBufferBuilder builder, int bodyOffset) { throw null; }
  public static int createBodyVector(FlatBufferBuilder builder, int[] data) { int length = data.length; throw null; }
  public static void startBodyVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static int endFBBlockStatement(FlatBufferBuilder builder) {
    throw null;
  }

  public static void ValidateVersion() { Version.validate(); }

  public FBBlockStatementT unpack() {
    FBBlockStatementT _o = new FBBlockStatementT();
    unpackTo(_o);
    return _o;
  }

  public void unpackTo(FBBlockStatementT _o) {
    // The array is sized by the value vector while each index's type comes from the type vector,
    // so both are expected to have the same length.
    FBStatementUnion[] _body = new FBStatementUnion[bodyLength()];
    for (int _j = 0; _j < bodyLength(); ++_j) {
      FBStatementUnion _bodyTemp = new FBStatementUnion();
      _bodyTemp.setType(bodyType(_j));
      // Codes 1 to 3 pick the statement class; code 2 is a nested block, so unpacking recurses
      // through every nested block. Any other code leaves the element with its type and no value.
      switch (bodyType(_j))
          {
            case 1: { Table _v = body(new FBExpressionStatement(), _j); _bodyTemp.setValue(_v != null ? ((FBExpressionStatement) _v).unpack() : null); break; }
            case 2: { Table _v = body(new FBBlockStatement(), _j); _bodyTemp.setValue(_v != null ? ((FBBlockStatement) _v).unpack() : null); break; }
            case 3: { Table _v = body(new FBIfStatement(), _j); _bodyTemp.setValue(_v != null ? ((FBIfStatement) _v).unpack() : null); break; }
          default: break;
          }
      _body[_j] = _bodyTemp;
    }
    _o.setBody(_body);
  }

  public static int pack(FlatBufferBuilder builder, FBBlockStatementT _o) {
    if (_o == null) return 0;
    // Offsets stay 0 when the body list is null, so the table gets no body fields at all; an empty
    // list still produces two empty vectors.
    int _bodyType = 0;
    if (_o.getBody() != null) {
      byte[] __bodyType = new byte[_o.getBody().length];
      int _index = 0;
      // Each union's type is narrowed to a byte, matching the 1-byte elements bodyType reads back.
      for (FBStatementUnion _e : _o.getBody()) { __bodyType[_index] = (byte) _o.getBody()[_index++].getType(); }
      _bodyType = createBodyTypeVector(builder, __bodyType);
    }
    int _body = 0;
    if (_o.getBody() != null) {
      int[] __body = new int[_o.getBody().length];
      int _index = 0;
      // Each statement is packed into the builder here, before createBodyVector, since a vector
      // can only hold offsets of objects already written.
      for (FBStatementUnion _e : _o.getBody()) { __body[_index] = FBStatementUnion.pack(builder, _o.getBody()[_index++]);  }
      _body = createBodyVector(builder, __body);
    }
    // Both vectors are finished before the table is created, as FlatBuffers forbids building
    // vectors while a table is open.
    return createFBBlockStatement(
      builder,
      _bodyType,
      _body);
  }


  @SdkMark(code = 111)
  public static final class Vector extends TableVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBBlockStatement get(int j) { return get(new FBBlockStatement(), j); }
    /**
     * Resolves element j's offset to its table and rebinds obj there, so a caller can reuse one
     * object across the vector.
     */
    public FBBlockStatement get(FBBlockStatement obj, int j) {  return obj.__assign(Table.__indirect(__element(j), bb), bb); }
  }
}
