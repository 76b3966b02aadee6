/*
 * Carries certUrl, bizSeq and a numeric type for a risk-validation page request. fromMap copies
 * each value into a new request under its own key, and toMap writes them back the same way.
 */
package com.lordaren.pigeon.api.qmkege.safety;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class RiskValidatePageReq extends BaseRequest {
  public String certUrl;
  public String bizSeq;
  /**
   * Read with getLong and written with pushLong; its allowed values are not checked here.
   */
  public Long type;

  @Override
  public RiskValidatePageReq fromMap(HippyMap params) {
    RiskValidatePageReq riskValidatePageReq = new RiskValidatePageReq();
    riskValidatePageReq.certUrl = params.getString("certUrl");
    riskValidatePageReq.bizSeq = params.getString("bizSeq");
    riskValidatePageReq.type = params.getLong("type");
    return riskValidatePageReq;
  }

  @Override
  public HippyMap toMap() {
    HippyMap params = new HippyMap();
    params.pushString("certUrl", this.certUrl);
    params.pushString("bizSeq", this.bizSeq);
    params.pushLong("type", this.type);
    return params;
  }
}
