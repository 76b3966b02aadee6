// Stand-in for the RAFT standard interfaces (com.tencent.raft.standard, the service interfaces the
// RDelivery SDK is handed; no registry serves them): a downloader (no member is called
// by the app).
package com.tencent.raft.standard.net;

public interface IRDownload {
}
