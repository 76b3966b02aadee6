// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBNode, in the shape of flatc's object API: one field per
 * table field, filled by FBNode.unpackTo and read back by FBNode.pack.
 */
public class FBNodeT {
  private String type;
  private FBNodeT[] childNodeList;
  private FBKeyValueT[] properties;
  private FBKeyValueT[] controllers;
  private FBKeyValueIntT[] propertyModifiers;

  public String getType() { return type; }

  public void setType(String type) { this.type = type; }

  public FBNodeT[] getChildNodeList() { return childNodeList; }

  public void setChildNodeList(FBNodeT[] childNodeList) { this.childNodeList = childNodeList; }

  public FBKeyValueT[] getProperties() { return properties; }

  public void setProperties(FBKeyValueT[] properties) { this.properties = properties; }

  public FBKeyValueT[] getControllers() { return controllers; }

  public void setControllers(FBKeyValueT[] controllers) { this.controllers = controllers; }

  public FBKeyValueIntT[] getPropertyModifiers() { return propertyModifiers; }

  public void setPropertyModifiers(FBKeyValueIntT[] propertyModifiers) { this.propertyModifiers = propertyModifiers; }

  public FBNodeT() {
    this.type = null;
    this.childNodeList = null;
    this.properties = null;
    this.controllers = null;
    this.propertyModifiers = null;
  }
}
