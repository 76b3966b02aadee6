/*
 * Defines two protobuf messages on the MessageEncoder base. MobileActionRecord wraps a single
 * bytes field. MobileAction carries twenty repeated bytes fields, one per record kind. Each entry
 * is an already-encoded record kept as raw bytes, not as a nested message object. writeTo emits
 * the lists in field order 1 to 20. mergeFieldFrom maps each length-delimited tag back to its list
 * and appends in arrival order, so a decoded packet holds each kind's entries in the order they
 * were written.
 */
package com.zaltatro.common.datacollect.senter.vo.nano;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

import message.MessageEncoder;

/**
 * Upload packet of data collect: the cached records of each kind, each an encoded record message.
 */
public final class MobileActionVo {

    /**
     * The outer class only groups the nested message classes and is never instantiated.
     */
    private MobileActionVo() {
    }

    /** One trace line (mobile action), UTF-8. */
    public static final class MobileActionRecord extends MessageEncoder {
        /**
         * Starts as an empty array, so writeTo can take its length on a fresh record.
         */
        public byte[] content = new byte[0];

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // An empty payload is left off the wire. A decoder that never sees field 1 leaves
            // content as the empty array, so empty content survives the round trip.
            if (content.length > 0) output.writeByteArray(1, content);
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            switch (tag) {
                // 10 is field 1 with wire type 2 (1<<3|2); readByteArray reads the length-prefixed
                // payload.
                case 10:
                    content = input.readByteArray();
                    return true;
                default:
                    return false;
            }
        }
    }

    /** All the records of one upload, by kind. */
    public static final class MobileAction extends MessageEncoder {
        /**
         * Field numbers follow declaration order, from startUp as 1 through heartbeats as 20.
         * Every list starts as a zero-length array, and each must stay non-null: writeTo iterates
         * it directly and mergeFieldFrom takes its length directly.
         */
        public byte[][] startUp = new byte[0][];
        public byte[][] pages = new byte[0][];
        public byte[][] slides = new byte[0][];
        public byte[][] views = new byte[0][];
        public byte[][] scrolls = new byte[0][];
        public byte[][] players = new byte[0][];
        public byte[][] appStates = new byte[0][];
        public byte[][] fileOperates = new byte[0][];
        public byte[][] monitorBlocks = new byte[0][];
        public byte[][] monitorLeaks = new byte[0][];
        public byte[][] monitorMetrics = new byte[0][];
        public byte[][] monitorPageInfos = new byte[0][];
        public byte[][] monitorBatteries = new byte[0][];
        public byte[][] monitorTraffics = new byte[0][];
        public byte[][] assetsChanges = new byte[0][];
        public byte[][] businesses = new byte[0][];
        public byte[][] mobileActions = new byte[0][];
        public byte[][] mobilePandoras = new byte[0][];
        public byte[][] newSongs = new byte[0][];
        public byte[][] heartbeats = new byte[0][];

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Lists go out one after another in field-number order: all startUp entries first,
            // then all pages entries, and so on. Unlike MobileActionRecord, an entry is written
            // even when it is empty. A zero-length entry becomes its key plus a single zero length
            // byte, and it decodes back as an empty entry, so the entry count per list survives.
            for (byte[] item : startUp) {
                output.writeByteArray(1, item);
            }
            for (byte[] item : pages) {
                output.writeByteArray(2, item);
            }
            for (byte[] item : slides) {
                output.writeByteArray(3, item);
            }
            for (byte[] item : views) {
                output.writeByteArray(4, item);
            }
            for (byte[] item : scrolls) {
                output.writeByteArray(5, item);
            }
            for (byte[] item : players) {
                output.writeByteArray(6, item);
            }
            for (byte[] item : appStates) {
                output.writeByteArray(7, item);
            }
            for (byte[] item : fileOperates) {
                output.writeByteArray(8, item);
            }
            for (byte[] item : monitorBlocks) {
                output.writeByteArray(9, item);
            }
            for (byte[] item : monitorLeaks) {
                output.writeByteArray(10, item);
            }
            for (byte[] item : monitorMetrics) {
                output.writeByteArray(11, item);
            }
            for (byte[] item : monitorPageInfos) {
                output.writeByteArray(12, item);
            }
            for (byte[] item : monitorBatteries) {
                output.writeByteArray(13, item);
            }
            for (byte[] item : monitorTraffics) {
                output.writeByteArray(14, item);
            }
            for (byte[] item : assetsChanges) {
                output.writeByteArray(15, item);
            }
            // From field 16 on, the key (16<<3|2 = 130) no longer fits in seven bits, so each
            // entry's key takes two varint bytes instead of one.
            for (byte[] item : businesses) {
                output.writeByteArray(16, item);
            }
            for (byte[] item : mobileActions) {
                output.writeByteArray(17, item);
            }
            for (byte[] item : mobilePandoras) {
                output.writeByteArray(18, item);
            }
            for (byte[] item : newSongs) {
                output.writeByteArray(19, item);
            }
            for (byte[] item : heartbeats) {
                output.writeByteArray(20, item);
            }
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            // Every case follows one pattern. The tag is the field number times eight plus 2 for
            // length-delimited, so 10 is startUp (field 1), 18 is pages (field 2), and so on up to
            // 162 for heartbeats (field 20).
            switch (tag) {
                case 10: {
                    // The payload is read into a copy one slot longer, and the copy is assigned
                    // back only afterwards. If readByteArray throws, startUp keeps the entries it
                    // already had. The cases below repeat this order for their own lists.
                    byte[][] grown = java.util.Arrays.copyOf(startUp, startUp.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    startUp = grown;
                    return true;
                }
                case 18: {
                    byte[][] grown = java.util.Arrays.copyOf(pages, pages.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    pages = grown;
                    return true;
                }
                case 26: {
                    byte[][] grown = java.util.Arrays.copyOf(slides, slides.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    slides = grown;
                    return true;
                }
                case 34: {
                    byte[][] grown = java.util.Arrays.copyOf(views, views.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    views = grown;
                    return true;
                }
                case 42: {
                    byte[][] grown = java.util.Arrays.copyOf(scrolls, scrolls.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    scrolls = grown;
                    return true;
                }
                case 50: {
                    byte[][] grown = java.util.Arrays.copyOf(players, players.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    players = grown;
                    return true;
                }
                case 58: {
                    byte[][] grown = java.util.Arrays.copyOf(appStates, appStates.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    appStates = grown;
                    return true;
                }
                case 66: {
                    byte[][] grown = java.util.Arrays.copyOf(fileOperates, fileOperates.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    fileOperates = grown;
                    return true;
                }
                case 74: {
                    byte[][] grown = java.util.Arrays.copyOf(monitorBlocks, monitorBlocks.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    monitorBlocks = grown;
                    return true;
                }
                case 82: {
                    byte[][] grown = java.util.Arrays.copyOf(monitorLeaks, monitorLeaks.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    monitorLeaks = grown;
                    return true;
                }
                case 90: {
                    byte[][] grown = java.util.Arrays.copyOf(monitorMetrics, monitorMetrics.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    monitorMetrics = grown;
                    return true;
                }
                case 98: {
                    byte[][] grown = java.util.Arrays.copyOf(monitorPageInfos, monitorPageInfos.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    monitorPageInfos = grown;
                    return true;
                }
                case 106: {
                    byte[][] grown = java.util.Arrays.copyOf(monitorBatteries, monitorBatteries.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    monitorBatteries = grown;
                    return true;
                }
                case 114: {
                    byte[][] grown = java.util.Arrays.copyOf(monitorTraffics, monitorTraffics.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    monitorTraffics = grown;
                    return true;
                }
                case 122: {
                    byte[][] grown = java.util.Arrays.copyOf(assetsChanges, assetsChanges.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    assetsChanges = grown;
                    return true;
                }
                // 130 = 16*8+2, for businesses. The two-byte key on the wire still reaches this
                // switch as the single int 130.
                case 130: {
                    byte[][] grown = java.util.Arrays.copyOf(businesses, businesses.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    businesses = grown;
                    return true;
                }
                case 138: {
                    byte[][] grown = java.util.Arrays.copyOf(mobileActions, mobileActions.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    mobileActions = grown;
                    return true;
                }
                case 146: {
                    byte[][] grown = java.util.Arrays.copyOf(mobilePandoras, mobilePandoras.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    mobilePandoras = grown;
                    return true;
                }
                case 154: {
                    byte[][] grown = java.util.Arrays.copyOf(newSongs, newSongs.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    newSongs = grown;
                    return true;
                }
                case 162: {
                    byte[][] grown = java.util.Arrays.copyOf(heartbeats, heartbeats.length + 1);
                    grown[grown.length - 1] = input.readByteArray();
                    heartbeats = grown;
                    return true;
                }
                // Unknown field numbers reach this branch and return false. So does a known field
                // number sent with a wire type other than length-delimited, for example tag 8,
                // which is field 1 as a varint.
                default:
                    return false;
            }
        }
    }
}
