/*
 * Encodes and decodes one app start-up record in the protobuf wire format. writeTo writes each
 * non-zero field under its field number. mergeFieldFrom is handed one tag at a time and reads the
 * matching value into its field.
 */
package com.zaltatro.common.datacollect.senter.vo.nano;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

import message.MessageEncoder;

/**
 * Start-up record of data collect.
 */
public final class PhoneStartupDataVo {

    private PhoneStartupDataVo() {
    }

    /** One app start: patch and SDK versions, user, machine and boot time. */
    public static final class StartupData extends MessageEncoder {
        public int patchVersion = 0;
        public int sdkVersion = 0;
        public int userId = 0;
        public int machineId = 0;
        public long bootTime = 0L;

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // A field still at 0 is not written at all. A reader that never sees its tag keeps the
            // 0 default, so zero values survive a round trip unchanged.
            if (patchVersion != 0) output.writeInt32(1, patchVersion);
            if (sdkVersion != 0) output.writeInt32(2, sdkVersion);
            if (userId != 0) output.writeInt32(3, userId);
            if (machineId != 0) output.writeInt32(4, machineId);
            if (bootTime != 0L) output.writeInt64(5, bootTime);
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            // Each tag is the field number shifted left three bits plus wire type 0 (varint), so
            // tag 40 is field 5, bootTime. Any other tag returns false and is left to the caller.
            switch (tag) {
                case 8:
                    patchVersion = input.readInt32();
                    return true;
                case 16:
                    sdkVersion = input.readInt32();
                    return true;
                case 24:
                    userId = input.readInt32();
                    return true;
                case 32:
                    machineId = input.readInt32();
                    return true;
                case 40:
                    bootTime = input.readInt64();
                    return true;
                default:
                    return false;
            }
        }
    }
}
