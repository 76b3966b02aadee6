/*
 * Defines TrackInfo, a nine-field protobuf message on the MessageEncoder base, and TrackInfoTask,
 * which repeats TrackInfo as field 1. The task's writeTo encodes each non-null entry as a nested
 * message. Its mergeFieldFrom decodes each entry into a fresh TrackInfo through the inherited
 * readMessage helper and appends it, keeping wire order. TrackInfo also overrides toString to list
 * all of its fields.
 */
package com.zaltatro.common.datacollect.senter.vo.nano;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.Arrays;

import message.MessageEncoder;

/**
 * Track (exposure pair) records of data collect, as PairReporter sends them.
 */
public final class PbTrackInfoDataVo {

    /**
     * The outer class is a namespace for the two nested messages and has no instances.
     */
    private PbTrackInfoDataVo() {
    }

    /** One exposure: time, view path, page id, parent path, content and the main screen. */
    public static final class TrackInfo extends MessageEncoder {
        public long timestamp = 0L;
        public long path = 0L;
        public int pageId = 0;
        public String originPath = "";
        public long parentPath = 0L;
        public String originParentPath = "";
        public String content = "";
        public String originContent = "";
        public String mainScreen = "";

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Each field is handled on its own. The int64 and int32 numbers are skipped when zero,
            // while every string field is passed to writeString no matter what the numbers beside
            // it hold.
            if (timestamp != 0L) output.writeInt64(1, timestamp);
            if (path != 0L) output.writeInt64(2, path);
            if (pageId != 0) output.writeInt32(3, pageId);
            writeString(output, 4, originPath);
            if (parentPath != 0L) output.writeInt64(5, parentPath);
            writeString(output, 6, originParentPath);
            writeString(output, 7, content);
            writeString(output, 8, originContent);
            writeString(output, 9, mainScreen);
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            // Tags follow field*8 plus the wire type. 8, 16, 24 and 40 are the varint fields 1, 2,
            // 3 and 5. 34, 50, 58, 66 and 74 are the length-delimited strings in fields 4, 6, 7, 8
            // and 9.
            switch (tag) {
                case 8:
                    timestamp = input.readInt64();
                    return true;
                case 16:
                    path = input.readInt64();
                    return true;
                case 24:
                    pageId = input.readInt32();
                    return true;
                case 34:
                    originPath = input.readString();
                    return true;
                case 40:
                    parentPath = input.readInt64();
                    return true;
                case 50:
                    originParentPath = input.readString();
                    return true;
                case 58:
                    content = input.readString();
                    return true;
                case 66:
                    originContent = input.readString();
                    return true;
                case 74:
                    mainScreen = input.readString();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public String toString() {
            // Values appear as stored, without quotes, so an empty string shows as nothing after
            // its '='. The numeric paths print in decimal, next to their string forms.
            return "TrackInfo{timestamp=" + timestamp + ", path=" + path + ", pageId=" + pageId
                    + ", originPath=" + originPath + ", parentPath=" + parentPath
                    + ", originParentPath=" + originParentPath + ", content=" + content
                    + ", originContent=" + originContent + ", mainScreen=" + mainScreen + "}";
        }
    }

    /** A batch of track records. */
    public static final class TrackInfoTask extends MessageEncoder {
        /**
         * Starts empty rather than null. mergeFieldFrom reads its length directly, so it must be
         * non-null before decoding, while writeTo also accepts null.
         */
        public TrackInfo[] trackInfos = new TrackInfo[0];

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // A null array or a null entry is skipped, so it encodes like a shorter list. Decoding
            // that output yields only the non-null entries, in their original order.
            if (trackInfos != null) {
                for (TrackInfo item : trackInfos) {
                    if (item != null) writeMessage(output, 1, item);
                }
            }
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            // 10 is field 1, length-delimited. The nested item is read in full before the array
            // grows, so a failing read leaves trackInfos as it was, and each success adds exactly
            // one slot at the end.
            if (tag == 10) {
                TrackInfo item = readMessage(input, new TrackInfo());
                trackInfos = Arrays.copyOf(trackInfos, trackInfos.length + 1);
                trackInfos[trackInfos.length - 1] = item;
                return true;
            }
            return false;
        }
    }
}
