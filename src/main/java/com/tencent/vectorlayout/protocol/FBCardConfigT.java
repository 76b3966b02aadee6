package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCardConfig, in the shape of flatc's object API: one field per
 * table field, filled by FBCardConfig.unpackTo and read back by FBCardConfig.pack.
 */
public class FBCardConfigT {
  private FBSizeInfoPairT[] sizeParis;

  public FBSizeInfoPairT[] getSizeParis() { return sizeParis; }

  public void setSizeParis(FBSizeInfoPairT[] sizeParis) { this.sizeParis = sizeParis; }

  public FBCardConfigT() {
    this.sizeParis = null;
  }
}
