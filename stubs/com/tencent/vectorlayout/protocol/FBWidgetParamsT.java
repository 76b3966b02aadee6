// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBWidgetParams, in the shape of flatc's object API: one field per
 * table field, filled by FBWidgetParams.unpackTo and read back by FBWidgetParams.pack.
 */
public class FBWidgetParamsT {
  private FBCompiledStyleT compiledStyle;
  private FBPropValuePairT[] dynamicProperties;
  private FBKeyAttributeT[] staticProperties;
  private FBKeyValuePairT[] events;
  private FBKeyValuePairT[] staticDataSet;
  private FBKeyValuePairT[] dynamicDataSet;
  private String tagName;
  private String[] classArray;
  private String id;
  private boolean isDynamicStyle;
  private String identifier;
  private FBCompiledStyleT inlinedStyle;
  private String[] matchedStyles;

  public FBCompiledStyleT getCompiledStyle() { return compiledStyle; }

  public void setCompiledStyle(FBCompiledStyleT compiledStyle) { this.compiledStyle = compiledStyle; }

  public FBPropValuePairT[] getDynamicProperties() { return dynamicProperties; }

  public void setDynamicProperties(FBPropValuePairT[] dynamicProperties) { this.dynamicProperties = dynamicProperties; }

  public FBKeyAttributeT[] getStaticProperties() { return staticProperties; }

  public void setStaticProperties(FBKeyAttributeT[] staticProperties) { this.staticProperties = staticProperties; }

  public FBKeyValuePairT[] getEvents() { return events; }

  public void setEvents(FBKeyValuePairT[] events) { this.events = events; }

  public FBKeyValuePairT[] getStaticDataSet() { return staticDataSet; }

  public void setStaticDataSet(FBKeyValuePairT[] staticDataSet) { this.staticDataSet = staticDataSet; }

  public FBKeyValuePairT[] getDynamicDataSet() { return dynamicDataSet; }

  public void setDynamicDataSet(FBKeyValuePairT[] dynamicDataSet) { this.dynamicDataSet = dynamicDataSet; }

  public String getTagName() { return tagName; }

  public void setTagName(String tagName) { this.tagName = tagName; }

  public String[] getClassArray() { return classArray; }

  public void setClassArray(String[] classArray) { this.classArray = classArray; }

  public String getId() { return id; }

  public void setId(String id) { this.id = id; }

  public boolean getIsDynamicStyle() { return isDynamicStyle; }

  public void setIsDynamicStyle(boolean isDynamicStyle) { this.isDynamicStyle = isDynamicStyle; }

  public String getIdentifier() { return identifier; }

  public void setIdentifier(String identifier) { this.identifier = identifier; }

  public FBCompiledStyleT getInlinedStyle() { return inlinedStyle; }

  public void setInlinedStyle(FBCompiledStyleT inlinedStyle) { this.inlinedStyle = inlinedStyle; }

  public String[] getMatchedStyles() { return matchedStyles; }

  public void setMatchedStyles(String[] matchedStyles) { this.matchedStyles = matchedStyles; }

  public FBWidgetParamsT() {
    this.compiledStyle = null;
    this.dynamicProperties = null;
    this.staticProperties = null;
    this.events = null;
    this.staticDataSet = null;
    this.dynamicDataSet = null;
    this.tagName = null;
    this.classArray = null;
    this.id = null;
    this.isDynamicStyle = false;
    this.identifier = null;
    this.inlinedStyle = null;
    this.matchedStyles = null;
  }
}
