/*
 * Reads a binary-expression table straight out of a FlatBuffers byte buffer and converts it into
 * an FBBinaryExpressionT object tree. getRootAsFBBinaryExpression, __assign or the nested Vector
 * binds the table, after which every accessor reads relative to the shared bb and bb_pos. The
 * table holds a 16-bit operator and two union operands, each a type byte plus an offset. unpackTo
 * reads each type first and uses it to pick which table class the offset is read as, recursing
 * through each operand's own unpack. pack goes the other way, packing both operands before
 * building the parent table.
 */
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.TableVector;
import com.google.flatbuffers.Version;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public final class FBBinaryExpression extends Table {
  static {
    // Runs once when the class is first initialized, so the trigger fires before any accessor or
    // factory here is used.
    SdkLoadIndicator_111.trigger();
  }

  public static FBBinaryExpression getRootAsFBBinaryExpression(ByteBuffer _bb) { return getRootAsFBBinaryExpression(_bb, new FBBinaryExpression()); }
  /**
   * Sets the caller's buffer to little-endian, the FlatBuffers wire order, and treats the int at
   * the current position as the root table's offset from that position; e.g. position 8 holding 16
   * binds the table at 24. The position itself is not moved, and obj is reused rather than a new
   * object made.
   */
  public static FBBinaryExpression getRootAsFBBinaryExpression(ByteBuffer _bb, FBBinaryExpression obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Rebinds this object to another table in place and returns it, so one instance can be reused
   * across many reads; every accessor depends on the bb and bb_pos it sets.
   */
  public FBBinaryExpression __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Slot 4 is the first vtable entry; __offset returns 0 when the field was never written, so an
   * absent operator reads as 0 rather than failing.
   */
  public short operator() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public byte leftType() { int o = __offset(6); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * Meaningful only together with leftType: the union payload is a bare table offset, and the
   * class of obj decides how it is read. Returns null when no left operand was written.
   */
  public Table left(Table obj) { int o = __offset(8); return o != 0 ? __union(obj, o + bb_pos) : null; }
  /**
   * Same pattern as the left operand, using slots 10 and 12 for the right operand's type byte and
   * payload.
   */
  public byte rightType() { int o = __offset(10); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public Table right(Table obj) { int o = __offset(12); return o != 0 ? __union(obj, o + bb_pos) : null; }

  // Builder methods are stubbed out in this build and always throw.
  public static int createFBBinaryExpression(FlatBufferBuilder builder,
      short operator,
      byte leftType,
      int leftOffset,
      byte rightType,
      int rightOffset) {
    throw null;
  }

  public static void startFBBinaryExpression(FlatBufferBuilder builder) { throw null; }
  public static void addOperator(FlatBufferBuilder builder, short operator) { throw null; }
  public static void addLeftType(FlatBufferBuilder builder, byte leftType) { throw null; }
  public static void addLeft(FlatBufferBuilder builder, int leftOffset) { throw null; }
  public static void addRightType(FlatBufferBuilder builder, byte rightType) { throw null; }
  public static void addRight(FlatBufferBuilder builder, int rightOffset) { throw null; }
  public static int endFBBinaryExpression(FlatBufferBuilder builder) {
    throw null;
  }

  /**
   * Delegates to the FlatBuffers library's version check and touches no buffer.
   */
  public static void ValidateVersion() { Version.validate(); }

  public FBBinaryExpressionT unpack() {
    FBBinaryExpressionT _o = new FBBinaryExpressionT();
    unpackTo(_o);
    return _o;
  }

  public void unpackTo(FBBinaryExpressionT _o) {
    _o.setOperator(operator());
    FBExpressionUnion _left = new FBExpressionUnion();
    // The type is stored even when the switch below finds no matching class, so a type of 0 or
    // above 9 leaves the union with its type set and its value unset.
    _left.setType(leftType());
    // Type codes 1 to 9 select the class the payload is read as; case 4 reads a nested
    // FBBinaryExpression, so unpacking recurses once per level of nesting in the buffer.
    switch (leftType()) {
      // Each case needs its own fresh reader because the class must match the type code; a missing
      // payload gives a null value rather than an exception.
      case 1: { Table _v = left(new FBIdentifier()); _left.setValue(_v != null ? ((FBIdentifier) _v).unpack() : null); break; }
      case 2: { Table _v = left(new FBUnaryExpression()); _left.setValue(_v != null ? ((FBUnaryExpression) _v).unpack() : null); break; }
      case 3: { Table _v = left(new FBUpdateExpression()); _left.setValue(_v != null ? ((FBUpdateExpression) _v).unpack() : null); break; }
      case 4: { Table _v = left(new FBBinaryExpression()); _left.setValue(_v != null ? ((FBBinaryExpression) _v).unpack() : null); break; }
      case 5: { Table _v = left(new FBLogicalExpression()); _left.setValue(_v != null ? ((FBLogicalExpression) _v).unpack() : null); break; }
      case 6: { Table _v = left(new FBMemberExpression()); _left.setValue(_v != null ? ((FBMemberExpression) _v).unpack() : null); break; }
      case 7: { Table _v = left(new FBConditionalExpression()); _left.setValue(_v != null ? ((FBConditionalExpression) _v).unpack() : null); break; }
      case 8: { Table _v = left(new FBCallExpression()); _left.setValue(_v != null ? ((FBCallExpression) _v).unpack() : null); break; }
      case 9: { Table _v = left(new FBLiteral()); _left.setValue(_v != null ? ((FBLiteral) _v).unpack() : null); break; }
      default: break;
    }
    _o.setLeft(_left);
    FBExpressionUnion _right = new FBExpressionUnion();
    _right.setType(rightType());
    // Mirrors the left switch with the same code-to-class mapping, so a change to one list must be
    // made to both.
    switch (rightType()) {
      case 1: { Table _v = right(new FBIdentifier()); _right.setValue(_v != null ? ((FBIdentifier) _v).unpack() : null); break; }
      case 2: { Table _v = right(new FBUnaryExpression()); _right.setValue(_v != null ? ((FBUnaryExpression) _v).unpack() : null); break; }
      case 3: { Table _v = right(new FBUpdateExpression()); _right.setValue(_v != null ? ((FBUpdateExpression) _v).unpack() : null); break; }
      case 4: { Table _v = right(new FBBinaryExpression()); _right.setValue(_v != null ? ((FBBinaryExpression) _v).unpack() : null); break; }
      case 5: { Table _v = right(new FBLogicalExpression()); _right.setValue(_v != null ? ((FBLogicalExpression) _v).unpack() : null); break; }
      case 6: { Table _v = right(new FBMemberExpression()); _right.setValue(_v != null ? ((FBMemberExpression) _v).unpack() : null); break; }
      case 7: { Table _v = right(new FBConditionalExpression()); _right.setValue(_v != null ? ((FBConditionalExpression) _v).unpack() : null); break; }
      case 8: { Table _v = right(new FBCallExpression()); _right.setValue(_v != null ? ((FBCallExpression) _v).unpack() : null); break; }
      case 9: { Table _v = right(new FBLiteral()); _right.setValue(_v != null ? ((FBLiteral) _v).unpack() : null); break; }
      default: break;
    }
    _o.setRight(_right);
  }

  public static int pack(FlatBufferBuilder builder, FBBinaryExpressionT _o) {
    // A null input gives offset 0, which FlatBuffers treats as no table.
    if (_o == null) return 0;
    // Arguments are evaluated left to right, so both operand subtrees are packed into the builder
    // before this table's create call; a null operand passes type 0 and offset 0.
    return createFBBinaryExpression(
      builder,
      _o.getOperator(),
      _o.getLeft() == null ? 0 : _o.getLeft().getType(),
      _o.getLeft() == null ? 0 : FBExpressionUnion.pack(builder, _o.getLeft()),
      _o.getRight() == null ? 0 : _o.getRight().getType(),
      _o.getRight() == null ? 0 : FBExpressionUnion.pack(builder, _o.getRight()));
  }


  @SdkMark(code = 111)
  public static final class Vector extends TableVector {
    /**
     * Binds the vector's start, element size and buffer; get then treats each element as an offset
     * to a table.
     */
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBBinaryExpression get(int j) { return get(new FBBinaryExpression(), j); }
    /**
     * Reads element j's stored offset, resolves it to the table's absolute position and rebinds
     * obj there, so one obj can walk the whole vector without allocation; j is not checked against
     * the vector length here.
     */
    public FBBinaryExpression get(FBBinaryExpression obj, int j) {  return obj.__assign(Table.__indirect(__element(j), bb), bb); }
  }
}
