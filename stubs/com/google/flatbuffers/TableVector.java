// Stand-in: base class of vectors of tables that the app's FlatBuffers fork added (no flatbuffers-java
// release has it). The released BaseVector does the work; this only gives it the fork's name.
package com.google.flatbuffers;

public class TableVector extends BaseVector {
}
