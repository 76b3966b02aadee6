// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBTDFScript, in the shape of flatc's object API: one field per
 * table field, filled by FBTDFScript.unpackTo and read back by FBTDFScript.pack.
 */
public class FBTDFScriptT {
  private String script;
  private String path;

  public String getScript() { return script; }

  public void setScript(String script) { this.script = script; }

  public String getPath() { return path; }

  public void setPath(String path) { this.path = path; }

  public FBTDFScriptT() {
    this.script = null;
    this.path = null;
  }
}
