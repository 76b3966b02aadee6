// Stand-in for the LDNetDiagno network diagnosis SDK's service, which no registry serves: there is no diagnosis (traceroute/ping) engine here, so execute() finishes at once with no log (null), which TracerouteReport does not report.
package com.trace.service.LDNetDiagnoService;

import android.content.Context;

import java.util.List;

public class LDNetDiagnoService {

    private final LDNetDiagnoListener listener;

    public LDNetDiagnoService(Context context, String carrier, String appCode, String appVersion, String country,
                              String currentCountry, List<String> domains, String dns1, String dns2, String uid,
                              String gateway, Boolean useJNICTrace, LDNetDiagnoListener listener) {
        this.listener = listener;
    }

    public void setIfUseJNICTrace(boolean use) {
    }

    public void execute() {
        if (listener != null) {
            listener.OnNetDiagnoFinished(null);
        }
    }
}
