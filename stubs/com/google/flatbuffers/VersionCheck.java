// Stand-in: version check that the app's FlatBuffers fork added (no flatbuffers-java release has it).
// Hands on to the released check, Constants.FLATBUFFERS_1_12_0().
package com.google.flatbuffers;

public final class VersionCheck {
    private VersionCheck() {
    }

    public static void FLATBUFFERS_1_12_0() {
        Constants.FLATBUFFERS_1_12_0();
    }

    public static void check() {
        Constants.FLATBUFFERS_1_12_0();
    }
}
