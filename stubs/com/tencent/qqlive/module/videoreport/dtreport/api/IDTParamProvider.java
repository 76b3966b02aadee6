// Stand-in for the DT report SDK's IDTParamProvider (com.tencent.qqlive videoreport, no registry serves it): the
// public parameters the app supplies to the SDK (ReportParamProvider).
package com.tencent.qqlive.module.videoreport.dtreport.api;

import java.util.Map;

public interface IDTParamProvider {
    String getAccountID();
    String getActiveInfo();
    String getAdCode();
    String getCallFrom();
    String getCallScheme();
    String getFactoryChannelId();
    String getGuid();
    String getMainLogin();
    String getModifyChannelId();
    String getOaid();
    String getOmgbzid();
    String getQQ();
    String getQQOpenID();
    String getSIMType();
    int getStartType();
    String getTid();
    String getWbOpenID();
    String getWxOpenID();
    String getWxUnionID();
    void setEventDynamicParams(String eid, Map<String, Object> params);
    void setNonRealtimePublicDynamicParams(Map<String, Object> params);
    void setRealtimePublicDynamicParams(Map<String, Object> params);
}
