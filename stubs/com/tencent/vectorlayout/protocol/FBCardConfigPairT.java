// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCardConfigPair, in the shape of flatc's object API: one field per
 * table field, filled by FBCardConfigPair.unpackTo and read back by FBCardConfigPair.pack.
 */
public class FBCardConfigPairT {
  private String key;
  private FBCardConfigT cardConfig;

  public String getKey() { return key; }

  public void setKey(String key) { this.key = key; }

  public FBCardConfigT getCardConfig() { return cardConfig; }

  public void setCardConfig(FBCardConfigT cardConfig) { this.cardConfig = cardConfig; }

  public FBCardConfigPairT() {
    this.key = null;
    this.cardConfig = null;
  }
}
