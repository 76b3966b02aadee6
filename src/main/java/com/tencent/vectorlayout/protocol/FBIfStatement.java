/*
 * Reads a FlatBuffers table describing a conditional with three union fields: a test expression
 * and consequent and alternate statements, each stored as a type byte plus a table offset. Each
 * union takes two vtable slots with the type directly before the value: test at 4 and 6,
 * consequent at 8 and 10, alternate at 12 and 14. unpackTo reads a type byte, picks the matching
 * table class for the value, unpacks it and wraps it in an FBExpressionUnion or FBStatementUnion.
 * A statement of type 3 is itself an FBIfStatement, so else-if chains unpack recursively. pack
 * reads each union's type and packed offset and passes all six values to createFBIfStatement.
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
public final class FBIfStatement extends Table {
  static {
    SdkLoadIndicator_111.trigger();
  }

  public static FBIfStatement getRootAsFBIfStatement(ByteBuffer _bb) {
    return getRootAsFBIfStatement(_bb,new FBIfStatement());
  }

  public static FBIfStatement getRootAsFBIfStatement(ByteBuffer _bb,FBIfStatement obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(),_bb);
  }

  public static void ValidateVersion() {
    Constants.FLATBUFFERS_1_12_0();
  }

  public FBIfStatement __assign(int _i,ByteBuffer _bb) {
    __init(_i,_bb);
    return this;
  }

  public void __init(int _i,ByteBuffer _bb) {
    __reset(_i,_bb);
  }

  /**
   * 表达式
   */
  public
  byte testType() {
    int o = __offset(4);
    // A missing type field reads as 0, a code that unpackTo leaves without a value.
    return o != 0 ? bb.get(o + bb_pos) : 0;
  }
  public
  Table test(Table obj) {
    int o = __offset(6);
    // __union rebinds the caller's obj to the table at the stored offset. The caller must pass an
    // instance of the class that testType() names, because the buffer carries no class
    // information.
    return o != 0 ? __union(obj, o + bb_pos) : null;
  }
  /**
   * 声明语句
   */
  public
  byte consequentType() {
    int o = __offset(8);
    return o != 0 ? bb.get(o + bb_pos) : 0;
  }
  public
  Table consequent(Table obj) {
    int o = __offset(10);
    return o != 0 ? __union(obj, o + bb_pos) : null;
  }
  public
  byte alternateType() {
    int o = __offset(12);
    return o != 0 ? bb.get(o + bb_pos) : 0;
  }
  public
  Table alternate(Table obj) {
    int o = __offset(14);
    return o != 0 ? __union(obj, o + bb_pos) : null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public FBIfStatement get(int j) { return get(new FBIfStatement(), j); }
    /**
     * The obj passed in is rebound to element j and returned, so it no longer reflects any element
     * read through it before.
     */
    public FBIfStatement get(FBIfStatement obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }
  }

  public static int createFBIfStatement(FlatBufferBuilder builder,
      byte testType,
      int testOffset,
      byte consequentType,
      int consequentOffset,
      byte alternateType,
      int alternateOffset) {
    throw null;
  }

  public static void startFBIfStatement(FlatBufferBuilder builder) { throw null; }
  public static void addTestType(FlatBufferBuilder builder, byte testType) { throw null; }
  public static void addTest(FlatBufferBuilder builder, int testOffset) { throw null; }
  public static void addConsequentType(FlatBufferBuilder builder, byte consequentType) { throw null; }
  public static void addConsequent(FlatBufferBuilder builder, int consequentOffset) { throw null; }
  public static void addAlternateType(FlatBufferBuilder builder, byte alternateType) { throw null; }
  public static void addAlternate(FlatBufferBuilder builder, int alternateOffset) { throw null; }
  public static int endFBIfStatement(FlatBufferBuilder builder) {
    throw null;
  }

  public FBIfStatementT unpack() {
    FBIfStatementT _o = new FBIfStatementT();
    unpackTo(_o);
    return _o;
  }

  public void unpackTo(FBIfStatementT _o) {
    FBExpressionUnion _oTest = new FBExpressionUnion();
    _oTest.setType(testType());
    // Codes 1 to 9 select the expression table class; for example, a testType of 4 reads the value
    // as FBBinaryExpression. Any other code, including 0, falls to default and leaves the union
    // with its type set but no value.
    switch (testType()) {
    case 1: {
      FBIdentifier _v = (FBIdentifier) test(new FBIdentifier());
      _oTest.setValue(_v != null ? _v.unpack() : null);
      break;
    }
    case 2: {
      FBUnaryExpression _v = (FBUnaryExpression) test(new FBUnaryExpression());
      _oTest.setValue(_v != null ? _v.unpack() : null);
      break;
    }
    case 3: {
      FBUpdateExpression _v = (FBUpdateExpression) test(new FBUpdateExpression());
      _oTest.setValue(_v != null ? _v.unpack() : null);
      break;
    }
    case 4: {
      FBBinaryExpression _v = (FBBinaryExpression) test(new FBBinaryExpression());
      _oTest.setValue(_v != null ? _v.unpack() : null);
      break;
    }
    case 5: {
      FBLogicalExpression _v = (FBLogicalExpression) test(new FBLogicalExpression());
      _oTest.setValue(_v != null ? _v.unpack() : null);
      break;
    }
    case 6: {
      FBMemberExpression _v = (FBMemberExpression) test(new FBMemberExpression());
      _oTest.setValue(_v != null ? _v.unpack() : null);
      break;
    }
    case 7: {
      FBConditionalExpression _v = (FBConditionalExpression) test(new FBConditionalExpression());
      _oTest.setValue(_v != null ? _v.unpack() : null);
      break;
    }
    case 8: {
      FBCallExpression _v = (FBCallExpression) test(new FBCallExpression());
      _oTest.setValue(_v != null ? _v.unpack() : null);
      break;
    }
    case 9: {
      FBLiteral _v = (FBLiteral) test(new FBLiteral());
      _oTest.setValue(_v != null ? _v.unpack() : null);
      break;
    }
    default: break;
    }
    // The union wrapper is stored even when the field is absent, so getTest() on the result is
    // non-null and reports type 0.
    _o.setTest(_oTest);
    FBStatementUnion _oConsequent = new FBStatementUnion();
    _oConsequent.setType(consequentType());
    // Statement codes map 1 to FBExpressionStatement, 2 to FBBlockStatement and 3 to a nested
    // FBIfStatement.
    switch (consequentType()) {
    case 1: {
      FBExpressionStatement _v = (FBExpressionStatement) consequent(new FBExpressionStatement());
      _oConsequent.setValue(_v != null ? _v.unpack() : null);
      break;
    }
    case 2: {
      FBBlockStatement _v = (FBBlockStatement) consequent(new FBBlockStatement());
      _oConsequent.setValue(_v != null ? _v.unpack() : null);
      break;
    }
    case 3: {
      // A nested FBIfStatement is unpacked by this same method, so the depth of an else-if chain
      // is bounded only by the data and the call stack.
      FBIfStatement _v = (FBIfStatement) consequent(new FBIfStatement());
      _oConsequent.setValue(_v != null ? _v.unpack() : null);
      break;
    }
    default: break;
    }
    _o.setConsequent(_oConsequent);
    FBStatementUnion _oAlternate = new FBStatementUnion();
    _oAlternate.setType(alternateType());
    switch (alternateType()) {
    case 1: {
      FBExpressionStatement _v = (FBExpressionStatement) alternate(new FBExpressionStatement());
      _oAlternate.setValue(_v != null ? _v.unpack() : null);
      break;
    }
    case 2: {
      FBBlockStatement _v = (FBBlockStatement) alternate(new FBBlockStatement());
      _oAlternate.setValue(_v != null ? _v.unpack() : null);
      break;
    }
    case 3: {
      FBIfStatement _v = (FBIfStatement) alternate(new FBIfStatement());
      _oAlternate.setValue(_v != null ? _v.unpack() : null);
      break;
    }
    default: break;
    }
    _o.setAlternate(_oAlternate);
  }

    public static int pack(FlatBufferBuilder builder, FBIfStatementT _o) {
        if (_o == null) return 0;
        // The type byte and the packed offset are both taken from the same union object, so a null
        // union yields type 0 with offset 0 and the pair stays consistent.
        byte testType = _o.getTest() == null ? 0 : _o.getTest().getType();
        int test = _o.getTest() == null ? 0 : FBExpressionUnion.pack(builder, _o.getTest());
        byte consequentType = _o.getConsequent() == null ? 0 : _o.getConsequent().getType();
        int consequent = _o.getConsequent() == null ? 0 : FBStatementUnion.pack(builder, _o.getConsequent());
        byte alternateType = _o.getAlternate() == null ? 0 : _o.getAlternate().getType();
        int alternate = _o.getAlternate() == null ? 0 : FBStatementUnion.pack(builder, _o.getAlternate());

        return createFBIfStatement(builder, testType, test, consequentType, consequent, alternateType, alternate);
    }
}
