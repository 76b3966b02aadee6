// Stand-in for Tencent MMKV's handler interface (com.tencent:mmkv; see MMKV.java for why it stands
// in): what a store does with a file it cannot read, and where its log lines go.
package com.tencent.mmkv;

public interface MMKVHandler {
    MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID);

    MMKVRecoverStrategic onMMKVFileLengthError(String mmapID);

    boolean wantLogRedirecting();

    void mmkvLog(MMKVLogLevel level, String file, int line, String func, String message);
}
