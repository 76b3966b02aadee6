// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBTransitionValue, in the shape of flatc's object API: one field per
 * table field, filled by FBTransitionValue.unpackTo and read back by FBTransitionValue.pack.
 */
public class FBTransitionValueT {
  private FBAttributeT property;
  private FBAttributeT duration;
  private FBAttributeT timingFunction;
  private FBAttributeT delay;

  public FBAttributeT getProperty() { return property; }

  public void setProperty(FBAttributeT property) { this.property = property; }

  public FBAttributeT getDuration() { return duration; }

  public void setDuration(FBAttributeT duration) { this.duration = duration; }

  public FBAttributeT getTimingFunction() { return timingFunction; }

  public void setTimingFunction(FBAttributeT timingFunction) { this.timingFunction = timingFunction; }

  public FBAttributeT getDelay() { return delay; }

  public void setDelay(FBAttributeT delay) { this.delay = delay; }

  public FBTransitionValueT() {
    this.property = null;
    this.duration = null;
    this.timingFunction = null;
    this.delay = null;
  }
}
