/*
 * Reads a conditional-expression table in place from a FlatBuffers buffer and converts it to and
 * from the object form FBConditionalExpressionT. The table holds three union fields: test,
 * consequent and alternate. Each is stored as a type byte plus an offset to a sub-table, and the
 * accessors read them lazily from the shared ByteBuffer at bb_pos. An instance must be positioned
 * by getRootAsFBConditionalExpression or __assign before any accessor is used. unpackTo walks the
 * three unions in order, picks the concrete FB class for each type code and unpacks it into an
 * FBExpressionUnion, while pack packs each FBExpressionUnion and passes its type and offset on to
 * createFBConditionalExpression.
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

/**
 * Conditional expressions choose one of two expressions, depending on an initial condition.
 */
@SdkMark(code = 111)
public final class FBConditionalExpression extends Table {
  static {
    // Runs once, when the JVM initializes this class, before any static method or instance of it
    // is used.
    SdkLoadIndicator_111.trigger();
  }

  /**
   * Calls a version marker method of the FlatBuffers runtime, so a runtime library that lacks that
   * marker fails at this call.
   */
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  /**
   * Allocates a fresh reader on each call; the two-argument overload lets one object be reused
   * across many buffers.
   */
  public static FBConditionalExpression getRootAsFBConditionalExpression(ByteBuffer _bb) { return getRootAsFBConditionalExpression(_bb, new FBConditionalExpression()); }
  /**
   * Switches the caller's buffer to little-endian order, a change that stays on that buffer. It
   * then adds the root offset stored at the buffer's current position to that position; for
   * example, position 8 holding 16 puts the table start at 24.
   */
  public static FBConditionalExpression getRootAsFBConditionalExpression(ByteBuffer _bb, FBConditionalExpression obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  /**
   * __reset stores the table start as bb_pos and the buffer as bb, which every accessor below
   * reads from.
   */
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Repositions this object onto another table and returns it, so a single instance can be reused
   * while walking many tables.
   */
  public FBConditionalExpression __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * The test type sits in vtable slot 4 and its value in slot 6. __offset returns 0 when a field
   * is absent, so the type then reads as 0, which unpackTo handles through its default case.
   */
  public byte testType() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * __union points the given object at the referenced sub-table and returns that same object, so
   * callers cast it back to the class that testType() names. The result is null when the field is
   * absent.
   */
  public Table test(Table obj) { int o = __offset(6); return o != 0 ? __union(obj, o + bb_pos) : null; }
  /**
   * The consequent uses slot 8 for its type and slot 10 for its value, with the same rule that an
   * absent field reads as 0 or null.
   */
  public byte consequentType() { int o = __offset(8); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public Table consequent(Table obj) { int o = __offset(10); return o != 0 ? __union(obj, o + bb_pos) : null; }
  /**
   * The alternate uses slot 12 for its type and slot 14 for its value.
   */
  public byte alternateType() { int o = __offset(12); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public Table alternate(Table obj) { int o = __offset(14); return o != 0 ? __union(obj, o + bb_pos) : null; }

  public static int createFBConditionalExpression(FlatBufferBuilder builder,
      byte testType,
      int testOffset,
      byte consequentType,
      int consequentOffset,
      byte alternateType,
      int alternateOffset) {
    throw null;
  }

  public static void startFBConditionalExpression(FlatBufferBuilder builder) { throw null; }
  public static void addTestType(FlatBufferBuilder builder, byte testType) { throw null; }
  public static void addTest(FlatBufferBuilder builder, int testOffset) { throw null; }
  public static void addConsequentType(FlatBufferBuilder builder, byte consequentType) { throw null; }
  public static void addConsequent(FlatBufferBuilder builder, int consequentOffset) { throw null; }
  public static void addAlternateType(FlatBufferBuilder builder, byte alternateType) { throw null; }
  public static void addAlternate(FlatBufferBuilder builder, int alternateOffset) { throw null; }
  public static int endFBConditionalExpression(FlatBufferBuilder builder) {
    throw null;
  }

  /**
   * Read-only view of a vector whose elements are offsets to these tables, not tables stored
   * inline.
   */
  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    /**
     * Sets the element start, element size and buffer through BaseVector.__reset; get may only be
     * called after this.
     */
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    /**
     * Allocates a new reader on every call; inside loops, the overload that takes an object avoids
     * that.
     */
    public FBConditionalExpression get(int j) { return get(new FBConditionalExpression(), j); }
    /**
     * __element(j) gives the position of slot j, and __indirect follows the offset stored there to
     * the table start. Callers keep j between 0 and length() - 1.
     */
    public FBConditionalExpression get(FBConditionalExpression obj, int j) {  return obj.__assign(Table.__indirect(__element(j), bb), bb); }
  }
  /**
   * Returns a detached object graph. Nested conditional expressions are unpacked recursively
   * through case 7, so the depth follows the nesting in the buffer.
   */
  public FBConditionalExpressionT unpack() {
    FBConditionalExpressionT _o = new FBConditionalExpressionT();
    unpackTo(_o);
    return _o;
  }
  /**
   * Handles the branches in the fixed order test, consequent, alternate. Each branch gets a new
   * FBExpressionUnion even when nothing is stored for it.
   */
  public void unpackTo(FBConditionalExpressionT _o) {
    com.tencent.vectorlayout.protocol.FBExpressionUnion _oTest = new com.tencent.vectorlayout.protocol.FBExpressionUnion();
    // The type is set before the switch, so a code of 0, or any code outside 1 to 9, still reaches
    // the union while setValue is never called for it.
    _oTest.setType(testType());
    // Each case passes a new instance of the class that matches the code. If the type is present
    // but the value field is absent, test returns null and the value is set to null.
    switch (testType()) {
      case 1: { // FBIdentifier
        com.tencent.vectorlayout.protocol.FBIdentifier _v = (com.tencent.vectorlayout.protocol.FBIdentifier) test(new com.tencent.vectorlayout.protocol.FBIdentifier());
        _oTest.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 2: { // FBUnaryExpression
        com.tencent.vectorlayout.protocol.FBUnaryExpression _v = (com.tencent.vectorlayout.protocol.FBUnaryExpression) test(new com.tencent.vectorlayout.protocol.FBUnaryExpression());
        _oTest.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 3: { // FBUpdateExpression
        com.tencent.vectorlayout.protocol.FBUpdateExpression _v = (com.tencent.vectorlayout.protocol.FBUpdateExpression) test(new com.tencent.vectorlayout.protocol.FBUpdateExpression());
        _oTest.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 4: { // FBBinaryExpression
        com.tencent.vectorlayout.protocol.FBBinaryExpression _v = (com.tencent.vectorlayout.protocol.FBBinaryExpression) test(new com.tencent.vectorlayout.protocol.FBBinaryExpression());
        _oTest.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 5: { // FBLogicalExpression
        com.tencent.vectorlayout.protocol.FBLogicalExpression _v = (com.tencent.vectorlayout.protocol.FBLogicalExpression) test(new com.tencent.vectorlayout.protocol.FBLogicalExpression());
        _oTest.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 6: { // FBMemberExpression
        com.tencent.vectorlayout.protocol.FBMemberExpression _v = (com.tencent.vectorlayout.protocol.FBMemberExpression) test(new com.tencent.vectorlayout.protocol.FBMemberExpression());
        _oTest.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 7: { // FBConditionalExpression
        // Unpacking an inner conditional expression calls back into this same method for that
        // inner table.
        com.tencent.vectorlayout.protocol.FBConditionalExpression _v = (com.tencent.vectorlayout.protocol.FBConditionalExpression) test(new com.tencent.vectorlayout.protocol.FBConditionalExpression());
        _oTest.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 8: { // FBCallExpression
        com.tencent.vectorlayout.protocol.FBCallExpression _v = (com.tencent.vectorlayout.protocol.FBCallExpression) test(new com.tencent.vectorlayout.protocol.FBCallExpression());
        _oTest.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 9: { // FBLiteral
        com.tencent.vectorlayout.protocol.FBLiteral _v = (com.tencent.vectorlayout.protocol.FBLiteral) test(new com.tencent.vectorlayout.protocol.FBLiteral());
        _oTest.setValue(_v == null ? null : _v.unpack());
        break;
      }
      // Code 0, which FlatBuffers uses for an empty union, and any unknown code both land here.
      default: break;
    }
    // The union is attached even when it carries no value, so its type code stays readable on the
    // result.
    _o.setTest(_oTest);
    com.tencent.vectorlayout.protocol.FBExpressionUnion _oConsequent = new com.tencent.vectorlayout.protocol.FBExpressionUnion();
    _oConsequent.setType(consequentType());
    // Same dispatch as for test, but reading through consequent(); for example, code 9 yields an
    // unpacked FBLiteral.
    switch (consequentType()) {
      case 1: { // FBIdentifier
        com.tencent.vectorlayout.protocol.FBIdentifier _v = (com.tencent.vectorlayout.protocol.FBIdentifier) consequent(new com.tencent.vectorlayout.protocol.FBIdentifier());
        _oConsequent.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 2: { // FBUnaryExpression
        com.tencent.vectorlayout.protocol.FBUnaryExpression _v = (com.tencent.vectorlayout.protocol.FBUnaryExpression) consequent(new com.tencent.vectorlayout.protocol.FBUnaryExpression());
        _oConsequent.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 3: { // FBUpdateExpression
        com.tencent.vectorlayout.protocol.FBUpdateExpression _v = (com.tencent.vectorlayout.protocol.FBUpdateExpression) consequent(new com.tencent.vectorlayout.protocol.FBUpdateExpression());
        _oConsequent.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 4: { // FBBinaryExpression
        com.tencent.vectorlayout.protocol.FBBinaryExpression _v = (com.tencent.vectorlayout.protocol.FBBinaryExpression) consequent(new com.tencent.vectorlayout.protocol.FBBinaryExpression());
        _oConsequent.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 5: { // FBLogicalExpression
        com.tencent.vectorlayout.protocol.FBLogicalExpression _v = (com.tencent.vectorlayout.protocol.FBLogicalExpression) consequent(new com.tencent.vectorlayout.protocol.FBLogicalExpression());
        _oConsequent.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 6: { // FBMemberExpression
        com.tencent.vectorlayout.protocol.FBMemberExpression _v = (com.tencent.vectorlayout.protocol.FBMemberExpression) consequent(new com.tencent.vectorlayout.protocol.FBMemberExpression());
        _oConsequent.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 7: { // FBConditionalExpression
        com.tencent.vectorlayout.protocol.FBConditionalExpression _v = (com.tencent.vectorlayout.protocol.FBConditionalExpression) consequent(new com.tencent.vectorlayout.protocol.FBConditionalExpression());
        _oConsequent.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 8: { // FBCallExpression
        com.tencent.vectorlayout.protocol.FBCallExpression _v = (com.tencent.vectorlayout.protocol.FBCallExpression) consequent(new com.tencent.vectorlayout.protocol.FBCallExpression());
        _oConsequent.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 9: { // FBLiteral
        com.tencent.vectorlayout.protocol.FBLiteral _v = (com.tencent.vectorlayout.protocol.FBLiteral) consequent(new com.tencent.vectorlayout.protocol.FBLiteral());
        _oConsequent.setValue(_v == null ? null : _v.unpack());
        break;
      }
      default: break;
    }
    _o.setConsequent(_oConsequent);
    com.tencent.vectorlayout.protocol.FBExpressionUnion _oAlternate = new com.tencent.vectorlayout.protocol.FBExpressionUnion();
    _oAlternate.setType(alternateType());
    // Same dispatch again, reading through alternate().
    switch (alternateType()) {
      case 1: { // FBIdentifier
        com.tencent.vectorlayout.protocol.FBIdentifier _v = (com.tencent.vectorlayout.protocol.FBIdentifier) alternate(new com.tencent.vectorlayout.protocol.FBIdentifier());
        _oAlternate.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 2: { // FBUnaryExpression
        com.tencent.vectorlayout.protocol.FBUnaryExpression _v = (com.tencent.vectorlayout.protocol.FBUnaryExpression) alternate(new com.tencent.vectorlayout.protocol.FBUnaryExpression());
        _oAlternate.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 3: { // FBUpdateExpression
        com.tencent.vectorlayout.protocol.FBUpdateExpression _v = (com.tencent.vectorlayout.protocol.FBUpdateExpression) alternate(new com.tencent.vectorlayout.protocol.FBUpdateExpression());
        _oAlternate.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 4: { // FBBinaryExpression
        com.tencent.vectorlayout.protocol.FBBinaryExpression _v = (com.tencent.vectorlayout.protocol.FBBinaryExpression) alternate(new com.tencent.vectorlayout.protocol.FBBinaryExpression());
        _oAlternate.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 5: { // FBLogicalExpression
        com.tencent.vectorlayout.protocol.FBLogicalExpression _v = (com.tencent.vectorlayout.protocol.FBLogicalExpression) alternate(new com.tencent.vectorlayout.protocol.FBLogicalExpression());
        _oAlternate.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 6: { // FBMemberExpression
        com.tencent.vectorlayout.protocol.FBMemberExpression _v = (com.tencent.vectorlayout.protocol.FBMemberExpression) alternate(new com.tencent.vectorlayout.protocol.FBMemberExpression());
        _oAlternate.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 7: { // FBConditionalExpression
        com.tencent.vectorlayout.protocol.FBConditionalExpression _v = (com.tencent.vectorlayout.protocol.FBConditionalExpression) alternate(new com.tencent.vectorlayout.protocol.FBConditionalExpression());
        _oAlternate.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 8: { // FBCallExpression
        com.tencent.vectorlayout.protocol.FBCallExpression _v = (com.tencent.vectorlayout.protocol.FBCallExpression) alternate(new com.tencent.vectorlayout.protocol.FBCallExpression());
        _oAlternate.setValue(_v == null ? null : _v.unpack());
        break;
      }
      case 9: { // FBLiteral
        com.tencent.vectorlayout.protocol.FBLiteral _v = (com.tencent.vectorlayout.protocol.FBLiteral) alternate(new com.tencent.vectorlayout.protocol.FBLiteral());
        _oAlternate.setValue(_v == null ? null : _v.unpack());
        break;
      }
      default: break;
    }
    // After this line, all three branches of _o have been replaced, whatever _o held before.
    _o.setAlternate(_oAlternate);
  }

  /**
   * Returns 0 for a null object, the FlatBuffers marker for an absent reference.
   */
  public static int pack(FlatBufferBuilder builder, FBConditionalExpressionT _o) {
    if (_o == null) return 0;
    // Arguments are evaluated in order: test, consequent, alternate. Each branch's sub-table is
    // packed before the enclosing table, as FlatBuffers requires nested objects to be finished
    // first. A null branch contributes type 0 and offset 0.
    return createFBConditionalExpression(
      builder,
      _o.getTest() == null ? 0 : _o.getTest().getType(),
      _o.getTest() == null ? 0 : com.tencent.vectorlayout.protocol.FBExpressionUnion.pack(builder, _o.getTest()),
      _o.getConsequent() == null ? 0 : _o.getConsequent().getType(),
      _o.getConsequent() == null ? 0 : com.tencent.vectorlayout.protocol.FBExpressionUnion.pack(builder, _o.getConsequent()),
      _o.getAlternate() == null ? 0 : _o.getAlternate().getType(),
      _o.getAlternate() == null ? 0 : com.tencent.vectorlayout.protocol.FBExpressionUnion.pack(builder, _o.getAlternate())
    );
  }
}
