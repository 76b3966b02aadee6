/*
 * Defines Builder, an eight-field protobuf message on the MessageEncoder base. It holds a name, an
 * int64 time, four floats for cpu and memory, and two int32 thread counts, with foreground and
 * background values in separately numbered fields. writeTo writes fields 1 to 8 in number order
 * and skips zero numbers. mergeFieldFrom sets each field from its full wire tag, and an unknown
 * tag returns false.
 */
package com.zaltatro.common.datacollect.senter.vo.nano;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

import message.MessageEncoder;

/**
 * Page resource record of the monitor: cpu, memory and threads in foreground and background.
 */
public final class MonitorPageInfoVo {

    /**
     * The outer class is a namespace for the nested message and has no instances.
     */
    private MonitorPageInfoVo() {
    }

    /** One page resource record. */
    public static final class Builder extends MessageEncoder {
        public String name = "";
        public float foregroundCpu = 0F;
        public long time = 0L;
        public float backgroundCpu = 0F;
        public float foregroundMemory = 0F;
        public float backgroundMemory = 0F;
        public int foregroundThreads = 0;
        public int backgroundThreads = 0;

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            writeString(output, 1, name);
            // The float fields compare bit patterns, so +0.0f is dropped while -0.0f and NaN are
            // sent.
            if (Float.floatToIntBits(foregroundCpu) != 0) output.writeFloat(2, foregroundCpu);
            if (time != 0L) output.writeInt64(3, time);
            if (Float.floatToIntBits(backgroundCpu) != 0) output.writeFloat(4, backgroundCpu);
            if (Float.floatToIntBits(foregroundMemory) != 0) output.writeFloat(5, foregroundMemory);
            if (Float.floatToIntBits(backgroundMemory) != 0) output.writeFloat(6, backgroundMemory);
            // The thread counts are int32 varints; a count such as 40 takes one byte after its
            // key, while any negative count takes ten.
            if (foregroundThreads != 0) output.writeInt32(7, foregroundThreads);
            if (backgroundThreads != 0) output.writeInt32(8, backgroundThreads);
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            // The tag is field*8 plus the wire type. 10 is the name (1*8+2). 21, 37, 45 and 53 are
            // floats in fields 2, 4, 5 and 6 (wire type 5). 24, 56 and 64 are varints in fields 3,
            // 7 and 8.
            switch (tag) {
                case 10:
                    name = input.readString();
                    return true;
                case 21:
                    foregroundCpu = input.readFloat();
                    return true;
                case 24:
                    time = input.readInt64();
                    return true;
                case 37:
                    backgroundCpu = input.readFloat();
                    return true;
                case 45:
                    foregroundMemory = input.readFloat();
                    return true;
                case 53:
                    backgroundMemory = input.readFloat();
                    return true;
                case 56:
                    foregroundThreads = input.readInt32();
                    return true;
                case 64:
                    backgroundThreads = input.readInt32();
                    return true;
                default:
                    return false;
            }
        }
    }
}
