// Stand-in for the VectorLayout protocol's FlatBuffers object-API class that the tree does not hold (no registry
// serves VectorLayout): the fields each table reader's unpackTo sets and pack reads, in flatc's object-API shape.
package com.tencent.vectorlayout.protocol;

/**
 * Object form of the FlatBuffers table FBReportInfo, in the shape of flatc's object API: one field per
 * table field, filled by FBReportInfo.unpackTo and read back by FBReportInfo.pack.
 */
public class FBReportInfoT {
  private String reportPageId;
  private String reportPageParams;
  private String reportPagePolicy;
  private String reportId;
  private String reportParams;
  private String reportPolicy;
  private String reportReuseId;
  private String vlrId;
  private String vlrPath;

  public String getReportPageId() { return reportPageId; }

  public void setReportPageId(String reportPageId) { this.reportPageId = reportPageId; }

  public String getReportPageParams() { return reportPageParams; }

  public void setReportPageParams(String reportPageParams) { this.reportPageParams = reportPageParams; }

  public String getReportPagePolicy() { return reportPagePolicy; }

  public void setReportPagePolicy(String reportPagePolicy) { this.reportPagePolicy = reportPagePolicy; }

  public String getReportId() { return reportId; }

  public void setReportId(String reportId) { this.reportId = reportId; }

  public String getReportParams() { return reportParams; }

  public void setReportParams(String reportParams) { this.reportParams = reportParams; }

  public String getReportPolicy() { return reportPolicy; }

  public void setReportPolicy(String reportPolicy) { this.reportPolicy = reportPolicy; }

  public String getReportReuseId() { return reportReuseId; }

  public void setReportReuseId(String reportReuseId) { this.reportReuseId = reportReuseId; }

  public String getVlrId() { return vlrId; }

  public void setVlrId(String vlrId) { this.vlrId = vlrId; }

  public String getVlrPath() { return vlrPath; }

  public void setVlrPath(String vlrPath) { this.vlrPath = vlrPath; }

  public FBReportInfoT() {
    this.reportPageId = null;
    this.reportPageParams = null;
    this.reportPagePolicy = null;
    this.reportId = null;
    this.reportParams = null;
    this.reportPolicy = null;
    this.reportReuseId = null;
    this.vlrId = null;
    this.vlrPath = null;
  }
}
