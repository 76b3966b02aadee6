/*
 * Gives a read view over a FlatBuffers table that holds a short operator code and two operands,
 * and converts it to and from the mutable FBLogicalExpressionT form. Each operand is a union
 * stored as a type byte plus a table offset. A caller first positions the view with
 * getRootAsFBLogicalExpression or __assign, and the accessors then read fields through the table's
 * vtable. unpackTo switches on each operand's type byte to pick the concrete table class and
 * unpacks that child recursively. pack goes the other way, packing each operand through
 * FBExpressionUnion.pack before passing the results to createFBLogicalExpression.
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

@SdkMark(code=111)
@SuppressWarnings("unused")
public final class FBLogicalExpression extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  /**
   * The call does nothing at run time beyond linking, but it fails to link if the FlatBuffers
   * runtime on the classpath lacks the constant method named here, so a mismatched runtime is
   * caught early.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBLogicalExpression getRootAsFBLogicalExpression(ByteBuffer _bb) { return getRootAsFBLogicalExpression(_bb, new FBLogicalExpression()); }
  /**
   * This sets the caller's buffer to little-endian, which also changes the order for every later
   * reader of that buffer. It then treats the int at the buffer's position as a relative offset to
   * the root table: with position 16 and a stored value of 12, the table starts at 28. The
   * buffer's position itself is not moved.
   */
  public static FBLogicalExpression getRootAsFBLogicalExpression(ByteBuffer _bb, FBLogicalExpression obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Rebinds this object to the table at absolute index _i and returns it, so one instance can be
   * reused across many tables instead of allocating a view for each.
   */
  public FBLogicalExpression __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Vtable slots are 4 plus twice the field index: operator is field 0 at slot 4, and right is
   * field 4 at slot 4 + 2 * 4 = 12. __offset gives 0 when the field was not written, in which case
   * the default 0 is returned.
   */
  public short operator() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  /**
   * A union takes two slots: the type byte here at slot 6 and the value offset at slot 8. A
   * missing type reads as 0, which unpackTo treats as having no operand value.
   */
  public byte leftType() { int o = __offset(6); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * Fills the caller's obj with the table the union points to, so obj must be the class that
   * matches leftType. Returns null when the offset slot is absent.
   */
  public Table left(Table obj) { int o = __offset(8); return o != 0 ? __union(obj, o + bb_pos) : null; }
  public byte rightType() { int o = __offset(10); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public Table right(Table obj) { int o = __offset(12); return o != 0 ? __union(obj, o + bb_pos) : null; }

  public static int createFBLogicalExpression(FlatBufferBuilder builder,
      short operator,
      byte leftType,
      int leftOffset,
      byte rightType,
      int rightOffset) {
    throw null;
  }

  public static void startFBLogicalExpression(FlatBufferBuilder builder) { throw null; }
  public static void addOperator(FlatBufferBuilder builder, short operator) { throw null; }
  public static void addLeftType(FlatBufferBuilder builder, byte leftType) { throw null; }
  public static void addLeft(FlatBufferBuilder builder, int leftOffset) { throw null; }
  public static void addRightType(FlatBufferBuilder builder, byte rightType) { throw null; }
  public static void addRight(FlatBufferBuilder builder, int rightOffset) { throw null; }
  public static int endFBLogicalExpression(FlatBufferBuilder builder) {
    throw null;
  }
  @SdkMark(code=111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBLogicalExpression get(int j) { return get(new FBLogicalExpression(), j); }
    /**
     * __element(j) gives the address of slot j, and __indirect follows the offset stored there to
     * the table. j must be below the vector's length, and get(int) allocates a fresh view on each
     * call.
     */
    public FBLogicalExpression get(FBLogicalExpression obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
  public FBLogicalExpressionT unpack() {
    FBLogicalExpressionT _o = new FBLogicalExpressionT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBLogicalExpressionT _o) {
    _o.setOperator(operator());
    FBExpressionUnion _oleft = new FBExpressionUnion();
    // A new FBExpressionUnion is built for each operand and keeps the type byte even when that
    // byte is 0.
    byte _oleftType = leftType();
    _oleft.setType(_oleftType);
    Table _oleftValue;
    // Cases 1 to 9 map each type code to one table class. Each case unpacks its child into the
    // child's own object form, so nested expressions are copied depth-first.
    switch (_oleftType) {
      case 1: _oleftValue = left(new FBIdentifier()); _oleft.setValue(_oleftValue != null ? ((FBIdentifier) _oleftValue).unpack() : null); break;
      case 2: _oleftValue = left(new FBUnaryExpression()); _oleft.setValue(_oleftValue != null ? ((FBUnaryExpression) _oleftValue).unpack() : null); break;
      case 3: _oleftValue = left(new FBUpdateExpression()); _oleft.setValue(_oleftValue != null ? ((FBUpdateExpression) _oleftValue).unpack() : null); break;
      case 4: _oleftValue = left(new FBBinaryExpression()); _oleft.setValue(_oleftValue != null ? ((FBBinaryExpression) _oleftValue).unpack() : null); break;
      // A logical operand recurses into this same method, so recursion depth follows how deeply
      // logical expressions nest in the buffer.
      case 5: _oleftValue = left(new FBLogicalExpression()); _oleft.setValue(_oleftValue != null ? ((FBLogicalExpression) _oleftValue).unpack() : null); break;
      case 6: _oleftValue = left(new FBMemberExpression()); _oleft.setValue(_oleftValue != null ? ((FBMemberExpression) _oleftValue).unpack() : null); break;
      case 7: _oleftValue = left(new FBConditionalExpression()); _oleft.setValue(_oleftValue != null ? ((FBConditionalExpression) _oleftValue).unpack() : null); break;
      case 8: _oleftValue = left(new FBCallExpression()); _oleft.setValue(_oleftValue != null ? ((FBCallExpression) _oleftValue).unpack() : null); break;
      case 9: _oleftValue = left(new FBLiteral()); _oleft.setValue(_oleftValue != null ? ((FBLiteral) _oleftValue).unpack() : null); break;
      // Type 0 and any code above 9 leave setValue uncalled, so the union carries only its type.
      default: break;
    }
    _o.setLeft(_oleft);
    FBExpressionUnion _oright = new FBExpressionUnion();
    byte _orightType = rightType();
    _oright.setType(_orightType);
    Table _orightValue;
    // Same dispatch as for the left operand, but reading the right type and value slots, 10 and
    // 12.
    switch (_orightType) {
      case 1: _orightValue = right(new FBIdentifier()); _oright.setValue(_orightValue != null ? ((FBIdentifier) _orightValue).unpack() : null); break;
      case 2: _orightValue = right(new FBUnaryExpression()); _oright.setValue(_orightValue != null ? ((FBUnaryExpression) _orightValue).unpack() : null); break;
      case 3: _orightValue = right(new FBUpdateExpression()); _oright.setValue(_orightValue != null ? ((FBUpdateExpression) _orightValue).unpack() : null); break;
      case 4: _orightValue = right(new FBBinaryExpression()); _oright.setValue(_orightValue != null ? ((FBBinaryExpression) _orightValue).unpack() : null); break;
      case 5: _orightValue = right(new FBLogicalExpression()); _oright.setValue(_orightValue != null ? ((FBLogicalExpression) _orightValue).unpack() : null); break;
      case 6: _orightValue = right(new FBMemberExpression()); _oright.setValue(_orightValue != null ? ((FBMemberExpression) _orightValue).unpack() : null); break;
      case 7: _orightValue = right(new FBConditionalExpression()); _oright.setValue(_orightValue != null ? ((FBConditionalExpression) _orightValue).unpack() : null); break;
      case 8: _orightValue = right(new FBCallExpression()); _oright.setValue(_orightValue != null ? ((FBCallExpression) _orightValue).unpack() : null); break;
      case 9: _orightValue = right(new FBLiteral()); _oright.setValue(_orightValue != null ? ((FBLiteral) _orightValue).unpack() : null); break;
      default: break;
    }
    _o.setRight(_oright);
  }
  public static int pack(FlatBufferBuilder builder, FBLogicalExpressionT _o) {
    // A null object packs to offset 0.
    if (_o == null) return 0;
    short _operator = _o.getOperator();
    // A missing operand gets type 0, which unpackTo reads back as an operand with no value.
    byte _left_type = _o.getLeft() == null ? (byte)0 : _o.getLeft().getType();
    // Each operand is packed here, before createFBLogicalExpression, because FlatBuffers needs a
    // child's offset to exist before the table that refers to it is written.
    int _left = _o.getLeft() == null ? 0 : FBExpressionUnion.pack(builder, _o.getLeft());
    byte _right_type = _o.getRight() == null ? (byte)0 : _o.getRight().getType();
    int _right = _o.getRight() == null ? 0 : FBExpressionUnion.pack(builder, _o.getRight());
    return createFBLogicalExpression(
      builder,
      _operator,
      _left_type,
      _left,
      _right_type,
      _right);
  }
}
