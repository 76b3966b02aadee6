// Stand-in for Tencent MMKV's log levels (com.tencent:mmkv; see MMKV.java for why it stands in).
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
