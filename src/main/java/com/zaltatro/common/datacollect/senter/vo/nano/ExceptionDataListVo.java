/*
 * Holds two protobuf messages built on the MessageEncoder base: ExceptionItem, with three scalar
 * fields, and ExceptionBatch, which repeats ExceptionItem as field 1. writeTo emits fields in
 * ascending field-number order. mergeFieldFrom receives each parsed tag and switches on the full
 * wire tag, which is the field number shifted left three bits and or'd with the wire type. A batch
 * decodes each nested item through the inherited readMessage helper into a fresh ExceptionItem and
 * appends it, so decoded items keep their wire order.
 */
package com.zaltatro.common.datacollect.senter.vo.nano;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.Arrays;

import message.MessageEncoder;

/**
 * Exception records of data collect, sent in batches (ExceptionReportScheduler, CSCC type 10019).
 */
public final class ExceptionDataListVo {

    /**
     * The outer class only groups the nested message classes and is never instantiated.
     */
    private ExceptionDataListVo() {
    }

    /** One exception record: its event id, the CRC of its content and the message. */
    public static final class ExceptionItem extends MessageEncoder {
        public int eventId = 0;
        public int crc = 0;
        public String message = "";

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Zero is also the value a reader leaves when field 1 is absent, so skipping zero
            // loses nothing on the round trip; the same holds for crc.
            if (eventId != 0) output.writeInt32(1, eventId);
            if (crc != 0) output.writeInt32(2, crc);
            writeString(output, 3, message);
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            switch (tag) {
                // 8 is field 1 as a varint (1<<3|0) and 16 is field 2 as a varint. 26 is field 3
                // with wire type 2, length-delimited (3<<3|2).
                case 8:
                    eventId = input.readInt32();
                    return true;
                case 16:
                    crc = input.readInt32();
                    return true;
                case 26:
                    message = input.readString();
                    return true;
                default:
                    return false;
            }
        }
    }

    /** A batch of exception records. */
    public static final class ExceptionBatch extends MessageEncoder {
        public ExceptionItem[] items = new ExceptionItem[0];

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // A null array or a null entry is skipped, so it encodes the same as leaving that item
            // out.
            if (items != null) {
                for (ExceptionItem item : items) {
                    if (item != null) writeMessage(output, 1, item);
                }
            }
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            // 10 is field 1, length-delimited (1<<3|2). The item is read before the array grows,
            // so a failing read leaves items unchanged. Each occurrence adds one slot at the end:
            // three items on the wire give a length-3 array in arrival order.
            if (tag == 10) {
                ExceptionItem item = readMessage(input, new ExceptionItem());
                items = Arrays.copyOf(items, items.length + 1);
                items[items.length - 1] = item;
                return true;
            }
            return false;
        }
    }
}
