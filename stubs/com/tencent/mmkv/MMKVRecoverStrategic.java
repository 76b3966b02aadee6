// Stand-in for Tencent MMKV's recovery choice for an unreadable file (com.tencent:mmkv; see MMKV.java
// for why it stands in): the stand-in only discards.
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    OnErrorDiscard
}
