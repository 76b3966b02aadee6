/*
 * Reads a FlatBuffers table for a unary expression: a short operator, an int prefix flag-like
 * field and an argument stored as a tagged union of expression tables. unpackTo converts it into
 * FBUnaryExpressionT by switching on the union tag to pick the concrete table type, which recurses
 * when the argument is itself a unary expression. pack does the reverse through
 * FBExpressionUnion.pack. Accessors are bound with getRootAsFBUnaryExpression or __assign, and the
 * nested Vector reads lists of these tables.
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
public final class FBUnaryExpression extends Table {
  static { SdkLoadIndicator_111.trigger(); }
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBUnaryExpression getRootAsFBUnaryExpression(ByteBuffer _bb) { return getRootAsFBUnaryExpression(_bb, new FBUnaryExpression()); }
  /**
   * The root offset is the little-endian int at the buffer's position, counted from that position.
   * The call also sets the caller's buffer to little-endian order.
   */
  public static FBUnaryExpression getRootAsFBUnaryExpression(ByteBuffer _bb, FBUnaryExpression obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBUnaryExpression __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Scalar fields missing from the vtable read as 0, so an absent operator and an operator written
   * as 0 look the same.
   */
  public short operator() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  /**
   * The union tag is stored in its own slot (6) beside the union value (slot 8). The tag tells
   * which table type the argument offset points to, and 0 means no argument.
   */
  public byte argumentType() { int o = __offset(6); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * __union assigns obj to the table the stored offset points to. The caller must pass an instance
   * of the type named by argumentType, because this method does not check it.
   */
  public Table argument(Table obj) { int o = __offset(8); return o != 0 ? __union(obj, o + bb_pos) : null; }
  public int prefix() { int o = __offset(10); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  // Building is unsupported in this build: the builder methods below always throw.
  public static void startFBUnaryExpression(FlatBufferBuilder builder) { throw null; }
  public static void addOperator(FlatBufferBuilder builder, short operator) { throw null; }
  public static void addArgumentType(FlatBufferBuilder builder, byte argumentType) { throw null; }
  public static void addArgument(FlatBufferBuilder builder, int argumentOffset) { throw null; }
  public static void addPrefix(FlatBufferBuilder builder, int prefix) { throw null; }
  public static int endFBUnaryExpression(FlatBufferBuilder builder) {
    throw null;
  }

  public FBUnaryExpressionT unpack() {
    FBUnaryExpressionT _o = new FBUnaryExpressionT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBUnaryExpressionT _o) {
    _o.setOperator(operator());
    FBExpressionUnion _oArgument = new FBExpressionUnion();
    _oArgument.setType(argumentType());
    // The tag chooses the accessor class. For example, tag 4 reads the argument as
    // FBBinaryExpression and stores its unpacked form as the union value, while the tag itself has
    // already been copied above.
    switch (argumentType()) {
      case 1: {
        Table _otArgument = argument(new FBIdentifier());
        _oArgument.setValue(_otArgument != null ? ((FBIdentifier) _otArgument).unpack() : null);
        break;
      }
      case 2: {
        // A nested unary expression unpacks recursively, so the depth of the conversion follows
        // the depth of the expression tree.
        Table _otArgument = argument(new FBUnaryExpression());
        _oArgument.setValue(_otArgument != null ? ((FBUnaryExpression) _otArgument).unpack() : null);
        break;
      }
      case 3: {
        Table _otArgument = argument(new FBUpdateExpression());
        _oArgument.setValue(_otArgument != null ? ((FBUpdateExpression) _otArgument).unpack() : null);
        break;
      }
      case 4: {
        Table _otArgument = argument(new FBBinaryExpression());
        _oArgument.setValue(_otArgument != null ? ((FBBinaryExpression) _otArgument).unpack() : null);
        break;
      }
      case 5: {
        Table _otArgument = argument(new FBLogicalExpression());
        _oArgument.setValue(_otArgument != null ? ((FBLogicalExpression) _otArgument).unpack() : null);
        break;
      }
      case 6: {
        Table _otArgument = argument(new FBMemberExpression());
        _oArgument.setValue(_otArgument != null ? ((FBMemberExpression) _otArgument).unpack() : null);
        break;
      }
      case 7: {
        Table _otArgument = argument(new FBConditionalExpression());
        _oArgument.setValue(_otArgument != null ? ((FBConditionalExpression) _otArgument).unpack() : null);
        break;
      }
      case 8: {
        Table _otArgument = argument(new FBCallExpression());
        _oArgument.setValue(_otArgument != null ? ((FBCallExpression) _otArgument).unpack() : null);
        break;
      }
      case 9: {
        Table _otArgument = argument(new FBLiteral());
        _oArgument.setValue(_otArgument != null ? ((FBLiteral) _otArgument).unpack() : null);
        break;
      }
      // Tag 0, or any value above 9, leaves the union value unset, but the union object is still
      // attached with that tag.
      default: break;
    }
    _o.setArgument(_oArgument);
    _o.setPrefix(prefix());
  }
  public static int pack(FlatBufferBuilder builder, FBUnaryExpressionT _o) {
    if (_o == null) return 0;
    // A missing argument packs as tag 0 with offset 0. Otherwise the union's own stored tag is
    // used, and its value is packed before createFBUnaryExpression is called.
    byte _args_type = _o.getArgument() == null ? 0 : _o.getArgument().getType();
    int _args_value = _o.getArgument() == null ? 0 : FBExpressionUnion.pack(builder, _o.getArgument());
    return FBUnaryExpression.createFBUnaryExpression(
      builder,
      _o.getOperator(),
      _args_type,
      _args_value,
      _o.getPrefix()
    );
  }

  public static int createFBUnaryExpression(FlatBufferBuilder builder,
      short operator,
      byte argumentType,
      int argumentOffset,
      int prefix) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBUnaryExpression get(int j) { return get(new FBUnaryExpression(), j); }
    /**
     * The element slot holds an offset that is followed to the table, so j must be a valid index
     * below the vector length.
     */
    public FBUnaryExpression get(FBUnaryExpression obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
