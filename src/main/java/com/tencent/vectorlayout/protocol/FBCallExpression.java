/*
 * Reads a FlatBuffers table that describes a call. The callee is stored as a union (a type byte
 * plus a table offset), the arguments as two parallel vectors of type bytes and table offsets, and
 * there is also an optional flag. The type byte decides which of nine expression classes reads
 * each value. unpackTo switches on that byte to build FBExpressionUnion wrappers inside an
 * FBCallExpressionT, recursing into nested expressions, including other calls. pack goes the other
 * way, writing the argument types and argument offsets as two vectors of equal length.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.ByteVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.google.flatbuffers.UnionVector;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public final class FBCallExpression extends Table {
  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0(); }
  public static FBCallExpression getRootAsFBCallExpression(ByteBuffer _bb) { return getRootAsFBCallExpression(_bb, new FBCallExpression()); }
  public static FBCallExpression getRootAsFBCallExpression(ByteBuffer _bb, FBCallExpression obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBCallExpression __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * The union discriminator is in slot 4 and reads 0 when absent. Since 0 matches no case in
   * unpackTo, the callee gets a type but no value.
   */
  public byte calleeType() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * The caller must pass an instance of the table class that matches calleeType(). __union points
   * obj at the table referenced from slot 6 without checking that type.
   */
  public Table callee(Table obj) { int o = __offset(6); return o != 0 ? __union(obj, o + bb_pos) : null; }
  /**
   * Type bytes are one byte each, so entry j is at vector start + j. Each one pairs by index with
   * callArguments(obj, j).
   */
  public byte callArgumentsType(int j) { int o = __offset(8); return o != 0 ? bb.get(__vector(o) + j * 1) : 0; }
  public int callArgumentsTypeLength() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }
  public ByteVector callArgumentsTypeVector() { return callArgumentsTypeVector(new ByteVector()); }
  public ByteVector callArgumentsTypeVector(ByteVector obj) { int o = __offset(8); return o != 0 ? obj.__assign(__vector(o), bb) : null; }
  public ByteBuffer callArgumentsTypeAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }
  public ByteBuffer callArgumentsTypeInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 8, 1); }
  /**
   * Union values are 4-byte offsets, so argument j is read at vector start + j*4; for j = 2 that
   * is +8. The caller chooses obj's class from callArgumentsType(j).
   */
  public Table callArguments(Table obj, int j) { int o = __offset(10); return o != 0 ? __union(obj, __vector(o) + j * 4) : null; }
  public int callArgumentsLength() { int o = __offset(10); return o != 0 ? __vector_len(o) : 0; }
  public UnionVector callArgumentsVector() { return callArgumentsVector(new UnionVector()); }
  public UnionVector callArgumentsVector(UnionVector obj) { int o = __offset(10); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }
  /**
   * Stored as a single byte: any nonzero value reads true, and an absent field reads false.
   */
  public boolean optional() { int o = __offset(12); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }

  public static int createFBCallExpression(FlatBufferBuilder builder,
      byte callee_type,
      int calleeOffset,
      int call_argumentsTypeOffset,
      int call_argumentsOffset,
      boolean optional) {
    throw null;
  }

  public static void startFBCallExpression(FlatBufferBuilder builder) { throw null; }
  public static void addCalleeType(FlatBufferBuilder builder, byte calleeType) { throw null; }
  public static void addCallee(FlatBufferBuilder builder, int calleeOffset) { throw null; }
  public static void addCallArgumentsType(FlatBufferBuilder builder, int callArgumentsTypeOffset) { throw null; }
  public static int createCallArgumentsTypeVector(FlatBufferBuilder builder, byte[] data) { throw null; }
  public static void startCallArgumentsTypeVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static void addCallArguments(FlatBufferBuilder builder, int callArgumentsOffset) { throw null; }
  public static int createCallArgumentsVector(FlatBufferBuilder builder, int[] data) { throw null; }
  public static void startCallArgumentsVector(FlatBufferBuilder builder, int numElems) { throw null; }
  public static void addOptional(FlatBufferBuilder builder, boolean optional) { throw null; }
  public static int endFBCallExpression(FlatBufferBuilder builder) {
    throw null;
  }

  public FBCallExpressionT unpack() {
    FBCallExpressionT _o = new FBCallExpressionT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBCallExpressionT _o) {
    // The type byte is always set on the wrapper before the switch. A type that matches no case,
    // such as 0, gives a wrapper with a type but no value set here.
    FBExpressionUnion _oCallee = new FBExpressionUnion();
    byte _ocallee_type = calleeType();
    _oCallee.setType(_ocallee_type);
    // Case 8 reads another FBCallExpression and unpacks it, so recursion goes as deep as calls are
    // nested in the buffer. Each case allocates a fresh accessor of the class the type byte names.
    switch (_ocallee_type) {
      case 3: {
        Table _ocallee = callee(new FBUpdateExpression());
        _oCallee.setValue(_ocallee != null ? ((FBUpdateExpression)_ocallee).unpack() : null);
        break;
      }
      case 2: {
        Table _ocallee = callee(new FBUnaryExpression());
        _oCallee.setValue(_ocallee != null ? ((FBUnaryExpression)_ocallee).unpack() : null);
        break;
      }
      case 4: {
        Table _ocallee = callee(new FBBinaryExpression());
        _oCallee.setValue(_ocallee != null ? ((FBBinaryExpression)_ocallee).unpack() : null);
        break;
      }
      case 9: {
        Table _ocallee = callee(new FBLiteral());
        _oCallee.setValue(_ocallee != null ? ((FBLiteral)_ocallee).unpack() : null);
        break;
      }
      case 5: {
        Table _ocallee = callee(new FBLogicalExpression());
        _oCallee.setValue(_ocallee != null ? ((FBLogicalExpression)_ocallee).unpack() : null);
        break;
      }
      case 6: {
        Table _ocallee = callee(new FBMemberExpression());
        _oCallee.setValue(_ocallee != null ? ((FBMemberExpression)_ocallee).unpack() : null);
        break;
      }
      case 1: {
        Table _ocallee = callee(new FBIdentifier());
        _oCallee.setValue(_ocallee != null ? ((FBIdentifier)_ocallee).unpack() : null);
        break;
      }
      case 8: {
        Table _ocallee = callee(new FBCallExpression());
        _oCallee.setValue(_ocallee != null ? ((FBCallExpression)_ocallee).unpack() : null);
        break;
      }
      case 7: {
        Table _ocallee = callee(new FBConditionalExpression());
        _oCallee.setValue(_ocallee != null ? ((FBConditionalExpression)_ocallee).unpack() : null);
        break;
      }
      default: break;
    }
    _o.setCallee(_oCallee);
    // The length comes from the offsets vector, but the types are read from the type vector at the
    // same index. So the type vector must be at least as long, or callArgumentsType(_j) reads past
    // its data.
    FBExpressionUnion[] _oCallArguments = new FBExpressionUnion[callArgumentsLength()];
    for (int _j = 0; _j < callArgumentsLength(); ++_j) {
      FBExpressionUnion _e = new FBExpressionUnion();
        byte _ocall_arguments_type = this.callArgumentsType(_j);
        _e.setType(_ocall_arguments_type);
        switch (_ocall_arguments_type) {
          case 3: {
            Table _ocall_arguments = this.callArguments(new FBUpdateExpression(), _j);
            _e.setValue(_ocall_arguments != null ? ((FBUpdateExpression)_ocall_arguments).unpack() : null);
            break;
          }
          case 2: {
            Table _ocall_arguments = this.callArguments(new FBUnaryExpression(), _j);
            _e.setValue(_ocall_arguments != null ? ((FBUnaryExpression)_ocall_arguments).unpack() : null);
            break;
          }
          case 4: {
            Table _ocall_arguments = this.callArguments(new FBBinaryExpression(), _j);
            _e.setValue(_ocall_arguments != null ? ((FBBinaryExpression)_ocall_arguments).unpack() : null);
            break;
          }
          case 9: {
            Table _ocall_arguments = this.callArguments(new FBLiteral(), _j);
            _e.setValue(_ocall_arguments != null ? ((FBLiteral)_ocall_arguments).unpack() : null);
            break;
          }
          case 5: {
            Table _ocall_arguments = this.callArguments(new FBLogicalExpression(), _j);
            _e.setValue(_ocall_arguments != null ? ((FBLogicalExpression)_ocall_arguments).unpack() : null);
            break;
          }
          case 6: {
            Table _ocall_arguments = this.callArguments(new FBMemberExpression(), _j);
            _e.setValue(_ocall_arguments != null ? ((FBMemberExpression)_ocall_arguments).unpack() : null);
            break;
          }
          case 1: {
            Table _ocall_arguments = this.callArguments(new FBIdentifier(), _j);
            _e.setValue(_ocall_arguments != null ? ((FBIdentifier)_ocall_arguments).unpack() : null);
            break;
          }
          case 8: {
            Table _ocall_arguments = this.callArguments(new FBCallExpression(), _j);
            _e.setValue(_ocall_arguments != null ? ((FBCallExpression)_ocall_arguments).unpack() : null);
            break;
          }
          case 7: {
            Table _ocall_arguments = this.callArguments(new FBConditionalExpression(), _j);
            _e.setValue(_ocall_arguments != null ? ((FBConditionalExpression)_ocall_arguments).unpack() : null);
            break;
          }
          default: break;
        }
      // Every slot gets a wrapper object, even for an unmatched type byte, so the resulting array
      // holds no null entries.
      _oCallArguments[_j] = _e;
    }
    _o.setCallArguments(_oCallArguments);
    boolean _ooptional = optional();
    _o.setOptional(_ooptional);
  }
  public static int pack(FlatBufferBuilder builder, FBCallExpressionT _o) {
    if (_o == null) return 0;
    // A null callee writes type 0 and offset 0, so the union is absent when read back.
    byte _callee_type = _o.getCallee() == null ? (byte) 0 : _o.getCallee().getType();
    int _callee = _o.getCallee() == null ? 0 : FBExpressionUnion.pack(builder, _o.getCallee());
    // This stays 0 when there are no arguments, so neither argument vector is referenced.
    int _call_argumentsType = 0;
    if (_o.getCallArguments() != null) {
      byte[] _call_argumentsType_ = new byte[_o.getCallArguments().length];
      int _j = 0;
      // Type bytes are collected in argument order, so entry j pairs with offset j in the offsets
      // vector built next. The type vector is made before the argument tables are packed.
      for (FBExpressionUnion _e : _o.getCallArguments()) { _call_argumentsType_[_j] = _o.getCallArguments()[_j].getType(); _j++;}
      _call_argumentsType = createCallArgumentsTypeVector(builder, _call_argumentsType_);
    }
    int _call_arguments = 0;
    if (_o.getCallArguments() != null) {
      int[] _call_arguments_ = new int[_o.getCallArguments().length];
      int _j = 0;
      // Each argument value is packed before the offsets vector is made, because FlatBuffers needs
      // children finished before a vector points at them. Indexing by _j keeps the offsets in the
      // same order as the types.
      for (FBExpressionUnion _e : _o.getCallArguments()) { _call_arguments_[_j] = FBExpressionUnion.pack(builder, _o.getCallArguments()[_j]); _j++;}
      _call_arguments = createCallArgumentsVector(builder, _call_arguments_);
    }
    boolean _optional = _o.getOptional();
    // The callee, both vector offsets and the flag are all passed together, so the table is
    // written only after every child it refers to.
    return createFBCallExpression(
      builder,
      _callee_type,
      _callee,
      _call_argumentsType,
      _call_arguments,
      _optional);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBCallExpression get(int j) { return get(new FBCallExpression(), j); }
    /**
     * __element(j) finds slot j, and __indirect follows its stored relative offset to the
     * FBCallExpression table that obj is then pointed at.
     */
    public FBCallExpression get(FBCallExpression obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }

  static {
    SdkLoadIndicator_111.trigger();
  }
}
