/*
 * Reads a FlatBuffers table that wraps one expression stored as a union: a type byte plus an
 * offset to a table whose class depends on that byte. unpackTo reads the type first and picks the
 * matching accessor class to view the offset. It then unpacks that object and stores the type and
 * value together in an FBExpressionUnion. pack mirrors this: it takes the type from the union
 * object and packs its value before the table that refers to it.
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
public final class FBExpressionStatement extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBExpressionStatement getRootAsFBExpressionStatement(ByteBuffer _bb) { return getRootAsFBExpressionStatement(_bb, new FBExpressionStatement()); }
  /**
   * Forces little-endian order, then reads the root table offset stored at the buffer's current
   * position, relative to that position.
   */
  public static FBExpressionStatement getRootAsFBExpressionStatement(ByteBuffer _bb, FBExpressionStatement obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public FBExpressionStatement __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Slot 4 holds the union discriminator; when it is absent it reads as 0, which matches none of
   * the cases in unpackTo.
   */
  public byte expressionType() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * Slot 6 holds the union value; __union points the caller's obj at the referenced table, so obj
   * must be the class that matches expressionType(), or its fields are read with the wrong layout.
   */
  public Table expression(Table obj) { int o = __offset(6); return o != 0 ? __union(obj, o + bb_pos) : null; }

  // Building is unsupported here: the builder methods below always throw.
  public static int createFBExpressionStatement(FlatBufferBuilder builder,
      byte expressionType,
      int expressionOffset) {
    throw null;
  }

  public static void startFBExpressionStatement(FlatBufferBuilder builder) { throw null; }
  public static void addExpressionType(FlatBufferBuilder builder, byte expressionType) { throw null; }
  public static void addExpression(FlatBufferBuilder builder, int expressionOffset) { throw null; }
  public static int endFBExpressionStatement(FlatBufferBuilder builder) {
    throw null;
  }

  public FBExpressionStatementT unpack() {
    FBExpressionStatementT _o = new FBExpressionStatementT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBExpressionStatementT _o) {
    FBExpressionUnion _oExpression = new FBExpressionUnion();
    // The type is read once and stored even when no case matches, so a zero or unknown type yields
    // a union with a type but no value.
    byte _je = expressionType();
    _oExpression.setType(_je);
    // Each case builds the accessor class for its type; for example, type 4 views the table as
    // FBBinaryExpression and stores the unpacked result. The cast holds because expression()
    // returns the object it was handed.
    switch (_je) {
      case 1: {
        Table _v = expression(new FBIdentifier());
        _oExpression.setValue(_v != null ? ((FBIdentifier) _v).unpack() : null);
        break;
      }
      case 2: {
        Table _v = expression(new FBUnaryExpression());
        _oExpression.setValue(_v != null ? ((FBUnaryExpression) _v).unpack() : null);
        break;
      }
      case 3: {
        Table _v = expression(new FBUpdateExpression());
        _oExpression.setValue(_v != null ? ((FBUpdateExpression) _v).unpack() : null);
        break;
      }
      case 4: {
        Table _v = expression(new FBBinaryExpression());
        _oExpression.setValue(_v != null ? ((FBBinaryExpression) _v).unpack() : null);
        break;
      }
      case 5: {
        Table _v = expression(new FBLogicalExpression());
        _oExpression.setValue(_v != null ? ((FBLogicalExpression) _v).unpack() : null);
        break;
      }
      case 6: {
        Table _v = expression(new FBMemberExpression());
        _oExpression.setValue(_v != null ? ((FBMemberExpression) _v).unpack() : null);
        break;
      }
      case 7: {
        Table _v = expression(new FBConditionalExpression());
        _oExpression.setValue(_v != null ? ((FBConditionalExpression) _v).unpack() : null);
        break;
      }
      case 8: {
        Table _v = expression(new FBCallExpression());
        _oExpression.setValue(_v != null ? ((FBCallExpression) _v).unpack() : null);
        break;
      }
      case 9: {
        Table _v = expression(new FBLiteral());
        _oExpression.setValue(_v != null ? ((FBLiteral) _v).unpack() : null);
        break;
      }
      // Types outside 1 to 9 leave the value unset.
      default: break;
    }
    _o.setExpression(_oExpression);
  }
  public static int pack(FlatBufferBuilder builder, FBExpressionStatementT _o) {
    if (_o == null) return 0;
    int _expression = 0;
    // With no union object the type is 0 and the value offset is 0, so both fields stay absent.
    byte _expressionType = _o.getExpression() == null ? (byte) 0 : _o.getExpression().getType();
    // The union value is packed before the table is created, since the table can refer only to an
    // object already in the builder.
    _expression = _o.getExpression() == null ? 0 : FBExpressionUnion.pack(builder, _o.getExpression());
    return createFBExpressionStatement(
      builder,
      _expressionType,
      _expression);
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBExpressionStatement get(int j) { return get(new FBExpressionStatement(), j); }
    /**
     * Follows the offset stored at element j to the table it points at, reusing obj instead of
     * allocating.
     */
    public FBExpressionStatement get(FBExpressionStatement obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
}
