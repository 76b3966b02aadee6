/*
 * Defines PageData, a nine-field protobuf message on the MessageEncoder base, plus a parseFrom
 * shortcut that decodes one from bytes. writeTo emits fields 1 to 9 in number order. It omits zero
 * numbers and sends the url through the inherited writeString helper. parseFrom hands a fresh
 * PageData and the bytes to the inherited mergeFrom, and mergeFieldFrom maps each wire tag back to
 * its field.
 */
package com.zaltatro.common.datacollect.senter.vo.nano;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

import message.MessageEncoder;

/**
 * Page records (show, hide) of data collect.
 */
public final class PageDataListVo {

    /**
     * The outer class only holds the nested message and has no instances.
     */
    private PageDataListVo() {
    }

    /** One page event: type, time, hashes of title and path, source and page id. */
    public static final class PageData extends MessageEncoder {
        public int type = 0;
        public long time = 0L;
        public int titleHash = 0;
        public int uid = 0;
        public int source = 0;
        public long pathHash = 0L;
        public long lastPathHash = 0L;
        public String url = "";
        public int pageId = 0;

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (type != 0) output.writeInt32(1, type);
            if (time != 0L) output.writeInt64(2, time);
            if (titleHash != 0) output.writeInt32(3, titleHash);
            if (uid != 0) output.writeInt32(4, uid);
            if (source != 0) output.writeInt32(5, source);
            // The path hashes are int64, unlike titleHash, which is int32. A negative value of
            // either kind is nonzero, so it is written, as a ten-byte varint.
            if (pathHash != 0L) output.writeInt64(6, pathHash);
            if (lastPathHash != 0L) output.writeInt64(7, lastPathHash);
            writeString(output, 8, url);
            if (pageId != 0) output.writeInt32(9, pageId);
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            // Fields 1 to 7 and field 9 are varints, so their tags are the field number times
            // eight: 8, 16, 24 and so on up to 56, then 72.
            switch (tag) {
                case 8:
                    type = input.readInt32();
                    return true;
                case 16:
                    time = input.readInt64();
                    return true;
                case 24:
                    titleHash = input.readInt32();
                    return true;
                case 32:
                    uid = input.readInt32();
                    return true;
                case 40:
                    source = input.readInt32();
                    return true;
                case 48:
                    pathHash = input.readInt64();
                    return true;
                case 56:
                    lastPathHash = input.readInt64();
                    return true;
                // 66 is field 8, the url, length-delimited (8*8+2); 72 is field 9 as a varint
                // (9*8).
                case 66:
                    url = input.readString();
                    return true;
                case 72:
                    pageId = input.readInt32();
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Each call starts from a new PageData, so fields absent from data keep their zero or
         * empty defaults. Failures reach the caller as codec.EncodeException rather than
         * IOException.
         */
        public static PageData parseFrom(byte[] data) throws codec.EncodeException {
            return mergeFrom(new PageData(), data);
        }
    }
}
