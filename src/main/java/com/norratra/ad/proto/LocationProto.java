/*
 * Holds six location values, integers and two doubles, as a protobuf-lite message that callers
 * fill through newBuilder and the Builder setters. dynamicMethod serves the base class: merging
 * another instance field by field, reading tags from a CodedInputStream into this instance, and
 * supplying the frozen default instance, new instances, builders and a parser made on first use.
 * writeTo and getSerializedSize apply the same nonzero tests in field-number order, and the size
 * is cached once computed. Unrecognised tags are skipped, not kept.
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

/**
 * The "location" section of the ad report: location type and source, latitude, longitude, radius
 * and altitude.
 * Field numbers follow the order MADReportObj.toProto sets the fields (a guess: the real numbers are
 * not in this tree). No presence bits: 0, 0.0 and "" count as unset and are never written.
 */
public final class LocationProto extends GeneratedMessageLite<LocationProto, LocationProto.Builder>
        implements MessageLiteOrBuilder {
    public static final LocationProto DEFAULT_INSTANCE;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser<LocationProto> PARSER = null;
    public int locType_;
    public long source_;
    public double latitude_;
    public double longitude_;
    public int radius_;
    public long altitude_;

    /**
     * Edits a private instance seeded from the default one; each getter reads that instance and
     * each setter calls copyOnWrite first, so a message already built is not changed by later
     * sets.
     */
    public static final class Builder
            extends GeneratedMessageLite.Builder<LocationProto, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(LocationProto.getDefaultInstance());
        }

        public final int getLocType() {
            return instance.getLocType();
        }

        public final void setLocType(int value) {
            copyOnWrite();
            instance.locType_ = value;
        }

        public final long getSource() {
            return instance.getSource();
        }

        public final void setSource(long value) {
            copyOnWrite();
            instance.source_ = value;
        }

        public final double getLatitude() {
            return instance.getLatitude();
        }

        public final void setLatitude(double value) {
            copyOnWrite();
            // Any double is stored, but -0.0 compares equal to 0.0 and so is never written, while
            // NaN compares unequal and is.
            instance.latitude_ = value;
        }

        public final double getLongitude() {
            return instance.getLongitude();
        }

        public final void setLongitude(double value) {
            copyOnWrite();
            instance.longitude_ = value;
        }

        public final int getRadius() {
            return instance.getRadius();
        }

        public final void setRadius(int value) {
            copyOnWrite();
            instance.radius_ = value;
        }

        public final long getAltitude() {
            return instance.getAltitude();
        }

        public final void setAltitude(long value) {
            copyOnWrite();
            instance.altitude_ = value;
        }
    }

    static {
        LocationProto defaultInstance = new LocationProto();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.makeImmutable();
    }

    public static LocationProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        // Each call returns a new Builder, so builders share no state beyond the frozen default
        // they start from.
        return new Builder();
    }

    public static Parser<LocationProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public int getLocType() {
        return locType_;
    }

    public long getSource() {
        return source_;
    }

    public double getLatitude() {
        return latitude_;
    }

    public double getLongitude() {
        return longitude_;
    }

    public int getRadius() {
        return radius_;
    }

    public long getAltitude() {
        return altitude_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        switch (dynamicMethod.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                LocationProto other = (LocationProto) arg1;
                this.locType_ = visitor.visitInt(this.locType_ != 0, this.locType_, other.locType_ != 0, other.locType_);
                this.source_ = visitor.visitLong(this.source_ != 0L, this.source_, other.source_ != 0L, other.source_);
                // Presence for a double is a value unequal to 0.0, so -0.0 counts as absent and a
                // merge that copies present values keeps this latitude_ when other's is 0.0 or
                // -0.0.
                this.latitude_ = visitor.visitDouble(this.latitude_ != 0D, this.latitude_, other.latitude_ != 0D, other.latitude_);
                this.longitude_ = visitor.visitDouble(this.longitude_ != 0D, this.longitude_, other.longitude_ != 0D, other.longitude_);
                this.radius_ = visitor.visitInt(this.radius_ != 0, this.radius_, other.radius_ != 0, other.radius_);
                this.altitude_ = visitor.visitLong(this.altitude_ != 0L, this.altitude_, other.altitude_ != 0L, other.altitude_);
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        // Tags combine the field number shifted left by 3 with the wire type: 8,
                        // 16, 40 and 48 are fields 1, 2, 5 and 6 as varints.
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.locType_ = input.readInt32();
                                break;
                            case 16:
                                this.source_ = input.readInt64();
                                break;
                            // Tag 25 is field 3 and tag 33 field 4 with wire type 1, a fixed
                            // 8-byte value read as a double.
                            case 25:
                                this.latitude_ = input.readDouble();
                                break;
                            case 33:
                                this.longitude_ = input.readDouble();
                                break;
                            case 40:
                                this.radius_ = input.readInt32();
                                break;
                            case 48:
                                this.altitude_ = input.readInt64();
                                break;
                            default:
                                // Other tags, including a known number with a different wire type,
                                // are skipped and dropped; a false return, as for an end-group
                                // tag, ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors leave as an unchecked RuntimeException with the
                        // InvalidProtocolBufferException as cause; a plain IOException is wrapped
                        // into one first.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // The values read stay in this instance; returning DEFAULT_INSTANCE only signals
                // completion.
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 4:
                return new LocationProto();
            case 5:
                return new Builder();
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                if (PARSER == null) {
                    synchronized (LocationProto.class) {
                        // Double-checked locking on the class builds a single parser; the volatile
                        // field publishes it to threads that skip the lock.
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Each field is written only under the same test getSerializedSize uses; a change to one
        // method must be mirrored in the other.
        if (this.locType_ != 0) {
            output.writeInt32(1, this.locType_);
        }
        if (this.source_ != 0L) {
            output.writeInt64(2, this.source_);
        }
        if (this.latitude_ != 0D) {
            output.writeDouble(3, this.latitude_);
        }
        if (this.longitude_ != 0D) {
            output.writeDouble(4, this.longitude_);
        }
        if (this.radius_ != 0) {
            output.writeInt32(5, this.radius_);
        }
        // altitude_ is an int64 varint: 100 fits in one byte, while a negative value takes 10.
        if (this.altitude_ != 0L) {
            output.writeInt64(6, this.altitude_);
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // -1 marks a size not yet computed; any other value is returned as cached.
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.locType_ != 0) {
            size += CodedOutputStream.computeInt32Size(1, this.locType_);
        }
        if (this.source_ != 0L) {
            size += CodedOutputStream.computeInt64Size(2, this.source_);
        }
        if (this.latitude_ != 0D) {
            // A double always costs 9 bytes, 1 tag byte and 8 fixed bytes, whatever its value.
            size += CodedOutputStream.computeDoubleSize(3, this.latitude_);
        }
        if (this.longitude_ != 0D) {
            size += CodedOutputStream.computeDoubleSize(4, this.longitude_);
        }
        if (this.radius_ != 0) {
            // radius_ 50 costs 2 bytes, tag and one varint byte; 300 needs two varint bytes, so 3.
            size += CodedOutputStream.computeInt32Size(5, this.radius_);
        }
        if (this.altitude_ != 0L) {
            size += CodedOutputStream.computeInt64Size(6, this.altitude_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }
}
