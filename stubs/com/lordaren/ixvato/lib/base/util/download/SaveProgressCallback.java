// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): told how many bytes of a download have been saved so far.
package com.lordaren.ixvato.lib.base.util.download;

public interface SaveProgressCallback {
    void onProgress(long savedSize, long totalSize);
}
