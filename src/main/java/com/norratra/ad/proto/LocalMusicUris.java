/*
 * Protocol-buffer lite message with an optional int count (field 1, presence bit 1) and a repeated
 * string list items (field 2). dynamicMethod can merge through a visitor, parse from a
 * CodedInputStream, or freeze the list. It also hands out new instances, builders, the frozen
 * shared default and a lazily created parser. getSerializedSize and writeTo cover the same fields,
 * with count before items and unknown fields last, so the cached size matches the bytes written.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.Internal;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;
import com.norratra.ad.protobuf.Parser;

import java.io.IOException;

public final class LocalMusicUris
        extends GeneratedMessageLite<LocalMusicUris, LocalMusicUris.Builder>
        implements MessageLiteOrBuilder {
    public static final LocalMusicUris defaultInstance;
    /**
     * Volatile and filled under the class lock on the first ordinal 7 request.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<LocalMusicUris> PARSER;
    /**
     * Bit 1 marks count as present; the list needs no bit, since its size says whether anything is
     * written.
     */
    public int bitField;
    public int count;
    /**
     * Starts as the shared empty list; the parser copies it before adding the first string.
     */
    public Internal.ProtobufList<String> items = emptyProtobufList();

    static {
        LocalMusicUris defaultInstance2 = new LocalMusicUris();
        defaultInstance = defaultInstance2;
        defaultInstance2.makeImmutable();
    }

    public static LocalMusicUris getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke protoMethodToInvoke, Object arg0, Object arg1) {
        int i = protoMethodToInvoke.ordinal();
        boolean done = false;
        if (i == 0) {
            return defaultInstance;
        }
        if (i == 1) {
            GeneratedMessageLite.Visitor messageVisitor = (GeneratedMessageLite.Visitor) arg0;
            LocalMusicUris localMusicUris = (LocalMusicUris) arg1;
            // Presence comes from bit 1 on each side, so a count explicitly read or merged as 0 is
            // still seen as present.
            boolean hasCount = (this.bitField & 1) == 1;
            boolean otherHasCount = (localMusicUris.bitField & 1) == 1;
            this.count = messageVisitor.visitInt(hasCount, this.count, otherHasCount, localMusicUris.count);
            this.items = messageVisitor.visitList(this.items, localMusicUris.items);
            // Only a merge also unions the presence bits, so a count present in the other message
            // stays marked present here.
            if (messageVisitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                this.bitField |= localMusicUris.bitField;
            }
            return this;
        } else if (i == 3) {
            // Freezes items; later additions on this instance have to go through a mutable copy,
            // as the parser does.
            this.items.makeImmutable();
            return null;
        } else if (i != 2) {
            if (i == 4) {
                return new LocalMusicUris();
            }
            if (i == 5) {
                return new Builder();
            }
            if (i == 6) {
                return defaultInstance;
            }
            if (i == 7) {
                if (PARSER == null) {
                    synchronized (LocalMusicUris.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return PARSER;
            }
            throw new UnsupportedOperationException();
        }
        CodedInputStream byteStreamReader = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        while (!done) {
            try {
                int readTag = byteStreamReader.readTag();
                if (readTag != 0) {
                    // 8 is field 1 as a varint, (1 << 3) | 0; 18 below is field 2
                    // length-delimited, and each occurrence appends one string, keeping wire order
                    // in the list.
                    if (readTag == 8) {
                        this.bitField |= 1;
                        this.count = byteStreamReader.readInt32();
                        continue;
                    }
                    if (readTag == 18) {
                        // The string is read before the list is copied, so a failed read leaves
                        // items untouched.
                        String readString = byteStreamReader.readString();
                        if (!this.items.isModifiable()) {
                            this.items = mutableCopy(this.items);
                        }
                        this.items.add(readString);
                        continue;
                    }
                    // Unknown tags are kept in unknownFields and counted when sizing and writing;
                    // a false result ends the loop.
                    if (parseUnknownField(readTag, byteStreamReader)) {
                        continue;
                    }
                }
                done = true;
            } catch (InvalidProtocolBufferException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
            }
        }
        return defaultInstance;
    }

    @Override
    public final int getSerializedSize() {
        // -1 marks a size not yet computed; after the first call the stored size is reused.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        int countSize = (this.bitField & 1) == 1 ? CodedOutputStream.computeInt32Size(1, this.count) : 0;
        int itemsSize = 0;
        for (int index = 0; index < this.items.size(); index++) {
            itemsSize += CodedOutputStream.computeStringSizeNoTag(this.items.get(index));
        }
        // one tag byte per repeated string
        int size = this.items.size() + (countSize + itemsSize);
        // Example: count 5 with items ["ab"] gives 2 bytes for count (tag plus one-byte varint), 3
        // for the string body (length byte plus two characters) and 1 item tag, 6 bytes before
        // unknown fields.
        int serializedSize = this.unknownFields.getSerializedSize() + size;
        this.memoizedSerializedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public final void writeTo(CodedOutputStream protoWriter) throws IOException {
        if ((this.bitField & 1) == 1) {
            protoWriter.writeInt32(1, this.count);
        }
        // Each element gets its own field-2 tag, which is the per-item byte added in
        // getSerializedSize.
        for (int i = 0; i < this.items.size(); i++) {
            protoWriter.writeString(2, this.items.get(i));
        }
        this.unknownFields.writeTo(protoWriter);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<LocalMusicUris, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(LocalMusicUris.getDefaultInstance());
        }
    }
}
