// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBCard, in the shape of flatc's object API: one field per
 * table field, filled by FBCard.unpackTo and read back by FBCard.pack.
 */
public class FBCardT {
  private int ver;
  private FBNodeT node;
  private FBCssT css;
  private FBDataT data;
  private FBPropsT props;
  private FBScriptT script;
  private FBKeyValueT[] components;
  private FBTDFCardT tdfCard;

  public int getVer() { return ver; }

  public void setVer(int ver) { this.ver = ver; }

  public FBNodeT getNode() { return node; }

  public void setNode(FBNodeT node) { this.node = node; }

  public FBCssT getCss() { return css; }

  public void setCss(FBCssT css) { this.css = css; }

  public FBDataT getData() { return data; }

  public void setData(FBDataT data) { this.data = data; }

  public FBPropsT getProps() { return props; }

  public void setProps(FBPropsT props) { this.props = props; }

  public FBScriptT getScript() { return script; }

  public void setScript(FBScriptT script) { this.script = script; }

  public FBKeyValueT[] getComponents() { return components; }

  public void setComponents(FBKeyValueT[] components) { this.components = components; }

  public FBTDFCardT getTdfCard() { return tdfCard; }

  public void setTdfCard(FBTDFCardT tdfCard) { this.tdfCard = tdfCard; }

  public FBCardT() {
    this.ver = 0;
    this.node = null;
    this.css = null;
    this.data = null;
    this.props = null;
    this.script = null;
    this.components = null;
    this.tdfCard = null;
  }
}
