/*
 * Reads one attribute stored as a FlatBuffers table with three fields: an optional raw string, a
 * one-byte type tag, and a union value whose table type is chosen by the tag. unpackTo copies the
 * string and builds an FBAttributeValueUnion. It reads the tag, creates the matching value view,
 * lets attr position that view on the union's target, and stores the view's unpacked form. pack
 * takes the tag back from the union object and passes the packed value's offset to
 * createFBAttribute. Vector gives indexed access to lists of these tables.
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
public final class FBAttribute extends Table {
  static { SdkLoadIndicator_111.trigger(); }

  public static void ValidateVersion() { Constants.FLATBUFFERS_1_12_0(); }
  public static FBAttribute getRootAsFBAttribute(ByteBuffer _bb) { return getRootAsFBAttribute(_bb, new FBAttribute()); }
  /**
   * Sets little-endian order and resolves the root offset relative to the buffer's position, the
   * same way as the other root readers.
   */
  public static FBAttribute getRootAsFBAttribute(ByteBuffer _bb, FBAttribute obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public FBAttribute __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * __string decodes the UTF-8 bytes at the offset in slot 4 into a new String, or returns null
   * when the field is absent.
   */
  public String raw() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Gives the raw string's bytes as a buffer view with element size 1, without decoding them. It
   * returns null when the field is absent.
   */
  public ByteBuffer rawAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer rawInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  /**
   * Returns 0 when the field is absent, so a missing tag cannot be told apart from tag 0.
   * unpackTo's switch sends both to its default branch.
   */
  public byte attrType() { int o = __offset(6); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * __union re-points obj at the table that the union offset refers to and returns that same obj.
   * The caller must therefore pass a view of the type that attrType names.
   */
  public Table attr(Table obj) { int o = __offset(8); return o != 0 ? __union(obj, o + bb_pos) : null; }

  public static void startFBAttribute(FlatBufferBuilder builder) { throw null; }
  public static void addRaw(FlatBufferBuilder builder, int rawOffset) { throw null; }
  public static void addAttrType(FlatBufferBuilder builder, byte attrType) { throw null; }
  public static void addAttr(FlatBufferBuilder builder, int attrOffset) { throw null; }
  public static int endFBAttribute(FlatBufferBuilder builder) {
    throw null;
  }

  public static int createFBAttribute(FlatBufferBuilder builder, int rawOffset, byte attrType, int attrOffset) {
    throw null;
  }

  @SdkMark(code = 111)
  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public FBAttribute get(int j) { return get(new FBAttribute(), j); }
    /**
     * Re-points obj at element j by following the j-th stored offset. j is not checked against the
     * vector's length.
     */
    public FBAttribute get(FBAttribute obj, int j) {  return obj.__assign(__indirect(__element(j), bb), bb); }
  }
  public static int pack(FlatBufferBuilder builder, FBAttributeT _o) {
    // A null attribute packs to offset 0, which the parent treats as an absent field.
    if (_o == null) return 0;
    int _raw = 0; if (_o.getRaw() != null) { throw null; }
    // With no union value the tag is 0. Otherwise the tag comes from the union object itself, so
    // the tag and the packed value come from the same source.
    byte _attrType = _o.getAttr() == null ? (byte) 0 : _o.getAttr().getType();
    int _attr = _o.getAttr() == null ? 0 : FBAttributeValueUnion.pack(builder, _o.getAttr());
    return createFBAttribute(
      builder,
      _raw,
      _attrType,
      _attr);
  }
  public FBAttributeT unpack() {
    FBAttributeT _o = new FBAttributeT();
    unpackTo(_o);
    return _o;
  }
  public void unpackTo(FBAttributeT _o) {
    // The string is copied as is, and it is null when the field is absent.
    _o.setRaw(raw());
    FBAttributeValueUnion _oAttr = new FBAttributeValueUnion();
    _oAttr.setType(attrType());
    // The case order does not matter, because each tag maps to exactly one value table type. For
    // example, tag 5 reads an FBLengthUnitValue and tag 9 reads an FBColorValue.
    switch (_oAttr.getType()) {
      case 5: 
        // The cast holds because attr returns the object passed in. The value is null only when
        // the tag is set but the union field itself is absent.
        FBLengthUnitValue _vFBLengthUnitValue = (FBLengthUnitValue)attr(new FBLengthUnitValue());
        _oAttr.setValue(_vFBLengthUnitValue != null ? _vFBLengthUnitValue.unpack() : null);
        break;
      case 16: 
        FBTransitionValue _vFBTransitionValue = (FBTransitionValue)attr(new FBTransitionValue());
        _oAttr.setValue(_vFBTransitionValue != null ? _vFBTransitionValue.unpack() : null);
        break;
      case 11: 
        FBInsetsValue _vFBInsetsValue = (FBInsetsValue)attr(new FBInsetsValue());
        _oAttr.setValue(_vFBInsetsValue != null ? _vFBInsetsValue.unpack() : null);
        break;
      case 7: 
        FBBackgroundImageValue _vFBBackgroundImageValue = (FBBackgroundImageValue)attr(new FBBackgroundImageValue());
        _oAttr.setValue(_vFBBackgroundImageValue != null ? _vFBBackgroundImageValue.unpack() : null);
        break;
      case 3: 
        FBNumberValue _vFBNumberValue = (FBNumberValue)attr(new FBNumberValue());
        _oAttr.setValue(_vFBNumberValue != null ? _vFBNumberValue.unpack() : null);
        break;
      case 14: 
        FBTimeUnitValue _vFBTimeUnitValue = (FBTimeUnitValue)attr(new FBTimeUnitValue());
        _oAttr.setValue(_vFBTimeUnitValue != null ? _vFBTimeUnitValue.unpack() : null);
        break;
      case 15: 
        FBTransformValue _vFBTransformValue = (FBTransformValue)attr(new FBTransformValue());
        _oAttr.setValue(_vFBTransformValue != null ? _vFBTransformValue.unpack() : null);
        break;
      case 12: 
        FBPointValue _vFBPointValue = (FBPointValue)attr(new FBPointValue());
        _oAttr.setValue(_vFBPointValue != null ? _vFBPointValue.unpack() : null);
        break;
      case 4: 
        FBFractionValue _vFBFractionValue = (FBFractionValue)attr(new FBFractionValue());
        _oAttr.setValue(_vFBFractionValue != null ? _vFBFractionValue.unpack() : null);
        break;
      case 17: 
        FBTransformOriginValue _vFBTransformOriginValue = (FBTransformOriginValue)attr(new FBTransformOriginValue());
        _oAttr.setValue(_vFBTransformOriginValue != null ? _vFBTransformOriginValue.unpack() : null);
        break;
      case 9: 
        FBColorValue _vFBColorValue = (FBColorValue)attr(new FBColorValue());
        _oAttr.setValue(_vFBColorValue != null ? _vFBColorValue.unpack() : null);
        break;
      case 8: 
        FBShadowAttributeValue _vFBShadowAttributeValue = (FBShadowAttributeValue)attr(new FBShadowAttributeValue());
        _oAttr.setValue(_vFBShadowAttributeValue != null ? _vFBShadowAttributeValue.unpack() : null);
        break;
      case 2: 
        FBCalcValue _vFBCalcValue = (FBCalcValue)attr(new FBCalcValue());
        _oAttr.setValue(_vFBCalcValue != null ? _vFBCalcValue.unpack() : null);
        break;
      case 6: 
        FBVarValue _vFBVarValue = (FBVarValue)attr(new FBVarValue());
        _oAttr.setValue(_vFBVarValue != null ? _vFBVarValue.unpack() : null);
        break;
      case 1: 
        FBUnknownValue _vFBUnknownValue = (FBUnknownValue)attr(new FBUnknownValue());
        _oAttr.setValue(_vFBUnknownValue != null ? _vFBUnknownValue.unpack() : null);
        break;
      case 10: 
        FBStringAttributeValue _vFBStringAttributeValue = (FBStringAttributeValue)attr(new FBStringAttributeValue());
        _oAttr.setValue(_vFBStringAttributeValue != null ? _vFBStringAttributeValue.unpack() : null);
        break;
      case 13: 
        FBBorderInfoValue _vFBBorderInfoValue = (FBBorderInfoValue)attr(new FBBorderInfoValue());
        _oAttr.setValue(_vFBBorderInfoValue != null ? _vFBBorderInfoValue.unpack() : null);
        break;
      // Tag 0, and any tag not listed here, leaves the value unset, so the union carries only its
      // tag.
      default: break;
    }
    // The union is attached even when no value was set, so setAttr is always called with a
    // non-null union.
    _o.setAttr(_oAttr);
  }
}
