/*
 * Reads an update-expression node of an expression tree from a FlatBuffers buffer: an operator
 * code, a prefix flag and one argument, which is a union of nine expression table types.
 * argumentType() says which table type argument() holds, so the two must be read together.
 * unpackTo turns that pair into an FBExpressionUnion, unpacking the chosen table type recursively
 * into its object form. pack reverses this, packing the argument union before the enclosing table.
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
public final class FBUpdateExpression extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBUpdateExpression getRootAsFBUpdateExpression(ByteBuffer _bb) { return getRootAsFBUpdateExpression(_bb, new FBUpdateExpression()); }
  /**
   * The root offset at the buffer's position, plus that position, gives the table start; the
   * buffer order is forced to little-endian first.
   */
  public static FBUpdateExpression getRootAsFBUpdateExpression(ByteBuffer _bb, FBUpdateExpression obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBUpdateExpression __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Operator is a 16-bit code stored at slot 4; it reads as 0 when absent, so a missing operator
   * cannot be told apart from code 0.
   */
  public short operator() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  /**
   * A union tag of 0 means no argument is stored.
   */
  public byte argumentType() { int o = __offset(6); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * The caller must pass a table of the type that argumentType() names, because __union only
   * points the given object at the stored offset and checks nothing.
   */
  public Table argument(Table obj) { int o = __offset(8); return o != 0 ? __union(obj, o + bb_pos) : null; }
  /**
   * Stored as one byte; any non-zero byte reads as true, and an absent field reads as false.
   */
  public boolean prefix() { int o = __offset(10); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }

  public static int createFBUpdateExpression(FlatBufferBuilder builder,
      short operator,
      byte argument_type,
      int argument,
      boolean prefix) {
    throw null;
  }

  public static void startFBUpdateExpression(FlatBufferBuilder builder) { throw null; }
  public static void addOperator(FlatBufferBuilder builder, short operator) { throw null; }
  public static void addArgumentType(FlatBufferBuilder builder, byte argumentType) { throw null; }
  public static void addArgument(FlatBufferBuilder builder, int argumentOffset) { throw null; }
  public static void addPrefix(FlatBufferBuilder builder, boolean prefix) { throw null; }
  public static int endFBUpdateExpression(FlatBufferBuilder builder) {
    throw null;
  }

  public FBUpdateExpressionT unpack() {
    FBUpdateExpressionT _o = new FBUpdateExpressionT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBUpdateExpressionT _o) {
    _o.setOperator(operator());
    FBExpressionUnion _oArgument = new FBExpressionUnion();
    // The tag is read once and drives both the union's type and the choice of table class below.
    byte _oArgumentType = argumentType();
    _oArgument.setType(_oArgumentType);
    Table _oArgumentValue;
    // Tags 1 to 9 each map to one table class; for example, tag 3 builds another
    // FBUpdateExpression and unpacks it recursively.
    switch (_oArgumentType) {
      case 1: _oArgumentValue = argument(new FBIdentifier()); _oArgument.setValue(_oArgumentValue != null ? ((FBIdentifier) _oArgumentValue).unpack() : null); break;
      case 2: _oArgumentValue = argument(new FBUnaryExpression()); _oArgument.setValue(_oArgumentValue != null ? ((FBUnaryExpression) _oArgumentValue).unpack() : null); break;
      case 3: _oArgumentValue = argument(new FBUpdateExpression()); _oArgument.setValue(_oArgumentValue != null ? ((FBUpdateExpression) _oArgumentValue).unpack() : null); break;
      case 4: _oArgumentValue = argument(new FBBinaryExpression()); _oArgument.setValue(_oArgumentValue != null ? ((FBBinaryExpression) _oArgumentValue).unpack() : null); break;
      case 5: _oArgumentValue = argument(new FBLogicalExpression()); _oArgument.setValue(_oArgumentValue != null ? ((FBLogicalExpression) _oArgumentValue).unpack() : null); break;
      case 6: _oArgumentValue = argument(new FBMemberExpression()); _oArgument.setValue(_oArgumentValue != null ? ((FBMemberExpression) _oArgumentValue).unpack() : null); break;
      case 7: _oArgumentValue = argument(new FBConditionalExpression()); _oArgument.setValue(_oArgumentValue != null ? ((FBConditionalExpression) _oArgumentValue).unpack() : null); break;
      case 8: _oArgumentValue = argument(new FBCallExpression()); _oArgument.setValue(_oArgumentValue != null ? ((FBCallExpression) _oArgumentValue).unpack() : null); break;
      case 9: _oArgumentValue = argument(new FBLiteral()); _oArgument.setValue(_oArgumentValue != null ? ((FBLiteral) _oArgumentValue).unpack() : null); break;
      // For tag 0 or an unknown tag the union keeps its type but gets no value.
      default: break;
    }
    // The union object is set even when the argument is absent, so getArgument() on the result is
    // never null.
    _o.setArgument(_oArgument);
    _o.setPrefix(prefix());
  }
  public static int pack(FlatBufferBuilder builder, FBUpdateExpressionT _o) {
    if (_o == null) return 0;
    // A null argument is written as tag 0 with offset 0, the same encoding that unpackTo reads as
    // "no argument".
    byte argument_type = _o.getArgument() == null ? 0 : _o.getArgument().getType();
    // The union is serialized first because FlatBuffers needs child offsets to exist before the
    // parent table is built.
    int argument = _o.getArgument() == null ? 0 : FBExpressionUnion.pack(builder, _o.getArgument());
    return createFBUpdateExpression(
      builder,
      _o.getOperator(),
      argument_type,
      argument,
      _o.getPrefix());
  }

  @SdkMark(code = 111)
  @SuppressWarnings("unused")
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBUpdateExpression get(int j) { return get(new FBUpdateExpression(), j); }
    /**
     * Each element is a 4-byte offset followed through __indirect; j=1 with size 4 reads the
     * offset 4 bytes past the vector start.
     */
    public FBUpdateExpression get(FBUpdateExpression obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
