/*
 * Protobuf wire-format encoding of one view event, ViewClickData. writeTo writes each non-zero
 * number, and content through writeString, under field numbers 1 to 11. mergeFieldFrom reads the
 * fields back one tag at a time, and parseFrom builds a record from a whole byte array.
 */
package com.zaltatro.common.datacollect.senter.vo.nano;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

import message.MessageEncoder;

/**
 * View records (clicks, touches, list scrolls) of data collect.
 */
public final class ViewClickDataListVo {

    private ViewClickDataListVo() {
    }

    /** One view event: action, time, page and view path hashes, row, touch points and the view's text. */
    public static final class ViewClickData extends MessageEncoder {
        public int action = 0;
        public long time = 0L;
        public long pagePathCode = 0L;
        public long viewPathCode = 0L;
        public int row = 0;
        public int startX = 0;
        public int startY = 0;
        public int endX = 0;
        public int endY = 0;
        public String content = "";
        public int uid = 0;

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Coordinates at 0 are left out like any other zero, so a touch at x 0 reads back as 0
            // from the default rather than from the wire. A negative value passed to writeInt32 is
            // sign-extended to a ten-byte varint.
            if (action != 0) output.writeInt32(1, action);
            if (time != 0L) output.writeInt64(2, time);
            if (pagePathCode != 0L) output.writeInt64(3, pagePathCode);
            if (viewPathCode != 0L) output.writeInt64(4, viewPathCode);
            if (row != 0) output.writeInt32(5, row);
            if (startX != 0) output.writeInt32(6, startX);
            if (startY != 0) output.writeInt32(7, startY);
            if (endX != 0) output.writeInt32(8, endX);
            if (endY != 0) output.writeInt32(9, endY);
            writeString(output, 10, content);
            if (uid != 0) output.writeInt32(11, uid);
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            // The varint fields have tags equal to their field number times 8, e.g. 48 for startX,
            // field 6. content alone is length-delimited, with tag 82 for field 10.
            switch (tag) {
                case 8:
                    action = input.readInt32();
                    return true;
                case 16:
                    time = input.readInt64();
                    return true;
                case 24:
                    pagePathCode = input.readInt64();
                    return true;
                case 32:
                    viewPathCode = input.readInt64();
                    return true;
                case 40:
                    row = input.readInt32();
                    return true;
                case 48:
                    startX = input.readInt32();
                    return true;
                case 56:
                    startY = input.readInt32();
                    return true;
                case 64:
                    endX = input.readInt32();
                    return true;
                case 72:
                    endY = input.readInt32();
                    return true;
                case 82:
                    content = input.readString();
                    return true;
                case 88:
                    uid = input.readInt32();
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Decoding starts from a new instance, so no earlier values carry into the result.
         * Failures are declared as codec.EncodeException rather than IOException.
         */
        public static ViewClickData parseFrom(byte[] data) throws codec.EncodeException {
            return mergeFrom(new ViewClickData(), data);
        }
    }
}
