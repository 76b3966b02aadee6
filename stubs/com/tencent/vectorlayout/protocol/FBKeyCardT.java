// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBKeyCard, in the shape of flatc's object API: one field per
 * table field, filled by FBKeyCard.unpackTo and read back by FBKeyCard.pack.
 */
public class FBKeyCardT {
  private String key;
  private FBTDFCardT card;

  public String getKey() { return key; }

  public void setKey(String key) { this.key = key; }

  public FBTDFCardT getCard() { return card; }

  public void setCard(FBTDFCardT card) { this.card = card; }

  public FBKeyCardT() {
    this.key = null;
    this.card = null;
  }
}
