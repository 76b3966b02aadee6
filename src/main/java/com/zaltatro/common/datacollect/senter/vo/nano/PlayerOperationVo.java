/*
 * Protobuf wire-format messages for one player operation. PlayerOperationRecord holds the event
 * fields, one nested MediaInfoVo (which nests an InitiatorVo) and a repeated list of ReportItemVo
 * segments. Writing walks the same nesting: each writeTo emits its own scalars and hands nested
 * messages to writeMessage under their field number. Reading goes the other way, with
 * mergeFieldFrom called once per tag and nested bodies handed to readMessage. The field numbers in
 * writeTo and the tags in mergeFieldFrom of each class must stay in step.
 */
package com.zaltatro.common.datacollect.senter.vo.nano;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

import message.MessageEncoder;

/**
 * Player operation records of data collect, with the media and report segments.
 */
public final class PlayerOperationVo {

    /**
     * The class only holds the nested message classes and is never instantiated.
     */
    private PlayerOperationVo() {
    }

    /** Who started the playback. */
    public static final class InitiatorVo extends MessageEncoder {
        public long id = 0L;
        public String source = "";
        public String detail = "";

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (id != 0L) output.writeInt64(1, id);
            writeString(output, 2, source);
            writeString(output, 3, detail);
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            // The strings use wire type 2 (length-delimited), so tag 18 is field 2 and 26 is field
            // 3. The varint id is tag 8 (field 1, wire type 0).
            switch (tag) {
                case 8:
                    id = input.readInt64();
                    return true;
                case 18:
                    source = input.readString();
                    return true;
                case 26:
                    detail = input.readString();
                    return true;
                default:
                    return false;
            }
        }
    }

    /** One segment of a play report: page code and duration. */
    public static final class ReportItemVo extends MessageEncoder {
        public long pageCode = 0L;
        public long duration = 0L;

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (pageCode != 0L) output.writeInt64(1, pageCode);
            if (duration != 0L) output.writeInt64(2, duration);
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            // Tags 8 and 16 are fields 1 and 2 as varints. An item with both values at 0 writes no
            // bytes and reads back as an item with both fields at 0.
            switch (tag) {
                case 8:
                    pageCode = input.readInt64();
                    return true;
                case 16:
                    duration = input.readInt64();
                    return true;
                default:
                    return false;
            }
        }
    }

    /** The media an operation is on. */
    public static final class MediaInfoVo extends MessageEncoder {
        public String ext = "";
        public String hash = "";
        public String name = "";
        public String gid = "";
        public long duration = 0L;
        public long mixId = 0L;
        public long size = 0L;
        public int bitrate = 0;
        public long albumId = 0L;
        public int specialId = 0;
        public int downloaded = 0;
        public InitiatorVo initiator;
        public String mime = "";

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            writeString(output, 1, ext);
            writeString(output, 2, hash);
            writeString(output, 3, name);
            writeString(output, 4, gid);
            if (duration != 0L) output.writeInt64(5, duration);
            if (mixId != 0L) output.writeInt64(6, mixId);
            if (size != 0L) output.writeInt64(7, size);
            if (bitrate != 0) output.writeInt32(8, bitrate);
            if (albumId != 0L) output.writeInt64(9, albumId);
            if (specialId != 0) output.writeInt32(10, specialId);
            if (downloaded != 0) output.writeInt32(11, downloaded);
            // initiator is passed to writeMessage as field 12 as it stands, which is null when no
            // initiator was ever set.
            writeMessage(output, 12, initiator);
            writeString(output, 13, mime);
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            // Numeric fields are varints whose tag is the field number times 8, e.g. 88 for
            // downloaded, field 11. Strings and the nested initiator are wire type 2: tags 10, 18,
            // 26, 34, 98 and 106 for fields 1 to 4, 12 and 13.
            switch (tag) {
                case 10:
                    ext = input.readString();
                    return true;
                case 18:
                    hash = input.readString();
                    return true;
                case 26:
                    name = input.readString();
                    return true;
                case 34:
                    gid = input.readString();
                    return true;
                case 40:
                    duration = input.readInt64();
                    return true;
                case 48:
                    mixId = input.readInt64();
                    return true;
                case 56:
                    size = input.readInt64();
                    return true;
                case 64:
                    bitrate = input.readInt32();
                    return true;
                case 72:
                    albumId = input.readInt64();
                    return true;
                case 80:
                    specialId = input.readInt32();
                    return true;
                case 88:
                    downloaded = input.readInt32();
                    return true;
                case 98:
                    // An initiator already present is handed to readMessage as the target rather
                    // than a new one. A fresh InitiatorVo is made only while the field is null.
                    initiator = readMessage(input, initiator != null ? initiator : new InitiatorVo());
                    return true;
                case 106:
                    mime = input.readString();
                    return true;
                default:
                    return false;
            }
        }
    }

    /** One player operation. */
    public static final class PlayerOperationRecord extends MessageEncoder {
        public long playTime = 0L;
        public String currUrl = "";
        public long eventTime = 0L;
        public int uid = 0;
        public int typeId = 0;
        public MediaInfoVo mediaInfo;
        public int extra = 0;
        public long position = 0L;
        public long totalDuration = 0L;
        /**
         * Starts as an empty array rather than null, because the loop in writeTo and the append in
         * mergeFieldFrom both read it without a null check.
         */
        public ReportItemVo[] reportItems = new ReportItemVo[0];

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (playTime != 0L) output.writeInt64(1, playTime);
            writeString(output, 2, currUrl);
            if (eventTime != 0L) output.writeInt64(3, eventTime);
            if (uid != 0) output.writeInt32(4, uid);
            if (typeId != 0) output.writeInt32(5, typeId);
            writeMessage(output, 6, mediaInfo);
            if (extra != 0) output.writeInt32(7, extra);
            if (position != 0L) output.writeInt64(8, position);
            if (totalDuration != 0L) output.writeInt64(9, totalDuration);
            // Each report item becomes its own field 10 entry in array order, so the order of
            // segments is kept on the wire. An empty array writes nothing.
            for (ReportItemVo item : reportItems) {
                writeMessage(output, 10, item);
            }
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            switch (tag) {
                case 8:
                    playTime = input.readInt64();
                    return true;
                case 18:
                    currUrl = input.readString();
                    return true;
                case 24:
                    eventTime = input.readInt64();
                    return true;
                case 32:
                    uid = input.readInt32();
                    return true;
                case 40:
                    typeId = input.readInt32();
                    return true;
                case 50:
                    // Tag 50 is field 6 with wire type 2. As with initiator, an existing mediaInfo
                    // is the read target and a new one is made only when it is null.
                    mediaInfo = readMessage(input, mediaInfo != null ? mediaInfo : new MediaInfoVo());
                    return true;
                case 56:
                    extra = input.readInt32();
                    return true;
                case 64:
                    position = input.readInt64();
                    return true;
                case 72:
                    totalDuration = input.readInt64();
                    return true;
                case 82: {
                    // Each tag 82 (field 10, wire type 2) is one report item, read into a fresh
                    // object and never merged with an earlier one.
                    ReportItemVo item = readMessage(input, new ReportItemVo());
                    // The array grows by exactly one per item and the old elements are copied each
                    // time, with the new item always last so wire order is kept. For example,
                    // three items take it from 0 to 1 to 2 to 3 entries.
                    ReportItemVo[] grown = java.util.Arrays.copyOf(reportItems, reportItems.length + 1);
                    grown[grown.length - 1] = item;
                    reportItems = grown;
                    return true;
                }
                default:
                    return false;
            }
        }
    }
}
