/*
 * Reads a program stored as a FlatBuffers table with two parallel vectors. The first holds one
 * type byte per statement and the second holds one 4-byte offset per statement, pointing at that
 * statement's table. The accessors find each field through the table's vtable on every call and
 * read straight from the shared ByteBuffer. unpack walks both vectors by the same index and turns
 * each pair into an FBStatementUnion for the object form.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.ByteVector;
import com.google.flatbuffers.Table;
import com.google.flatbuffers.UnionVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
@SuppressWarnings("unused")
public final class FBProgram extends Table {
  static {
      // Runs once, when the JVM initializes this class, before any accessor can be used.
      SdkLoadIndicator_111.trigger();
  }

  /**
   * Calling this fails at link time if the FlatBuffers runtime on the classpath lacks the matching
   * version marker method.
   */
  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public static FBProgram getRootAsFBProgram(ByteBuffer _bb) {
    return getRootAsFBProgram(_bb, new FBProgram());
  }

  public static FBProgram getRootAsFBProgram(ByteBuffer _bb, FBProgram obj) {
    // FlatBuffers data is little-endian, so the buffer's order is forced here. This changes the
    // caller's buffer as a side effect.
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The int at the current position is a relative offset to the root table. For example,
    // position 0 holding 12 places the table at byte 12.
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public void __init(int _i, ByteBuffer _bb) {
    // Points this accessor at table position _i inside _bb, so one instance can be reused for many
    // tables.
    __reset(_i, _bb);
  }

  public FBProgram __assign(int _i, ByteBuffer _bb) {
    __init(_i, _bb);
    return this;
  }

  public byte bodyType(int j) {
    // Vtable slot 4 is the first field. __offset returns 0 when the field was not written.
    int o = __offset(4);
    // Elements are one byte wide, so element j is at the vector start plus j. An absent field
    // reads as 0, and j should stay below bodyTypeLength().
    return o != 0 ? bb.get(__vector(o) + j * 1) : 0;
  }

  public int bodyTypeLength() {
    int o = __offset(4);
    // An absent field counts as length 0, so loops over it simply do nothing.
    return o != 0 ? __vector_len(o) : 0;
  }

  public ByteVector bodyTypeVector() {
    return bodyTypeVector(new ByteVector());
  }

  public ByteVector bodyTypeVector(ByteVector obj) {
    int o = __offset(4);
    // Returns null rather than an empty vector when the field is absent.
    return o != 0 ? obj.__assign(__vector(o), bb) : null;
  }

  public ByteBuffer bodyTypeAsByteBuffer() {
    // Gives a view over the raw type bytes, with element size 1. It is null when the field is
    // absent.
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer bodyTypeInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 4, 1);
  }

  public Table body(Table obj, int j) {
    int o = __offset(6);
    // Each element is a 4-byte offset, so element j sits at the vector start plus j*4; for
    // example, j = 2 gives start + 8. obj must be the table class that matches bodyType(j),
    // because __union only repositions it.
    return o != 0 ? __union(obj, __vector(o) + j * 4) : null;
  }

  public int bodyLength() {
    int o = __offset(6);
    // Should equal bodyTypeLength(), since the two vectors are read index by index.
    return o != 0 ? __vector_len(o) : 0;
  }

  public UnionVector bodyVector() {
    return bodyVector(new UnionVector());
  }

  public UnionVector bodyVector(UnionVector obj) {
    int o = __offset(6);
    // The element size of 4 matches the offset width used in body().
    return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
  }

  // Building tables is not supported; these methods always throw.
  public static int createFBProgram(FlatBufferBuilder builder,
      int body_typeOffset,
      int bodyOffset) {
    throw null;
  }

  public static void startFBProgram(FlatBufferBuilder builder) { throw null; }
  public static void addBodyType(FlatBufferBuilder builder, int bodyTypeOffset) { throw null; }
  public static int createBodyTypeVector(FlatBufferBuilder builder, byte[] data) { throw null; }
  public static void startBodyTypeVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static void addBody(FlatBufferBuilder builder, int bodyOffset) { throw null; }
  public static int createBodyVector(FlatBufferBuilder builder, int[] data) { throw null; }
  public static void startBodyVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static int endFBProgram(FlatBufferBuilder builder) {
    throw null;
  }

  public FBProgramT unpack() {
    // Allocates a fresh object and fills it, so the result does not depend on the buffer
    // afterwards.
    FBProgramT _o = new FBProgramT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBProgramT _o) {
    // An absent body field gives a zero-length array, not null.
    FBStatementUnion[] _oBody = new FBStatementUnion[bodyLength()];
    // The type byte comes from the parallel vector at the same index and is stored even when no
    // value is decoded.
    for (int _j = 0; _j < bodyLength(); ++_j) {FBStatementUnion _oBody_ = new FBStatementUnion(); byte body_type = bodyType(_j); _oBody_.setType(body_type); Object _oBody_value;
      // Type 1 decodes as an expression statement, 2 as a block, and 3 as an if statement. Any
      // other code, including 0, leaves the union's value unset.
      switch (body_type) {
        // body() returns null when the field is absent. The null is passed through instead of
        // being unpacked.
        case 2: _oBody_value = body(new FBBlockStatement(), _j); _oBody_value = _oBody_value != null ? ((FBBlockStatement) _oBody_value).unpack() : null; _oBody_.setValue(_oBody_value); break;
        case 1: _oBody_value = body(new FBExpressionStatement(), _j); _oBody_value = _oBody_value != null ? ((FBExpressionStatement) _oBody_value).unpack() : null; _oBody_.setValue(_oBody_value); break;
        case 3: _oBody_value = body(new FBIfStatement(), _j); _oBody_value = _oBody_value != null ? ((FBIfStatement) _oBody_value).unpack() : null; _oBody_.setValue(_oBody_value); break;
        default: break;
      }
      _oBody[_j] = _oBody_;
    }
    // The array is set even when empty, so a program with no body unpacks to zero statements.
    _o.setBody(_oBody);
  }
  public static int pack(FlatBufferBuilder builder, FBProgramT _o) {
    // A null object packs to offset 0, which FlatBuffers treats as no value.
    if (_o == null) return 0;
    int _body_type = 0;
    if (_o.getBody() != null) {
      byte[] __body_type = new byte[_o.getBody().length];
      int _j = 0;
      // The type bytes are gathered in element order so they line up index by index with the
      // offsets gathered below.
      for (FBStatementUnion _e : _o.getBody()) { __body_type[_j] = _o.getBody()[_j].getType(); _j++;}
      _body_type = createBodyTypeVector(builder, __body_type);
    }
    int _body = 0;
    if (_o.getBody() != null) {
      int[] __body = new int[_o.getBody().length];
      int _j = 0;
      for (FBStatementUnion _e : _o.getBody()) { __body[_j] = FBStatementUnion.pack(builder, _o.getBody()[_j]); _j++;}
      _body = createBodyVector(builder, __body);
    }
    return createFBProgram(
      builder,
      _body_type,
      _body);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    /**
     * Wraps a FlatBuffers vector whose elements are offsets to program tables.
     */
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBProgram get(int j) { return get(new FBProgram(), j); }
    /**
     * __element(j) locates slot j, and __indirect follows the relative offset stored there to the
     * table. The passed object is reused instead of allocating a new one.
     */
    public FBProgram get(FBProgram obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
