/*
 * Defines AppendInfoRecord, a six-field protobuf message on the MessageEncoder base. writeTo
 * encodes it and mergeFieldFrom fills it one field at a time. Numeric fields that equal zero are
 * left off the wire. The wake lock tag string always goes through the inherited writeString
 * helper.
 */
package com.zaltatro.common.datacollect.senter.vo.nano;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

import message.MessageEncoder;

/**
 * App state records (network, keyboard, wake lock, play mode) of data collect.
 */
public final class KGAppAppendInfoDataListVo {

    /**
     * The outer class is only a namespace for the nested message and has no instances.
     */
    private KGAppAppendInfoDataListVo() {
    }

    /** One app state change. */
    public static final class AppendInfoRecord extends MessageEncoder {
        public long eventTime = 0L;
        public int typeId = 0;
        public long networkId = 0L;
        public int uid = 0;
        public long networkTime = 0L;
        public String wakeLockTag = "";

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // eventTime, networkId and networkTime are int64 varints, while typeId and uid are
            // int32. Each is written only when nonzero, and an absent field decodes back to the
            // same zero default.
            if (eventTime != 0L) output.writeInt64(1, eventTime);
            if (typeId != 0) output.writeInt32(2, typeId);
            if (networkId != 0L) output.writeInt64(3, networkId);
            if (uid != 0) output.writeInt32(4, uid);
            if (networkTime != 0L) output.writeInt64(5, networkTime);
            writeString(output, 6, wakeLockTag);
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            // Tags are field number times eight plus the wire type. 8, 16, 24, 32 and 40 are
            // fields 1 to 5 as varints, and 50 is field 6 (6*8+2) as a length-delimited string.
            // Any other tag returns false and is left to the caller.
            switch (tag) {
                case 8:
                    eventTime = input.readInt64();
                    return true;
                case 16:
                    typeId = input.readInt32();
                    return true;
                case 24:
                    networkId = input.readInt64();
                    return true;
                case 32:
                    uid = input.readInt32();
                    return true;
                case 40:
                    networkTime = input.readInt64();
                    return true;
                case 50:
                    wakeLockTag = input.readString();
                    return true;
                default:
                    return false;
            }
        }
    }
}
