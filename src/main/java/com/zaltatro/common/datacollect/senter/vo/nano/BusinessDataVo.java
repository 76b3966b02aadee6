/*
 * Hand-written protobuf encoding of one record: writeTo emits fields 1 to 6 as varints, and
 * mergeFieldFrom reads them back by tag, with each case matching one write.
 */
package com.zaltatro.common.datacollect.senter.vo.nano;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

import message.MessageEncoder;

/**
 * Business records (login, register) of data collect.
 */
public final class BusinessDataVo {

    /**
     * Serves only as a namespace for the nested record and is never instantiated.
     */
    private BusinessDataVo() {
    }

    /** One login or register result. */
    public static final class BusinessDataRecord extends MessageEncoder {
        public long time = 0L;
        public boolean result = false;
        public int classify = 0;
        public int type = 0;
        public int uid = 0;
        public long newUid = 0L;

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fields at their default are skipped, so a zero or false value is absent on the wire
            // and reads back as the default.
            if (time != 0L) output.writeInt64(1, time);
            if (result) output.writeBool(2, result);
            if (classify != 0) output.writeInt32(3, classify);
            if (type != 0) output.writeInt32(4, type);
            if (uid != 0) output.writeInt32(5, uid);
            if (newUid != 0L) output.writeInt64(6, newUid);
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            switch (tag) {
                // Each tag is the field number shifted left by 3, combined with wire type 0
                // (varint): 1<<3 = 8 for time, 6<<3 = 48 for newUid.
                case 8:
                    time = input.readInt64();
                    return true;
                case 16:
                    result = input.readBool();
                    return true;
                case 24:
                    classify = input.readInt32();
                    return true;
                case 32:
                    type = input.readInt32();
                    return true;
                case 40:
                    uid = input.readInt32();
                    return true;
                case 48:
                    newUid = input.readInt64();
                    return true;
                default:
                    // false marks a tag that this record does not know.
                    return false;
            }
        }
    }
}
