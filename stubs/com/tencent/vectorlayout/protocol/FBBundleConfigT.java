// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBBundleConfig, in the shape of flatc's object API: one field per
 * table field, filled by FBBundleConfig.unpackTo and read back by FBBundleConfig.pack.
 */
public class FBBundleConfigT {
  private FBCardConfigPairT[] cardConfigs;

  public FBCardConfigPairT[] getCardConfigs() { return cardConfigs; }

  public void setCardConfigs(FBCardConfigPairT[] cardConfigs) { this.cardConfigs = cardConfigs; }

  public FBBundleConfigT() {
    this.cardConfigs = null;
  }
}
