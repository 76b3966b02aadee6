// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBFractionValue, in the shape of flatc's object API: one field per
 * table field, filled by FBFractionValue.unpackTo and read back by FBFractionValue.pack.
 */
public class FBFractionValueT {
  private int numerator;
  private int denominator;

  public int getNumerator() { return numerator; }

  public void setNumerator(int numerator) { this.numerator = numerator; }

  public int getDenominator() { return denominator; }

  public void setDenominator(int denominator) { this.denominator = denominator; }

  public FBFractionValueT() {
    this.numerator = 0;
    this.denominator = 0;
  }
}
