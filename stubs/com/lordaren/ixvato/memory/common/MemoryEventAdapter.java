// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): memory plugin event callbacks (empty defaults, override what is needed).
package com.lordaren.ixvato.memory.common;

public class MemoryEventAdapter {
    public void techReport(int cmd, int keySize, long sizeGt, long duration) {
    }
}
