/*
 * Defines Builder, a three-field protobuf message on the MessageEncoder base: a float ratio, a
 * name string and an int64 time. writeTo leaves out zero numbers, and mergeFieldFrom reads each
 * field back by its full wire tag.
 */
package com.zaltatro.common.datacollect.senter.vo.nano;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

import message.MessageEncoder;

/**
 * Battery record of the monitor: share of battery a page used.
 */
public final class MonitorBatteryVo {

    /**
     * The outer class only holds the nested message and has no instances.
     */
    private MonitorBatteryVo() {
    }

    /** One battery record. */
    public static final class Builder extends MessageEncoder {
        public float batteryRatio = 0F;
        public String name = "";
        public long time = 0L;

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Comparing raw bits rather than testing batteryRatio != 0 keeps -0.0f on the wire,
            // because its bits are 0x80000000. Only +0.0f is skipped, and NaN is written too.
            if (Float.floatToIntBits(batteryRatio) != 0) output.writeFloat(1, batteryRatio);
            writeString(output, 2, name);
            if (time != 0L) output.writeInt64(3, time);
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            switch (tag) {
                // 13 is field 1 with wire type 5, fixed 32-bit (1<<3|5), which is how writeFloat
                // encodes a float; tag 18 is field 2 as a string.
                case 13:
                    batteryRatio = input.readFloat();
                    return true;
                case 18:
                    name = input.readString();
                    return true;
                case 24:
                    time = input.readInt64();
                    return true;
                default:
                    return false;
            }
        }
    }
}
