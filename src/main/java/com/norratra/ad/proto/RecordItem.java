package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedInputStream;
import com.norratra.ad.protobuf.CodedOutputStream;
import com.norratra.ad.protobuf.ExtensionRegistryLite;
import com.norratra.ad.protobuf.GeneratedMessageLite;
import com.norratra.ad.protobuf.InvalidProtocolBufferException;
import com.norratra.ad.protobuf.MessageLiteOrBuilder;
import com.norratra.ad.protobuf.Parser;

import java.io.IOException;

/**
 * One record of BiReportUtils' repeated records list (field 1). Its own fields are not known in
 * this tree, so it declares none: every field read goes to the unknown fields, which are kept and
 * written back unchanged.
 */
public final class RecordItem extends GeneratedMessageLite<RecordItem, RecordItem.Builder> implements MessageLiteOrBuilder {
    public static final RecordItem defaultInstance = new RecordItem();
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<RecordItem> PARSER;

    static {
        defaultInstance.makeImmutable();
    }

    public static RecordItem getDefaultInstance() {
        return defaultInstance;
    }

    public static Parser<RecordItem> parser() {
        return defaultInstance.getParserForType();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        boolean done = false;
        switch (method.ordinal()) {
            case 0:
                return defaultInstance;
            case 1:
                // no declared fields to merge; the unknown fields are merged by the caller
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0 || !parseUnknownField(tag, input)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new RecordItem();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (RecordItem.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        this.unknownFields.writeTo(output);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<RecordItem, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(RecordItem.getDefaultInstance());
        }
    }
}
