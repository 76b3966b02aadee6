/*
 * Defines a protobuf-lite message that holds a list of MADReportProto messages as field 1,
 * covering parsing, merging, writing and sizing. The list starts as the shared empty list and is
 * swapped for a mutable copy the first time an element is added, both while parsing and in
 * Builder.addItems. Ordinal 3 of dynamicMethod freezes the list again. Unknown tags are skipped
 * and not kept, so writeTo emits only the list.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.Internal;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;

import java.io.IOException;

/**
 * Holds one repeated field 1 of MADReportProto messages. Each element is written as its own field 1
 * entry, so an empty list writes nothing and sizes to 0.
 */
public final class ItemList2 extends GeneratedMessageLite<ItemList2, ItemList2.Builder> implements MessageLiteOrBuilder {
    public static final ItemList2 DEFAULT_INSTANCE = new ItemList2();
    /**
     * Created lazily by ordinal 7 under the class lock. It is volatile so other threads see it
     * fully built.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * Starts as emptyProtobufList(). It must be checked with isModifiable before any add.
     */
    public Internal.ProtobufList<MADReportProto> items = emptyProtobufList();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // writeMessage puts tag 10 and a length prefix before each element's own bytes.
        for (int i = 0; i < this.items.size(); i++) {
            output.writeMessage(1, this.items.get(i));
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int result = 0;
        for (int i = 0; i < this.items.size(); i++) {
            // Each entry costs its tag byte, its length varint and the element's own size.
            // Example: two 20-byte elements give 2 × (1 + 1 + 20) = 44.
            result += CodedOutputStream.computeMessageSize(1, this.items.get(i));
        }
        this.memoizedSerializedSize = result;
        return result;
    }

    public static ItemList2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Used only by the parse case, to stop the read loop.
        boolean done = false;
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                // The visitor combines this list with the other message's list, and the result
                // replaces items. No presence bits exist here; the list contents are the whole
                // state.
                this.items = ((GeneratedMessageLite.Visitor) arg0).visitList(this.items, ((ItemList2) arg1).items);
                return this;
            case 2:
                CodedInputStream byteStreamReader = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                while (!done) {
                    try {
                        int tag = byteStreamReader.readTag();
                        if (tag != 0) {
                            if (tag != 10) {
                                // Unknown tags are skipped and discarded. When skipField returns
                                // false, the loop ends the same way tag 0 does.
                                if (byteStreamReader.skipField(tag)) {
                                    continue;
                                }
                            } else {
                                // the list must be copied before adding while it is frozen
                                if (!this.items.isModifiable()) {
                                    this.items = mutableCopy(this.items);
                                }
                                // Each tag 10 appends one element parsed by MADReportProto's parser, so
                                // wire order becomes list order.
                                this.items.add(byteStreamReader.readMessage(MADReportProto.DEFAULT_INSTANCE.getParserForType(), extensionRegistry));
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Errors leave as RuntimeException, and an IOException is first rewrapped
                        // as InvalidProtocolBufferException.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    }
                }
                break;
            case 3:
                // Freezes the list, so any later add must pass the isModifiable check and copy it
                // first.
                this.items.makeImmutable();
                return null;
            case 4:
                return new ItemList2();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking: the first check avoids the lock once PARSER is set, and
                // the second prevents creating it twice.
                if (PARSER == null) {
                    synchronized (ItemList2.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    /**
     * Starts from the shared default instance, whose list is frozen, so the first add copies it.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<ItemList2, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(ItemList2.getDefaultInstance());
        }

        // Appends one report; the list is copied first while it is still the frozen one.
        public final Builder addItems(MADReportProto value) {
            copyOnWrite();
            if (!this.instance.items.isModifiable()) {
                this.instance.items = mutableCopy(this.instance.items);
            }
            this.instance.items.add(value);
            return this;
        }
    }
}
