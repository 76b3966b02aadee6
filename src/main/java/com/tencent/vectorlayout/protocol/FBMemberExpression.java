/*
 * Gives a read view over a FlatBuffers table for property access and converts it to and from the
 * mutable FBMemberExpressionT form. The table holds an object operand and a property operand, each
 * a union of a type byte and a table offset, plus two boolean flags, computed and optional. A view
 * must be positioned with getRootAsFBMemberExpression or __assign before any accessor is read.
 * unpackTo switches on each union's type byte to choose the concrete table class, recursing
 * through nested expressions. pack reverses this, packing both unions via FBExpressionUnion.pack
 * and passing them with the flags to createFBMemberExpression.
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
public final class FBMemberExpression extends Table {
  static {
    // Runs once, when the class is first initialized, before any of its static methods or
    // accessors can be used.
    SdkLoadIndicator_111.trigger();
  }
  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBMemberExpression getRootAsFBMemberExpression(ByteBuffer _bb) { return getRootAsFBMemberExpression(_bb, new FBMemberExpression()); }
  /**
   * The buffer is switched to little-endian, and the int at its position is taken as an offset
   * relative to that position. For example, position 0 with a stored value of 20 puts the root
   * table at 20.
   */
  public static FBMemberExpression getRootAsFBMemberExpression(ByteBuffer _bb, FBMemberExpression obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Returning this lets one instance be rebound to successive tables without allocating.
   */
  public FBMemberExpression __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Field index i sits at vtable slot 4 + 2i. The object union uses fields 0 and 1 (slots 4 and
   * 6), and the property union uses fields 2 and 3 (slots 8 and 10).
   */
  public byte objectType() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * obj must be the table class that matches objectType. The result is null when the offset slot
   * is absent.
   */
  public Table object(Table obj) { int o = __offset(6); return o != 0 ? __union(obj, o + bb_pos) : null; }
  public byte propertyType() { int o = __offset(8); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public Table property(Table obj) { int o = __offset(10); return o != 0 ? __union(obj, o + bb_pos) : null; }
  /**
   * Booleans are stored as one byte, and any nonzero byte reads as true. An absent field reads as
   * false, so an omitted flag and a written false look the same.
   */
  public boolean computed() { int o = __offset(12); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  /**
   * Field 5, at slot 4 + 2 * 5 = 14.
   */
  public boolean optional() { int o = __offset(14); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }

  public static int createFBMemberExpression(FlatBufferBuilder builder,
      byte objectType,
      int objectOffset,
      byte propertyType,
      int propertyOffset,
      boolean computed,
      boolean optional) {
    throw null;
  }

  public static void startFBMemberExpression(FlatBufferBuilder builder) { throw null; }
  public static void addObjectType(FlatBufferBuilder builder, byte objectType) { throw null; }
  public static void addObject(FlatBufferBuilder builder, int objectOffset) { throw null; }
  public static void addPropertyType(FlatBufferBuilder builder, byte propertyType) { throw null; }
  public static void addProperty(FlatBufferBuilder builder, int propertyOffset) { throw null; }
  public static void addComputed(FlatBufferBuilder builder, boolean computed) { throw null; }
  public static void addOptional(FlatBufferBuilder builder, boolean optional) { throw null; }
  public static int endFBMemberExpression(FlatBufferBuilder builder) {
    throw null;
  }
  @SdkMark(code=111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBMemberExpression get(int j) { return get(new FBMemberExpression(), j); }
    /**
     * Follows the offset stored in element j to its table. j must be below the vector's length.
     */
    public FBMemberExpression get(FBMemberExpression obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
  public FBMemberExpressionT unpack() {
    FBMemberExpressionT _o = new FBMemberExpressionT();
    unpackTo(_o);
    return _o;
  }
  /**
   * Fills the caller's object in place: both unions are replaced with new FBExpressionUnion
   * instances, while the flags come straight from the accessors.
   */
  public void unpackTo(FBMemberExpressionT _o) {
    FBExpressionUnion _oobject = new FBExpressionUnion();
    byte _oobjectType = objectType();
    _oobject.setType(_oobjectType);
    Table _oobjectValue;
    // Type codes 1 to 9 select the table class to read, and each child is unpacked into its own
    // object form.
    switch (_oobjectType) {
      case 1: _oobjectValue = object(new FBIdentifier()); _oobject.setValue(_oobjectValue != null ? ((FBIdentifier) _oobjectValue).unpack() : null); break;
      case 2: _oobjectValue = object(new FBUnaryExpression()); _oobject.setValue(_oobjectValue != null ? ((FBUnaryExpression) _oobjectValue).unpack() : null); break;
      case 3: _oobjectValue = object(new FBUpdateExpression()); _oobject.setValue(_oobjectValue != null ? ((FBUpdateExpression) _oobjectValue).unpack() : null); break;
      case 4: _oobjectValue = object(new FBBinaryExpression()); _oobject.setValue(_oobjectValue != null ? ((FBBinaryExpression) _oobjectValue).unpack() : null); break;
      case 5: _oobjectValue = object(new FBLogicalExpression()); _oobject.setValue(_oobjectValue != null ? ((FBLogicalExpression) _oobjectValue).unpack() : null); break;
      // A nested member expression recurses into this same method, one level per nesting in the
      // buffer.
      case 6: _oobjectValue = object(new FBMemberExpression()); _oobject.setValue(_oobjectValue != null ? ((FBMemberExpression) _oobjectValue).unpack() : null); break;
      case 7: _oobjectValue = object(new FBConditionalExpression()); _oobject.setValue(_oobjectValue != null ? ((FBConditionalExpression) _oobjectValue).unpack() : null); break;
      case 8: _oobjectValue = object(new FBCallExpression()); _oobject.setValue(_oobjectValue != null ? ((FBCallExpression) _oobjectValue).unpack() : null); break;
      case 9: _oobjectValue = object(new FBLiteral()); _oobject.setValue(_oobjectValue != null ? ((FBLiteral) _oobjectValue).unpack() : null); break;
      // Type 0 and any code above 9 leave the union with only its type set and setValue uncalled.
      default: break;
    }
    _o.setObject(_oobject);
    FBExpressionUnion _oproperty = new FBExpressionUnion();
    byte _opropertyType = propertyType();
    _oproperty.setType(_opropertyType);
    Table _opropertyValue;
    // Same dispatch as for the object operand, applied to the property type and value slots.
    switch (_opropertyType) {
      case 1: _opropertyValue = property(new FBIdentifier()); _oproperty.setValue(_opropertyValue != null ? ((FBIdentifier) _opropertyValue).unpack() : null); break;
      case 2: _opropertyValue = property(new FBUnaryExpression()); _oproperty.setValue(_opropertyValue != null ? ((FBUnaryExpression) _opropertyValue).unpack() : null); break;
      case 3: _opropertyValue = property(new FBUpdateExpression()); _oproperty.setValue(_opropertyValue != null ? ((FBUpdateExpression) _opropertyValue).unpack() : null); break;
      case 4: _opropertyValue = property(new FBBinaryExpression()); _oproperty.setValue(_opropertyValue != null ? ((FBBinaryExpression) _opropertyValue).unpack() : null); break;
      case 5: _opropertyValue = property(new FBLogicalExpression()); _oproperty.setValue(_opropertyValue != null ? ((FBLogicalExpression) _opropertyValue).unpack() : null); break;
      case 6: _opropertyValue = property(new FBMemberExpression()); _oproperty.setValue(_opropertyValue != null ? ((FBMemberExpression) _opropertyValue).unpack() : null); break;
      case 7: _opropertyValue = property(new FBConditionalExpression()); _oproperty.setValue(_opropertyValue != null ? ((FBConditionalExpression) _opropertyValue).unpack() : null); break;
      case 8: _opropertyValue = property(new FBCallExpression()); _oproperty.setValue(_opropertyValue != null ? ((FBCallExpression) _opropertyValue).unpack() : null); break;
      case 9: _opropertyValue = property(new FBLiteral()); _oproperty.setValue(_opropertyValue != null ? ((FBLiteral) _opropertyValue).unpack() : null); break;
      default: break;
    }
    _o.setProperty(_oproperty);
    _o.setComputed(computed());
    _o.setOptional(optional());
  }
  public static int pack(FlatBufferBuilder builder, FBMemberExpressionT _o) {
    // A null object packs to offset 0.
    if (_o == null) return 0;
    // A null union yields type 0, matching what a reader sees for an absent type field.
    byte _object_type = _o.getObject() == null ? (byte)0 : _o.getObject().getType();
    // Both unions are packed before createFBMemberExpression, since a table can only refer to
    // children whose offsets already exist in the builder.
    int _object = _o.getObject() == null ? 0 : FBExpressionUnion.pack(builder, _o.getObject());
    byte _property_type = _o.getProperty() == null ? (byte)0 : _o.getProperty().getType();
    int _property = _o.getProperty() == null ? 0 : FBExpressionUnion.pack(builder, _o.getProperty());
    // The flags pass through unchanged, and false matches what a reader sees when the field is
    // absent.
    boolean _computed = _o.getComputed();
    boolean _optional = _o.getOptional();
    return createFBMemberExpression(
      builder,
      _object_type,
      _object,
      _property_type,
      _property,
      _computed,
      _optional);
  }
}
