// Stand-in for the RAFT standard interfaces (com.tencent.raft.standard, the service interfaces the
// RDelivery SDK is handed; no registry serves them): a log the app may hand to its log
// wrapper.
package com.tencent.raft.standard.log;

public interface IRLog {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
