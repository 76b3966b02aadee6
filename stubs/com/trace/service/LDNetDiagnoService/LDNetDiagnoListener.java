// Stand-in for the LDNetDiagno network diagnosis SDK's listener (com.trace.service.LDNetDiagnoService), which no registry serves: TracerouteReport receives the diagnosis log through it.
package com.trace.service.LDNetDiagnoService;

public interface LDNetDiagnoListener {
    void OnNetDiagnoFinished(String log);

    void OnNetDiagnoUpdated(String log);
}
