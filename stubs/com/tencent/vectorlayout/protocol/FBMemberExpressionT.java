// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBMemberExpression, in the shape of flatc's object API: one field per
 * table field, filled by FBMemberExpression.unpackTo and read back by FBMemberExpression.pack.
 */
public class FBMemberExpressionT {
  private FBExpressionUnion object;
  private FBExpressionUnion property;
  private boolean computed;
  private boolean optional;

  public FBExpressionUnion getObject() { return object; }

  public void setObject(FBExpressionUnion object) { this.object = object; }

  public FBExpressionUnion getProperty() { return property; }

  public void setProperty(FBExpressionUnion property) { this.property = property; }

  public boolean getComputed() { return computed; }

  public void setComputed(boolean computed) { this.computed = computed; }

  public boolean getOptional() { return optional; }

  public void setOptional(boolean optional) { this.optional = optional; }

  public FBMemberExpressionT() {
    this.object = null;
    this.property = null;
    this.computed = false;
    this.optional = false;
  }
}
