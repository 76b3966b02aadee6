// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBTDFCssKeyFrame, in the shape of flatc's object API: one field per
 * table field, filled by FBTDFCssKeyFrame.unpackTo and read back by FBTDFCssKeyFrame.pack.
 */
public class FBTDFCssKeyFrameT {
  private FBKeyAttributeT[] properties;
  private int[] progresses;

  public FBKeyAttributeT[] getProperties() { return properties; }

  public void setProperties(FBKeyAttributeT[] properties) { this.properties = properties; }

  public int[] getProgresses() { return progresses; }

  public void setProgresses(int[] progresses) { this.progresses = progresses; }

  public FBTDFCssKeyFrameT() {
    this.properties = null;
    this.progresses = null;
  }
}
