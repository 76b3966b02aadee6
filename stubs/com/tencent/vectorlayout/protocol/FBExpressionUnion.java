// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * Object form of the FlatBuffers union FBExpression, in the shape of flatc's object API: the type tag
 * (0 = none) and the unpacked table it names. Tags as the readers' unpackTo switches map them:
 * 1 FBIdentifier, 2 FBUnaryExpression, 3 FBUpdateExpression, 4 FBBinaryExpression, 5 FBLogicalExpression, 6 FBMemberExpression, 7 FBConditionalExpression, 8 FBCallExpression, 9 FBLiteral.
 */
public class FBExpressionUnion {
  private byte type;
  private Object value;

  public byte getType() { return type; }

  public void setType(byte type) { this.type = type; }

  public Object getValue() { return value; }

  public void setValue(Object value) { this.value = value; }

  public FBExpressionUnion() {
    this.type = 0;
    this.value = null;
  }

  public FBIdentifierT asFBIdentifier() { return (FBIdentifierT) value; }

  public FBUnaryExpressionT asFBUnaryExpression() { return (FBUnaryExpressionT) value; }

  public FBUpdateExpressionT asFBUpdateExpression() { return (FBUpdateExpressionT) value; }

  public FBBinaryExpressionT asFBBinaryExpression() { return (FBBinaryExpressionT) value; }

  public FBLogicalExpressionT asFBLogicalExpression() { return (FBLogicalExpressionT) value; }

  public FBMemberExpressionT asFBMemberExpression() { return (FBMemberExpressionT) value; }

  public FBConditionalExpressionT asFBConditionalExpression() { return (FBConditionalExpressionT) value; }

  public FBCallExpressionT asFBCallExpression() { return (FBCallExpressionT) value; }

  public FBLiteralT asFBLiteral() { return (FBLiteralT) value; }

  /** Packs the value by its tag; tag 0 or an unknown tag packs to offset 0 (no value). */
  public static int pack(FlatBufferBuilder builder, FBExpressionUnion _o) {
    switch (_o.type) {
      case 1: return FBIdentifier.pack(builder, _o.asFBIdentifier());
      case 2: return FBUnaryExpression.pack(builder, _o.asFBUnaryExpression());
      case 3: return FBUpdateExpression.pack(builder, _o.asFBUpdateExpression());
      case 4: return FBBinaryExpression.pack(builder, _o.asFBBinaryExpression());
      case 5: return FBLogicalExpression.pack(builder, _o.asFBLogicalExpression());
      case 6: return FBMemberExpression.pack(builder, _o.asFBMemberExpression());
      case 7: return FBConditionalExpression.pack(builder, _o.asFBConditionalExpression());
      case 8: return FBCallExpression.pack(builder, _o.asFBCallExpression());
      case 9: return FBLiteral.pack(builder, _o.asFBLiteral());
      default: return 0;
    }
  }
}
