// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * Object form of the FlatBuffers union FBAttributeValue, in the shape of flatc's object API: the type tag
 * (0 = none) and the unpacked table it names. Tags as the readers' unpackTo switches map them:
 * 1 FBUnknownValue, 2 FBCalcValue, 3 FBNumberValue, 4 FBFractionValue, 5 FBLengthUnitValue, 6 FBVarValue, 7 FBBackgroundImageValue, 8 FBShadowAttributeValue, 9 FBColorValue, 10 FBStringAttributeValue, 11 FBInsetsValue, 12 FBPointValue, 13 FBBorderInfoValue, 14 FBTimeUnitValue, 15 FBTransformValue, 16 FBTransitionValue, 17 FBTransformOriginValue.
 */
public class FBAttributeValueUnion {
  private byte type;
  private Object value;

  public byte getType() { return type; }

  public void setType(byte type) { this.type = type; }

  public Object getValue() { return value; }

  public void setValue(Object value) { this.value = value; }

  public FBAttributeValueUnion() {
    this.type = 0;
    this.value = null;
  }

  public FBUnknownValueT asFBUnknownValue() { return (FBUnknownValueT) value; }

  public FBCalcValueT asFBCalcValue() { return (FBCalcValueT) value; }

  public FBNumberValueT asFBNumberValue() { return (FBNumberValueT) value; }

  public FBFractionValueT asFBFractionValue() { return (FBFractionValueT) value; }

  public FBLengthUnitValueT asFBLengthUnitValue() { return (FBLengthUnitValueT) value; }

  public FBVarValueT asFBVarValue() { return (FBVarValueT) value; }

  public FBBackgroundImageValueT asFBBackgroundImageValue() { return (FBBackgroundImageValueT) value; }

  public FBShadowAttributeValueT asFBShadowAttributeValue() { return (FBShadowAttributeValueT) value; }

  public FBColorValueT asFBColorValue() { return (FBColorValueT) value; }

  public FBStringAttributeValueT asFBStringAttributeValue() { return (FBStringAttributeValueT) value; }

  public FBInsetsValueT asFBInsetsValue() { return (FBInsetsValueT) value; }

  public FBPointValueT asFBPointValue() { return (FBPointValueT) value; }

  public FBBorderInfoValueT asFBBorderInfoValue() { return (FBBorderInfoValueT) value; }

  public FBTimeUnitValueT asFBTimeUnitValue() { return (FBTimeUnitValueT) value; }

  public FBTransformValueT asFBTransformValue() { return (FBTransformValueT) value; }

  public FBTransitionValueT asFBTransitionValue() { return (FBTransitionValueT) value; }

  public FBTransformOriginValueT asFBTransformOriginValue() { return (FBTransformOriginValueT) value; }

  /** Packs the value by its tag; tag 0 or an unknown tag packs to offset 0 (no value). */
  public static int pack(FlatBufferBuilder builder, FBAttributeValueUnion _o) {
    switch (_o.type) {
      case 1: return FBUnknownValue.pack(builder, _o.asFBUnknownValue());
      case 2: return FBCalcValue.pack(builder, _o.asFBCalcValue());
      case 3: return FBNumberValue.pack(builder, _o.asFBNumberValue());
      case 4: return FBFractionValue.pack(builder, _o.asFBFractionValue());
      case 5: return FBLengthUnitValue.pack(builder, _o.asFBLengthUnitValue());
      case 6: return FBVarValue.pack(builder, _o.asFBVarValue());
      case 7: return FBBackgroundImageValue.pack(builder, _o.asFBBackgroundImageValue());
      case 8: return FBShadowAttributeValue.pack(builder, _o.asFBShadowAttributeValue());
      case 9: return FBColorValue.pack(builder, _o.asFBColorValue());
      case 10: return FBStringAttributeValue.pack(builder, _o.asFBStringAttributeValue());
      case 11: return FBInsetsValue.pack(builder, _o.asFBInsetsValue());
      case 12: return FBPointValue.pack(builder, _o.asFBPointValue());
      case 13: return FBBorderInfoValue.pack(builder, _o.asFBBorderInfoValue());
      case 14: return FBTimeUnitValue.pack(builder, _o.asFBTimeUnitValue());
      case 15: return FBTransformValue.pack(builder, _o.asFBTransformValue());
      case 16: return FBTransitionValue.pack(builder, _o.asFBTransitionValue());
      case 17: return FBTransformOriginValue.pack(builder, _o.asFBTransformOriginValue());
      default: return 0;
    }
  }
}
