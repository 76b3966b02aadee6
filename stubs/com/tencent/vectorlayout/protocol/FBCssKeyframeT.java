// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCssKeyframe, in the shape of flatc's object API: one field per
 * table field, filled by FBCssKeyframe.unpackTo and read back by FBCssKeyframe.pack.
 */
public class FBCssKeyframeT {
  private int progress;
  private FBCssRuleT action;

  public int getProgress() { return progress; }

  public void setProgress(int progress) { this.progress = progress; }

  public FBCssRuleT getAction() { return action; }

  public void setAction(FBCssRuleT action) { this.action = action; }

  public FBCssKeyframeT() {
    this.progress = 0;
    this.action = null;
  }
}
