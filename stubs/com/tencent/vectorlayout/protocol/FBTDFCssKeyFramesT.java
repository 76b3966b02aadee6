// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBTDFCssKeyFrames, in the shape of flatc's object API: one field per
 * table field, filled by FBTDFCssKeyFrames.unpackTo and read back by FBTDFCssKeyFrames.pack.
 */
public class FBTDFCssKeyFramesT {
  private String name;
  private FBTDFCssKeyFrameT[] frames;

  public String getName() { return name; }

  public void setName(String name) { this.name = name; }

  public FBTDFCssKeyFrameT[] getFrames() { return frames; }

  public void setFrames(FBTDFCssKeyFrameT[] frames) { this.frames = frames; }

  public FBTDFCssKeyFramesT() {
    this.name = null;
    this.frames = null;
  }
}
