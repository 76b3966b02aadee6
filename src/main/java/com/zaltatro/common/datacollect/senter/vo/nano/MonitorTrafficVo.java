/*
 * Defines Builder, a protobuf message on the MessageEncoder base with a url string, an int64 time,
 * an int32 interval and an int64 byte count as fields 1 to 4. writeTo skips zero numbers.
 * mergeFieldFrom reads each field back by its wire tag and returns false for any tag it does not
 * know.
 */
package com.zaltatro.common.datacollect.senter.vo.nano;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

import message.MessageEncoder;

/**
 * Traffic record of the monitor: url, interval and bytes.
 */
public final class MonitorTrafficVo {

    /**
     * The outer class only groups the nested message and is never instantiated.
     */
    private MonitorTrafficVo() {
    }

    /** One traffic record. */
    public static final class Builder extends MessageEncoder {
        public String url = "";
        public long time = 0L;
        public int interval = 0;
        public long trafficCount = 0L;

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            writeString(output, 1, url);
            if (time != 0L) output.writeInt64(2, time);
            if (interval != 0) output.writeInt32(3, interval);
            // trafficCount is int64, so counts above 2^31-1 survive the round trip. interval is
            // int32, and a negative interval is still written, as a ten-byte sign-extended varint.
            if (trafficCount != 0L) output.writeInt64(4, trafficCount);
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            switch (tag) {
                // 10 is field 1, length-delimited; 16, 24 and 32 are fields 2, 3 and 4 as varints.
                case 10:
                    url = input.readString();
                    return true;
                case 16:
                    time = input.readInt64();
                    return true;
                case 24:
                    interval = input.readInt32();
                    return true;
                case 32:
                    trafficCount = input.readInt64();
                    return true;
                default:
                    return false;
            }
        }
    }
}
