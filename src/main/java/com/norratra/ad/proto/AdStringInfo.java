/*
 * Holds up to five optional text fields as a lite protocol-buffer message, with bits of bitField0
 * recording which fields were set. dynamicMethod serves the base class: it merges another instance
 * field by field through a visitor, parses fields 1 to 5 from a CodedInputStream, and hands out
 * new instances, builders and a lazily made shared parser. writeTo and getSerializedSize both
 * handle only fields whose presence bit is set, then add the unknown fields kept during parsing,
 * so the two must stay in step. DEFAULT_INSTANCE is made immutable when the class loads and is the
 * starting point for builders and the parser.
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

public final class AdStringInfo extends GeneratedMessageLite<AdStringInfo, AdStringInfo.Builder> implements MessageLiteOrBuilder {
   /**
    * Shared empty instance; the static block below makes it immutable, and Builder starts from it.
    */
   public static final AdStringInfo DEFAULT_INSTANCE = new AdStringInfo();
   /**
    * Created on first request in dynamicMethod under a class lock; volatile lets the unlocked null
    * test see a fully built parser.
    */
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<AdStringInfo> PARSER = null;
   /**
    * Presence mask: 1 primaryText_, 2 secondaryText_, 4 tertiaryText_, 8 quaternaryText_, 16
    * quinaryText_. A field whose bit is clear is neither written nor counted in the size, even if
    * its string is non-empty.
    */
   public int bitField0;
   public String primaryText_ = "";
   public String secondaryText_ = "";
   public String tertiaryText_ = "";
   public String quaternaryText_ = "";
   public String quinaryText_ = "";

   static {
      DEFAULT_INSTANCE.makeImmutable();
   }

   public static AdStringInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override // l_2
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg, Object extra) {
      switch (method.ordinal()) {
         // Returns the shared default instance; case 6 reaches the same value through the return
         // after the switch.
         case 0:
            return DEFAULT_INSTANCE;
         case 1:
            // Merge branch: each visitString call gets both values plus whether each side has that
            // field's bit set, and the visitor chooses the result.
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg;
            AdStringInfo adStringInfo = (AdStringInfo) extra;
            this.primaryText_ = visitor.visitString((this.bitField0 & 1) == 1, this.primaryText_, (adStringInfo.bitField0 & 1) == 1, adStringInfo.primaryText_);
            this.secondaryText_ = visitor.visitString((this.bitField0 & 2) == 2, this.secondaryText_, (adStringInfo.bitField0 & 2) == 2, adStringInfo.secondaryText_);
            this.tertiaryText_ = visitor.visitString((this.bitField0 & 4) == 4, this.tertiaryText_, (adStringInfo.bitField0 & 4) == 4, adStringInfo.tertiaryText_);
            this.quaternaryText_ = visitor.visitString((this.bitField0 & 8) == 8, this.quaternaryText_, (adStringInfo.bitField0 & 8) == 8, adStringInfo.quaternaryText_);
            this.quinaryText_ = visitor.visitString((this.bitField0 & 16) == 16, this.quinaryText_, (adStringInfo.bitField0 & 16) == 16, adStringInfo.quinaryText_);
            // Presence bits are combined only for the merge visitor: merging an instance with mask
            // 0b00101 into one with 0b00010 leaves 0b00111.
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                this.bitField0 |= adStringInfo.bitField0;
            }
            return this;
        case 2:
            // Reads tags until the end of input (tag 0) or until parseUnknownField declines a tag;
            // unrecognised tags it accepts are kept and later written back by writeTo.
            CodedInputStream input = (CodedInputStream) arg;
            ExtensionRegistryLite registry = (ExtensionRegistryLite) extra;
            boolean done = false;
            while (!done) {
                try {
                    int tag = input.readTag();
                    if (tag != 0) {
                        // A tag is the field number shifted left three bits plus the wire type, so
                        // 10 is field 1 with type 2 (length-delimited); 18, 26, 34 and 42 are
                        // fields 2 to 5 in the same way.
                        if (tag == 10) {
                            String value = input.readString();
                            this.bitField0 |= 1;
                            this.primaryText_ = value;
                            continue;
                        } else if (tag == 18) {
                            String value = input.readString();
                            this.bitField0 |= 2;
                            this.secondaryText_ = value;
                            continue;
                        } else if (tag == 26) {
                            String value = input.readString();
                            this.bitField0 |= 4;
                            this.tertiaryText_ = value;
                            continue;
                        } else if (tag == 34) {
                            String value = input.readString();
                            this.bitField0 |= 8;
                            this.quaternaryText_ = value;
                            continue;
                        } else if (tag == 42) {
                            String value = input.readString();
                            this.bitField0 |= 16;
                            this.quinaryText_ = value;
                            continue;
                        } else if (parseUnknownField(tag, input)) {
                            continue;
                        }
                    }
                    done = true;
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException ioe) {
                        throw new RuntimeException(new InvalidProtocolBufferException(ioe.getMessage()));
                    }
                }
                // After parsing, control leaves the switch and returns DEFAULT_INSTANCE; the
                // parsed values are held in this.
                break;
                case 3:
                    return null;
                case 4:
                    return new AdStringInfo();
                case 5:
                    return new Builder();
                case 6:
                    break;
                case 7:
                    // Double-checked locking, so only one parser is stored even if several threads
                    // reach this point together.
                    if (PARSER == null) {
                        synchronized (AdStringInfo.class) {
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

        @Override // l_2
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Fields are written in ascending field-number order, each one only when its presence
            // bit is set; an empty string whose bit is set is still written.
            if ((this.bitField0 & 1) == 1) {
                output.writeString(1, this.primaryText_);
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeString(2, this.secondaryText_);
            }
            if ((this.bitField0 & 4) == 4) {
                output.writeString(3, this.tertiaryText_);
            }
            if ((this.bitField0 & 8) == 8) {
                output.writeString(4, this.quaternaryText_);
            }
            if ((this.bitField0 & 16) == 16) {
                output.writeString(5, this.quinaryText_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override // l_2
        public final int getSerializedSize() {
            // -1 means not yet computed; once a total is stored, it is returned without reading
            // the fields again.
            int cached = this.memoizedSerializedSize;
            if (cached != -1) {
                return cached;
            }
            // Each present string costs its tag, a length varint and the string's UTF-8 bytes, as
            // summed by computeStringSize.
            int size = (this.bitField0 & 1) == 1 ? CodedOutputStream.computeStringSize(1, this.primaryText_) + 0 : 0;
            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeStringSize(2, this.secondaryText_);
            }
            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeStringSize(3, this.tertiaryText_);
            }
            if ((this.bitField0 & 8) == 8) {
                size += CodedOutputStream.computeStringSize(4, this.quaternaryText_);
            }
            if ((this.bitField0 & 16) == 16) {
                size += CodedOutputStream.computeStringSize(5, this.quinaryText_);
            }
            // Unknown fields are included so that the total matches the bytes writeTo emits.
            int total = this.unknownFields.getSerializedSize() + size;
            this.memoizedSerializedSize = total;
            return total;
        }

        /**
         * Builder whose state starts as the shared default instance.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<AdStringInfo, Builder> implements MessageLiteOrBuilder {
            public Builder() {
                super(AdStringInfo.getDefaultInstance());
            }
        }
    }
