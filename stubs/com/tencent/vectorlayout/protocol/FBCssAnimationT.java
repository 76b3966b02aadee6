// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCssAnimation, in the shape of flatc's object API: one field per
 * table field, filled by FBCssAnimation.unpackTo and read back by FBCssAnimation.pack.
 */
public class FBCssAnimationT {
  private FBAttributeT animationName;
  private FBAttributeT duration;
  private FBAttributeT delay;
  private FBAttributeT repeatCount;
  private FBAttributeT direction;
  private FBAttributeT timingFunction;
  private FBAttributeT fillMode;
  private FBAttributeT playState;

  public FBAttributeT getAnimationName() { return animationName; }

  public void setAnimationName(FBAttributeT animationName) { this.animationName = animationName; }

  public FBAttributeT getDuration() { return duration; }

  public void setDuration(FBAttributeT duration) { this.duration = duration; }

  public FBAttributeT getDelay() { return delay; }

  public void setDelay(FBAttributeT delay) { this.delay = delay; }

  public FBAttributeT getRepeatCount() { return repeatCount; }

  public void setRepeatCount(FBAttributeT repeatCount) { this.repeatCount = repeatCount; }

  public FBAttributeT getDirection() { return direction; }

  public void setDirection(FBAttributeT direction) { this.direction = direction; }

  public FBAttributeT getTimingFunction() { return timingFunction; }

  public void setTimingFunction(FBAttributeT timingFunction) { this.timingFunction = timingFunction; }

  public FBAttributeT getFillMode() { return fillMode; }

  public void setFillMode(FBAttributeT fillMode) { this.fillMode = fillMode; }

  public FBAttributeT getPlayState() { return playState; }

  public void setPlayState(FBAttributeT playState) { this.playState = playState; }

  public FBCssAnimationT() {
    this.animationName = null;
    this.duration = null;
    this.delay = null;
    this.repeatCount = null;
    this.direction = null;
    this.timingFunction = null;
    this.fillMode = null;
    this.playState = null;
  }
}
