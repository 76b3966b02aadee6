// Stand-in for the RAFT standard interfaces (com.tencent.raft.standard, the service interfaces the
// RDelivery SDK is handed; no registry serves them): file services (unzipFileAtPath:
// unpack an archive into a folder, answering a result code).
package com.tencent.raft.standard.file;

public interface IRFile {
    int unzipFileAtPath(String path, String destination, boolean overwrite, String password);
}
