/*
 * Immutable report payload describing a page, an element, or both, created only through the nested
 * Builder. Callers set whichever fields apply and call build, which copies the builder's current
 * values into a new instance. The builder can be reused, and later builds see any further changes.
 * Both maps are stored by reference, not copied.
 */
package com.tencent.vectorlayout.vnutil.report;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Map;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class VLReportData {

  public final String pageId;

  public final Map<String, ?> pageParams;

  public final int pagePolicy;

  public final String elementId;

  public final String elementReuseId;

  public final int elementPolicy;

  /**
   * Unlike pageParams, this field is typed with Object values, so it accepts only a Map<String,
   * Object> rather than maps of any value type.
   */
  public final Map<String, Object> elementParams;

  static {
    SdkLoadIndicator_111.trigger();
  }

  private VLReportData(
      @Nullable String pageId, @Nullable Map<String, ?> pageParams, int pagePolicy,
      @Nullable String elementId, @Nullable String elementReuseId, int elementPolicy,
      @Nullable Map<String, Object> elementParams) {
    this.pageId = pageId;
    this.pageParams = pageParams;
    this.pagePolicy = pagePolicy;
    this.elementId = elementId;
    this.elementReuseId = elementReuseId;
    this.elementPolicy = elementPolicy;
    this.elementParams = elementParams;
  }

  /**
   * An element report is one with a non-empty elementId; isPage checks pageId the same way, so one
   * instance can answer true to both checks or to neither.
   */
  public boolean isElement() {
    return !TextUtils.isEmpty(elementId);
  }

  public boolean isPage() {
    return !TextUtils.isEmpty(pageId);
  }

  @Override
  public String toString() {
    return "VLReportData{" +
        "pageId=" + pageId +
        ", pageParams=" + pageParams +
        ", pagePolicy=" + pagePolicy +
        ", elementId=" + elementId +
        ", elementReuseId=" + elementReuseId +
        ", elementPolicy=" + elementPolicy +
        ", elementParams=" + elementParams +
        '}';
  }


  /**
   * VLReportData Builder
   */
  @SdkMark(code = 111)
  public static class Builder {

    private String pageId;

    private Map<String, ?> pageParams;

    private int pagePolicy;

    private String elementId;

    private String elementReuseId;

    private int elementPolicy;

    private Map<String, Object> elementParams;


    /**
     * Unset policies default to 0 and unset ids and maps to null, which isElement and isPage treat
     * as absent.
     */
    public VLReportData build() {
      return new VLReportData(
          pageId, pageParams, pagePolicy,
          elementId, elementReuseId, elementPolicy,
          elementParams);
    }

    public Builder setElementId(String id) {
      elementId = id;
      return this;
    }

    public Builder setElementParams(Map<String, Object> params) {
      elementParams = params;
      return this;
    }

    public Builder setElementPolicy(int policy) {
      elementPolicy = policy;
      return this;
    }

    public Builder setElementReuseId(String reuseId) {
      elementReuseId = reuseId;
      return this;
    }

    public Builder setPageId(String id) {
      pageId = id;
      return this;
    }

    public Builder setPageParams(Map<String, ?> params) {
      pageParams = params;
      return this;
    }

    public Builder setPagePolicy(int policy) {
      pagePolicy = policy;
      return this;
    }

  }

}
