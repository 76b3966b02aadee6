package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBIdentifier, in the shape of flatc's object API: one field per
 * table field, filled by FBIdentifier.unpackTo and read back by FBIdentifier.pack.
 */
public class FBIdentifierT {
  private String name;

  public String getName() { return name; }

  public void setName(String name) { this.name = name; }

  public FBIdentifierT() {
    this.name = null;
  }
}
