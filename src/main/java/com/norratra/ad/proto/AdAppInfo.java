/*
 * Holds a package name and a version name as a protocol buffer message, and converts it to and
 * from the wire format. A Builder writes both strings onto its own instance. dynamicMethod answers
 * the library's requests by ordinal: it returns the default instance, merges through a visitor,
 * parses a stream into this instance, and creates instances, builders and a lazily built parser.
 * writeTo and getSerializedSize emit and measure fields 1 and 2 under the same test. An empty
 * string counts as unset everywhere: it is not written, it adds nothing to the size, and it is
 * passed to a visitor as absent.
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

public final class AdAppInfo extends GeneratedMessageLite<AdAppInfo, AdAppInfo.Builder> implements MessageLiteOrBuilder {
    /**
     * Shared immutable empty message, built once in the static block. Builders start from it, and
     * ordinals 0 and 6 of dynamicMethod return it.
     */
    public static final AdAppInfo DEFAULT_INSTANCE;

    /**
     * Built on the first ordinal-7 request. Because the field is volatile, a thread that reads it
     * as non-null also sees a fully constructed parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<AdAppInfo> PARSER;
    /**
     * Field 1, and field 2 below, start as "" and never become null: the setters throw on null,
     * and parsing always stores a string it has read.
     */
    public String packageName_ = "";
    public String versionName_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<AdAppInfo, AdAppInfo.Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(AdAppInfo.getDefaultInstance());
        }

        public final Builder setVersionName(String value) {
            // copyOnWrite runs before any write. The new value then lands on the builder's own
            // instance and does not alter a message the builder has already returned.
            copyOnWrite();
            AdAppInfo adAppInfo = (AdAppInfo) this.instance;
            AdAppInfo adAppInfo2 = AdAppInfo.DEFAULT_INSTANCE;
            if (adAppInfo == null) {
                throw null;
            }
            // throw null raises NullPointerException, so a null argument fails here before the
            // field is touched.
            if (value == null) {
                throw null;
            }
            adAppInfo.versionName_ = value;
            return this;
        }

        public final Builder setPackageName(String value) {
            // The steps follow the same order as setVersionName: copy, reject null, then assign
            // field 1.
            copyOnWrite();
            AdAppInfo adAppInfo = (AdAppInfo) this.instance;
            AdAppInfo adAppInfo2 = AdAppInfo.DEFAULT_INSTANCE;
            if (adAppInfo == null) {
                throw null;
            }
            if (value == null) {
                throw null;
            }
            adAppInfo.packageName_ = value;
            return this;
        }
    }

    static {
        // The default instance is created and frozen when the class loads. The Builder constructor
        // reads it through getDefaultInstance, so it is always in place before any builder exists.
        AdAppInfo app = new AdAppInfo();
        DEFAULT_INSTANCE = app;
        app.makeImmutable();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                AdAppInfo other = (AdAppInfo) arg1;
                // Presence is taken as non-emptiness. For example, with this.packageName_ equal to
                // "a" and other's value "", the visitor is told that only this side holds a value.
                this.packageName_ = visitor.visitString(!this.packageName_.isEmpty(), this.packageName_, !other.packageName_.isEmpty(), other.packageName_);
                this.versionName_ = visitor.visitString(!this.versionName_.isEmpty(), this.versionName_, !other.versionName_.isEmpty(), other.versionName_);
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean flag = false;
                // Reads until tag 0, the end of input, or until skipField returns false. A tag is
                // the field number times 8 plus the wire type, so 10 is field 1 and 18 is field 2,
                // both length-delimited (type 2).
                while (!flag) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag != 10) {
                                if (tag != 18) {
                                    // Any other field is skipped and not kept, so writeTo never
                                    // emits it again.
                                    if (!input.skipField(tag)) {
                                        flag = true;
                                    }
                                } else {
                                    // readStringRequireUtf8 rejects malformed UTF-8 by throwing
                                    // InvalidProtocolBufferException, which the catch below wraps
                                    // in a RuntimeException.
                                    this.versionName_ = input.readStringRequireUtf8();
                                }
                            } else {
                                this.packageName_ = input.readStringRequireUtf8();
                            }
                        } else {
                            flag = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        // An IOException keeps only its message, carried inside a new
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    }
                }
                break;
            case 3:
                // There are no lists or sub-messages, so freezing has nothing to do.
                return null;
            case 4:
                return new AdAppInfo();
            case 5:
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                if (PARSER == null) {
                    synchronized (AdAppInfo.class) {
                        // The second check inside the lock keeps two threads that both saw null
                        // from each building a parser.
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Only the stream parse in ordinal 2 breaks out of the switch and reaches this line.
        return DEFAULT_INSTANCE;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fields go out in ascending number order. When both strings are empty, the message
        // serializes to zero bytes.
        if (!this.packageName_.isEmpty()) {
            output.writeString(1, this.packageName_);
        }
        if (!this.versionName_.isEmpty()) {
            output.writeString(2, this.versionName_);
        }
    }

    public static AdAppInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final int getSerializedSize() {
        // -1 means the size has not been computed yet. The first call stores the total, and later
        // calls return it directly. For example, packageName "ab" with an empty versionName gives
        // one tag byte, one length byte and two data bytes, 4 in all.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = !this.packageName_.isEmpty() ? CodedOutputStream.computeStringSize(1, this.packageName_) + 0 : 0;
        if (!this.versionName_.isEmpty()) {
            size2 += CodedOutputStream.computeStringSize(2, this.versionName_);
        }
        this.memoizedSerializedSize = size2;
        return size2;
    }
}
