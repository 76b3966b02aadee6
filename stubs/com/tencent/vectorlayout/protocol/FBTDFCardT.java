// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBTDFCard, in the shape of flatc's object API: one field per
 * table field, filled by FBTDFCard.unpackTo and read back by FBTDFCard.pack.
 */
public class FBTDFCardT {
  private FBTDFScriptT script;
  private byte[] renderData;
  private byte[] props;
  private FBStyleSheetT styleSheet;
  private FBTDFNodeT dom;
  private FBKeyCardT[] dependencies;
  private FBKeyExprT[] expression;
  private String filePath;
  private int[] scriptByteCode;
  private String scriptByteCodeVersion;

  public FBTDFScriptT getScript() { return script; }

  public void setScript(FBTDFScriptT script) { this.script = script; }

  public byte[] getRenderData() { return renderData; }

  public void setRenderData(byte[] renderData) { this.renderData = renderData; }

  public byte[] getProps() { return props; }

  public void setProps(byte[] props) { this.props = props; }

  public FBStyleSheetT getStyleSheet() { return styleSheet; }

  public void setStyleSheet(FBStyleSheetT styleSheet) { this.styleSheet = styleSheet; }

  public FBTDFNodeT getDom() { return dom; }

  public void setDom(FBTDFNodeT dom) { this.dom = dom; }

  public FBKeyCardT[] getDependencies() { return dependencies; }

  public void setDependencies(FBKeyCardT[] dependencies) { this.dependencies = dependencies; }

  public FBKeyExprT[] getExpression() { return expression; }

  public void setExpression(FBKeyExprT[] expression) { this.expression = expression; }

  public String getFilePath() { return filePath; }

  public void setFilePath(String filePath) { this.filePath = filePath; }

  public int[] getScriptByteCode() { return scriptByteCode; }

  public void setScriptByteCode(int[] scriptByteCode) { this.scriptByteCode = scriptByteCode; }

  public String getScriptByteCodeVersion() { return scriptByteCodeVersion; }

  public void setScriptByteCodeVersion(String scriptByteCodeVersion) { this.scriptByteCodeVersion = scriptByteCodeVersion; }

  public FBTDFCardT() {
    this.script = null;
    this.renderData = null;
    this.props = null;
    this.styleSheet = null;
    this.dom = null;
    this.dependencies = null;
    this.expression = null;
    this.filePath = null;
    this.scriptByteCode = null;
    this.scriptByteCodeVersion = null;
  }
}
