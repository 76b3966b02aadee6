/*
 * Defines Builder, a protobuf message on the MessageEncoder base holding an int64 time, an int32
 * hash and a stack string as fields 1 to 3. writeTo skips zero numbers and passes the string to
 * the inherited writeString helper. mergeFieldFrom assigns each field by its wire tag, so when a
 * tag repeats the last value read wins.
 */
package com.zaltatro.common.datacollect.senter.vo.nano;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

import message.MessageEncoder;

/**
 * Block (main thread stall) record of the monitor: time, stack hash and stack.
 */
public final class MonitorBlockVo {

    private MonitorBlockVo() {
    }

    /** One block record. */
    public static final class Builder extends MessageEncoder {
        public long time = 0L;
        public int hash = 0;
        public String stack = "";

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (time != 0L) output.writeInt64(1, time);
            // A negative hash is nonzero, so it is written, and as an int32 varint it is
            // sign-extended to ten bytes.
            if (hash != 0) output.writeInt32(2, hash);
            writeString(output, 3, stack);
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            switch (tag) {
                // 8 and 16 are fields 1 and 2 as varints; 26 is field 3, length-delimited (3*8+2).
                case 8:
                    time = input.readInt64();
                    return true;
                case 16:
                    hash = input.readInt32();
                    return true;
                case 26:
                    stack = input.readString();
                    return true;
                default:
                    return false;
            }
        }
    }
}
