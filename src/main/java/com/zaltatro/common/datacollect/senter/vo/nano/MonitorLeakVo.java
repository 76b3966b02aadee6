/*
 * Defines Builder, a two-field protobuf message on the MessageEncoder base with a name string as
 * field 1 and an int64 time as field 2. writeTo encodes it, and mergeFieldFrom decodes it one tag
 * at a time.
 */
package com.zaltatro.common.datacollect.senter.vo.nano;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

import message.MessageEncoder;

/**
 * Leak record of the monitor: leaked object name and time.
 */
public final class MonitorLeakVo {

    private MonitorLeakVo() {
    }

    /** One leak record. */
    public static final class Builder extends MessageEncoder {
        public String name = "";
        public long time = 0L;

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            writeString(output, 1, name);
            // time is written only when nonzero; an absent field 2 decodes to the same 0L default.
            if (time != 0L) output.writeInt64(2, time);
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            switch (tag) {
                // 10 is field 1 as a length-delimited string (1<<3|2), and 16 is field 2 as a
                // varint (2<<3|0).
                case 10:
                    name = input.readString();
                    return true;
                case 16:
                    time = input.readInt64();
                    return true;
                default:
                    return false;
            }
        }
    }
}
