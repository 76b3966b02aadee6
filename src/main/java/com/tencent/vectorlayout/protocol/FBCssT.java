package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCss, in the shape of flatc's object API: one field per
 * table field, filled by FBCss.unpackTo and read back by FBCss.pack.
 */
public class FBCssT {
  public FBCssT() {
  }
}
