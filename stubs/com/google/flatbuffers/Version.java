// Stand-in: version check that the app's FlatBuffers fork added (no flatbuffers-java release has it).
// Hands on to the released check, Constants.FLATBUFFERS_1_12_0().
package com.google.flatbuffers;

public final class Version {
    private Version() {
    }

    public static void validate() {
        Constants.FLATBUFFERS_1_12_0();
    }
}
