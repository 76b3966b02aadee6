// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCssKeyframes, in the shape of flatc's object API: one field per
 * table field, filled by FBCssKeyframes.unpackTo and read back by FBCssKeyframes.pack.
 */
public class FBCssKeyframesT {
  private String name;
  private FBCssKeyframeT[] frames;

  public String getName() { return name; }

  public void setName(String name) { this.name = name; }

  public FBCssKeyframeT[] getFrames() { return frames; }

  public void setFrames(FBCssKeyframeT[] frames) { this.frames = frames; }

  public FBCssKeyframesT() {
    this.name = null;
    this.frames = null;
  }
}
