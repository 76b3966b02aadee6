package com.norratra.ad.proto;

import java.io.IOException;

/**
 * Message whose optional fields record presence in bits0 and bits1, not by comparison with
 * defaults. bits0 covers fields 1 to 21 and 23 to 33, with field 33 on the sign bit. bits1 covers
 * fields 34, 35 and 39 to 44. Field 22 is a repeated list and has no bit.
 */
public final class OfflinePage extends com.norratra.ad.f4.l_2<OfflinePage, OfflinePage.Builder> implements com.norratra.ad.f4.w_2 {
    public static volatile com.norratra.ad.f4.l_2.b_2 PARSER;
    public static final OfflinePage DEFAULT_INSTANCE;
    public int bits0;
    public String adId_ = "";
    public int type_;
    public String url_ = "";
    public int status_;
    public long timestamp_;
    public int duration_;
    public long startTime_;
    public double ratio_;
    public int count_;
    public long endTime_;
    public String label_ = "";
    public long offset_;
    public long size_;
    public int width_;
    public String channel_ = "";
    public String source_ = "";
    public int level_;
    public int priority_;
    public int retryCount_;
    public int errorCode_;
    public String message_ = "";
    public com.norratra.ad.f4.n_2.c_2 values_ = com.norratra.ad.f4.l_2.C();
    public String token_ = "";
    public int speed_;
    public String region_ = "";
    public int code_;
    public int flags_;
    public int score_;
    public int weight_;
    public int rank_;
    public int index_;
    public int total_;
    public String detail_ = "";
    public int bits1;
    public int version_;
    public int sequence_;
    public int delay_;
    public MetricsRecord extra_;
    public String sign_ = "";
    public int batch_;
    public int mode_;
    public int state_;

    public static final class Builder extends com.norratra.ad.f4.l_2.a_2<OfflinePage, OfflinePage.Builder> implements com.norratra.ad.f4.w_2 {
        /**
         * The int argument is not used; case 5 passes 0.
         */
        public Builder(int i) {
            this();
        }

        public Builder() {
            super(OfflinePage.getDefaultInstance());
        }
    }

    @Override
    public final int s() {
        int tagSize;
        int tagSize2;
        int i = this.c;
        if (i != -1) {
            return i;
        }
        int i2 = this.bits0 & 1;
        if (i2 == 1) {
            tagSize = com.norratra.ad.f4.h_2.a(1, this.adId_) + 0;
        } else {
            tagSize = 0;
        }
        if ((this.bits0 & 2) == 2) {
            tagSize += com.norratra.ad.f4.h_2.a(2, this.type_);
        }
        if ((this.bits0 & 4) == 4) {
            tagSize += com.norratra.ad.f4.h_2.a(3, this.url_);
        }
        if ((this.bits0 & 8) == 8) {
            tagSize += com.norratra.ad.f4.h_2.a(4, this.status_);
        }
        if ((this.bits0 & 16) == 16) {
            // Long fields pass the value first and the field number second, both here and in
            // a(h_2). The int calls take the field number first.
            tagSize += com.norratra.ad.f4.h_2.b(this.timestamp_, 5);
        }
        if ((this.bits0 & 32) == 32) {
            // Fields 6, 34, 43 and 44 are sized with b(), written with f() and read with o(),
            // unlike the other int fields. For any of them, all three places must change together.
            tagSize += com.norratra.ad.f4.h_2.b(6, this.duration_);
        }
        if ((this.bits0 & 64) == 64) {
            tagSize += com.norratra.ad.f4.h_2.b(this.startTime_, 7);
        }
        if ((this.bits0 & 128) == 128) {
            // ratio_ itself does not enter the sum. Field 8 is a double, read under tag 65 = 8 * 8
            // + 1, the 64-bit wire type, so its size depends only on the field number.
            tagSize += com.norratra.ad.f4.h_2.a(8);
        }
        if ((this.bits0 & 256) == 256) {
            tagSize += com.norratra.ad.f4.h_2.a(9, this.count_);
        }
        if ((this.bits0 & 512) == 512) {
            tagSize2 = tagSize + com.norratra.ad.f4.h_2.b(this.endTime_, 10);
        } else {
            tagSize2 = tagSize;
        }
        if ((this.bits0 & 1024) == 1024) {
            tagSize2 += com.norratra.ad.f4.h_2.a(11, this.label_);
        }
        if ((this.bits0 & 2048) == 2048) {
            tagSize2 += com.norratra.ad.f4.h_2.b(this.offset_, 12);
        }
        if ((this.bits0 & 4096) == 4096) {
            tagSize2 += com.norratra.ad.f4.h_2.b(this.size_, 13);
        }
        if ((this.bits0 & 8192) == 8192) {
            tagSize2 += com.norratra.ad.f4.h_2.a(14, this.width_);
        }
        if ((this.bits0 & 16384) == 16384) {
            tagSize2 += com.norratra.ad.f4.h_2.a(15, this.channel_);
        }
        if ((this.bits0 & 32768) == 32768) {
            tagSize2 += com.norratra.ad.f4.h_2.a(16, this.source_);
        }
        if ((this.bits0 & 65536) == 65536) {
            tagSize2 += com.norratra.ad.f4.h_2.a(17, this.level_);
        }
        if ((this.bits0 & 131072) == 131072) {
            tagSize2 += com.norratra.ad.f4.h_2.a(18, this.priority_);
        }
        if ((this.bits0 & 262144) == 262144) {
            tagSize2 += com.norratra.ad.f4.h_2.a(19, this.retryCount_);
        }
        if ((this.bits0 & 524288) == 524288) {
            tagSize2 += com.norratra.ad.f4.h_2.a(20, this.errorCode_);
        }
        if ((this.bits0 & 1048576) == 1048576) {
            tagSize2 += com.norratra.ad.f4.h_2.a(21, this.message_);
        }
        int i4 = tagSize2;
        for (int i5 = 0; i5 < ((com.norratra.ad.f4.s_2) this.values_).c; i5++) {
            i4 += com.norratra.ad.f4.h_2.a(((com.norratra.ad.f4.s_2) this.values_).b(i5));
        }
        // Field 22 has a two-byte tag per element
        int size = i4 + (((com.norratra.ad.f4.s_2) this.values_).c * 2);
        if ((this.bits0 & 2097152) == 2097152) {
            size += com.norratra.ad.f4.h_2.a(23, this.token_);
        }
        if ((this.bits0 & 4194304) == 4194304) {
            size += com.norratra.ad.f4.h_2.a(24, this.speed_);
        }
        if ((this.bits0 & 8388608) == 8388608) {
            size += com.norratra.ad.f4.h_2.a(25, this.region_);
        }
        if ((this.bits0 & 16777216) == 16777216) {
            size += com.norratra.ad.f4.h_2.a(26, this.code_);
        }
        if ((this.bits0 & 33554432) == 33554432) {
            size += com.norratra.ad.f4.h_2.a(27, this.flags_);
        }
        if ((this.bits0 & 67108864) == 67108864) {
            size += com.norratra.ad.f4.h_2.a(28, this.score_);
        }
        if ((this.bits0 & 134217728) == 134217728) {
            size += com.norratra.ad.f4.h_2.a(29, this.weight_);
        }
        if ((this.bits0 & 268435456) == 268435456) {
            size += com.norratra.ad.f4.h_2.a(30, this.rank_);
        }
        if ((this.bits0 & 536870912) == 536870912) {
            size += com.norratra.ad.f4.h_2.a(31, this.index_);
        }
        if ((this.bits0 & 1073741824) == 1073741824) {
            size += com.norratra.ad.f4.h_2.a(32, this.total_);
        }
        // Field 33 sits on bit 31, the sign bit, which is why the test uses Integer.MIN_VALUE
        // instead of a positive mask.
        if ((Integer.MIN_VALUE & this.bits0) == Integer.MIN_VALUE) {
            size += com.norratra.ad.f4.h_2.a(33, this.detail_);
        }
        if ((this.bits1 & 1) == 1) {
            size += com.norratra.ad.f4.h_2.b(34, this.version_);
        }
        if ((this.bits1 & 2) == 2) {
            int i6 = this.sequence_;
            // Field 35 is sized in two parts, the value through b(i6) and the tag through c(35),
            // unlike the other fields, which use one call each.
            size += com.norratra.ad.f4.h_2.b(i6) + com.norratra.ad.f4.h_2.c(35);
        }
        int i7 = size;
        // No fields 36 to 38 are handled. The numbering jumps from 35 to 39, matching tag 312 = 39
        // * 8 in the reader.
        if ((this.bits1 & 4) == 4) {
            i7 += com.norratra.ad.f4.h_2.a(39, this.delay_);
        }
        if ((this.bits1 & 8) == 8) {
            i7 += com.norratra.ad.f4.h_2.a(40, getExtra());
        }
        if ((this.bits1 & 16) == 16) {
            i7 += com.norratra.ad.f4.h_2.a(41, this.sign_);
        }
        if ((this.bits1 & 32) == 32) {
            i7 += com.norratra.ad.f4.h_2.a(42, this.batch_);
        }
        if ((this.bits1 & 64) == 64) {
            i7 += com.norratra.ad.f4.h_2.b(43, this.mode_);
        }
        if ((this.bits1 & 128) == 128) {
            i7 += com.norratra.ad.f4.h_2.b(44, this.state_);
        }
        // b.a() is added after all known fields, matching a(h_2), which writes b after the last
        // field.
        this.c = this.b.a() + i7;
        return this.c;
    }

    @Override
    public final void a(com.norratra.ad.f4.h_2 protoWriter) throws IOException {
        if ((this.bits0 & 1) == 1) {
            protoWriter.b(1, this.adId_);
        }
        if ((this.bits0 & 2) == 2) {
            protoWriter.d(2, this.type_);
        }
        if ((this.bits0 & 4) == 4) {
            protoWriter.b(3, this.url_);
        }
        if ((this.bits0 & 8) == 8) {
            protoWriter.d(4, this.status_);
        }
        if ((this.bits0 & 16) == 16) {
            protoWriter.d(this.timestamp_, 5);
        }
        if ((this.bits0 & 32) == 32) {
            protoWriter.f(6, this.duration_);
        }
        if ((this.bits0 & 64) == 64) {
            protoWriter.d(this.startTime_, 7);
        }
        if ((this.bits0 & 128) == 128) {
            WireUtil.writeDouble(protoWriter, this.ratio_, 8);
        }
        if ((this.bits0 & 256) == 256) {
            protoWriter.d(9, this.count_);
        }
        if ((this.bits0 & 512) == 512) {
            protoWriter.d(this.endTime_, 10);
        }
        if ((this.bits0 & 1024) == 1024) {
            protoWriter.b(11, this.label_);
        }
        if ((this.bits0 & 2048) == 2048) {
            protoWriter.d(this.offset_, 12);
        }
        if ((this.bits0 & 4096) == 4096) {
            protoWriter.d(this.size_, 13);
        }
        if ((this.bits0 & 8192) == 8192) {
            protoWriter.d(14, this.width_);
        }
        if ((this.bits0 & 16384) == 16384) {
            protoWriter.b(15, this.channel_);
        }
        if ((this.bits0 & 32768) == 32768) {
            protoWriter.b(16, this.source_);
        }
        if ((this.bits0 & 65536) == 65536) {
            protoWriter.d(17, this.level_);
        }
        if ((this.bits0 & 131072) == 131072) {
            protoWriter.d(18, this.priority_);
        }
        if ((this.bits0 & 262144) == 262144) {
            protoWriter.d(19, this.retryCount_);
        }
        if ((this.bits0 & 524288) == 524288) {
            protoWriter.d(20, this.errorCode_);
        }
        if ((this.bits0 & 1048576) == 1048576) {
            protoWriter.b(21, this.message_);
        }
        int i = 0;
        // Elements of values_ are written one by one under field 22, never as a single
        // length-delimited run, although the reader accepts both forms.
        while (i < ((com.norratra.ad.f4.s_2) this.values_).c) {
            protoWriter.d(((com.norratra.ad.f4.s_2) this.values_).b(i), 22);
            i++;
        }
        if ((this.bits0 & 2097152) == 2097152) {
            protoWriter.b(23, this.token_);
        }
        if ((this.bits0 & 4194304) == 4194304) {
            protoWriter.d(24, this.speed_);
        }
        if ((this.bits0 & 8388608) == 8388608) {
            protoWriter.b(25, this.region_);
        }
        if ((this.bits0 & 16777216) == 16777216) {
            protoWriter.d(26, this.code_);
        }
        if ((this.bits0 & 33554432) == 33554432) {
            protoWriter.d(27, this.flags_);
        }
        if ((this.bits0 & 67108864) == 67108864) {
            protoWriter.d(28, this.score_);
        }
        if ((this.bits0 & 134217728) == 134217728) {
            protoWriter.d(29, this.weight_);
        }
        if ((this.bits0 & 268435456) == 268435456) {
            protoWriter.d(30, this.rank_);
        }
        if ((this.bits0 & 536870912) == 536870912) {
            protoWriter.d(31, this.index_);
        }
        if ((this.bits0 & 1073741824) == 1073741824) {
            protoWriter.d(32, this.total_);
        }
        if ((this.bits0 & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            protoWriter.b(33, this.detail_);
        }
        if ((this.bits1 & 1) == 1) {
            protoWriter.f(34, this.version_);
        }
        if ((this.bits1 & 2) == 2) {
            protoWriter.d(35, this.sequence_);
        }
        if ((this.bits1 & 4) == 4) {
            protoWriter.d(39, this.delay_);
        }
        if ((this.bits1 & 8) == 8) {
            protoWriter.b(40, getExtra());
        }
        if ((this.bits1 & 16) == 16) {
            protoWriter.b(41, this.sign_);
        }
        if ((this.bits1 & 32) == 32) {
            protoWriter.d(42, this.batch_);
        }
        if ((this.bits1 & 64) == 64) {
            protoWriter.f(43, this.mode_);
        }
        if ((this.bits1 & 128) == 128) {
            protoWriter.f(44, this.state_);
        }
        this.b.a(protoWriter);
    }

    /**
     * Returns MetricsRecord.DEFAULT_INSTANCE instead of null, so callers need no null check when
     * field 40 was never set.
     */
    public final MetricsRecord getExtra() {
        MetricsRecord metricsRecord = this.extra_;
        return metricsRecord == null ? MetricsRecord.DEFAULT_INSTANCE : metricsRecord;
    }

    public static OfflinePage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object a(com.norratra.ad.f4.l_2.h_2 protoMethodToInvoke, Object obj, Object obj2) {
        // Dispatch is by the ordinal of h_2, so every case number depends on the declaration order
        // of that enum's constants.
        switch (protoMethodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                com.norratra.ad.f4.l_2.i_2 protoVisitor = (com.norratra.ad.f4.l_2.i_2) obj;
                OfflinePage offlinePage = (OfflinePage) obj2;
                // Each scalar is combined by the visitor from both values and both presence flags.
                // values_ and extra_ are passed without flags.
                this.adId_ = protoVisitor.a((this.bits0 & 1) == 1, this.adId_, (offlinePage.bits0 & 1) == 1, offlinePage.adId_);
                boolean z = true;
                this.type_ = protoVisitor.a(this.type_, offlinePage.type_, (this.bits0 & 2) == 2, (offlinePage.bits0 & 2) == 2);
                this.url_ = protoVisitor.a((this.bits0 & 4) == 4, this.url_, (offlinePage.bits0 & 4) == 4, offlinePage.url_);
                this.status_ = protoVisitor.a(this.status_, offlinePage.status_, (this.bits0 & 8) == 8, (offlinePage.bits0 & 8) == 8);
                this.timestamp_ = protoVisitor.a((this.bits0 & 16) == 16, this.timestamp_, (offlinePage.bits0 & 16) == 16, offlinePage.timestamp_);
                this.duration_ = protoVisitor.a(this.duration_, offlinePage.duration_, (this.bits0 & 32) == 32, (offlinePage.bits0 & 32) == 32);
                this.startTime_ = protoVisitor.a((this.bits0 & 64) == 64, this.startTime_, (offlinePage.bits0 & 64) == 64, offlinePage.startTime_);
                this.ratio_ = protoVisitor.a((this.bits0 & 128) == 128, this.ratio_, (offlinePage.bits0 & 128) == 128, offlinePage.ratio_);
                this.count_ = protoVisitor.a(this.count_, offlinePage.count_, (this.bits0 & 256) == 256, (offlinePage.bits0 & 256) == 256);
                this.endTime_ = protoVisitor.a((this.bits0 & 512) == 512, this.endTime_, (offlinePage.bits0 & 512) == 512, offlinePage.endTime_);
                this.label_ = protoVisitor.a((this.bits0 & 1024) == 1024, this.label_, (offlinePage.bits0 & 1024) == 1024, offlinePage.label_);
                this.offset_ = protoVisitor.a((this.bits0 & 2048) == 2048, this.offset_, (offlinePage.bits0 & 2048) == 2048, offlinePage.offset_);
                this.size_ = protoVisitor.a((this.bits0 & 4096) == 4096, this.size_, (offlinePage.bits0 & 4096) == 4096, offlinePage.size_);
                this.width_ = protoVisitor.a(this.width_, offlinePage.width_, (this.bits0 & 8192) == 8192, (offlinePage.bits0 & 8192) == 8192);
                this.channel_ = protoVisitor.a((this.bits0 & 16384) == 16384, this.channel_, (offlinePage.bits0 & 16384) == 16384, offlinePage.channel_);
                this.source_ = protoVisitor.a((this.bits0 & 32768) == 32768, this.source_, (offlinePage.bits0 & 32768) == 32768, offlinePage.source_);
                this.level_ = protoVisitor.a(this.level_, offlinePage.level_, (this.bits0 & 65536) == 65536, (offlinePage.bits0 & 65536) == 65536);
                this.priority_ = protoVisitor.a(this.priority_, offlinePage.priority_, (this.bits0 & 131072) == 131072, (offlinePage.bits0 & 131072) == 131072);
                this.retryCount_ = protoVisitor.a(this.retryCount_, offlinePage.retryCount_, (this.bits0 & 262144) == 262144, (offlinePage.bits0 & 262144) == 262144);
                this.errorCode_ = protoVisitor.a(this.errorCode_, offlinePage.errorCode_, (this.bits0 & 524288) == 524288, (offlinePage.bits0 & 524288) == 524288);
                this.message_ = protoVisitor.a((this.bits0 & 1048576) == 1048576, this.message_, (offlinePage.bits0 & 1048576) == 1048576, offlinePage.message_);
                this.values_ = protoVisitor.a(this.values_, offlinePage.values_);
                this.token_ = protoVisitor.a((this.bits0 & 2097152) == 2097152, this.token_, (offlinePage.bits0 & 2097152) == 2097152, offlinePage.token_);
                this.speed_ = protoVisitor.a(this.speed_, offlinePage.speed_, (this.bits0 & 4194304) == 4194304, (offlinePage.bits0 & 4194304) == 4194304);
                this.region_ = protoVisitor.a((this.bits0 & 8388608) == 8388608, this.region_, (offlinePage.bits0 & 8388608) == 8388608, offlinePage.region_);
                this.code_ = protoVisitor.a(this.code_, offlinePage.code_, (this.bits0 & 16777216) == 16777216, (offlinePage.bits0 & 16777216) == 16777216);
                this.flags_ = protoVisitor.a(this.flags_, offlinePage.flags_, (this.bits0 & 33554432) == 33554432, (offlinePage.bits0 & 33554432) == 33554432);
                this.score_ = protoVisitor.a(this.score_, offlinePage.score_, (this.bits0 & 67108864) == 67108864, (offlinePage.bits0 & 67108864) == 67108864);
                this.weight_ = protoVisitor.a(this.weight_, offlinePage.weight_, (this.bits0 & 134217728) == 134217728, (offlinePage.bits0 & 134217728) == 134217728);
                this.rank_ = protoVisitor.a(this.rank_, offlinePage.rank_, (this.bits0 & 268435456) == 268435456, (offlinePage.bits0 & 268435456) == 268435456);
                this.index_ = protoVisitor.a(this.index_, offlinePage.index_, (this.bits0 & 536870912) == 536870912, (offlinePage.bits0 & 536870912) == 536870912);
                this.total_ = protoVisitor.a(this.total_, offlinePage.total_, (this.bits0 & 1073741824) == 1073741824, (offlinePage.bits0 & 1073741824) == 1073741824);
                this.detail_ = protoVisitor.a((Integer.MIN_VALUE & this.bits0) == Integer.MIN_VALUE, this.detail_, (offlinePage.bits0 & Integer.MIN_VALUE) == Integer.MIN_VALUE, offlinePage.detail_);
                this.version_ = protoVisitor.a(this.version_, offlinePage.version_, (this.bits1 & 1) == 1, (offlinePage.bits1 & 1) == 1);
                this.sequence_ = protoVisitor.a(this.sequence_, offlinePage.sequence_, (this.bits1 & 2) == 2, (offlinePage.bits1 & 2) == 2);
                this.delay_ = protoVisitor.a(this.delay_, offlinePage.delay_, (this.bits1 & 4) == 4, (offlinePage.bits1 & 4) == 4);
                this.extra_ = (MetricsRecord) protoVisitor.a(this.extra_, offlinePage.extra_);
                this.sign_ = protoVisitor.a((this.bits1 & 16) == 16, this.sign_, (offlinePage.bits1 & 16) == 16, offlinePage.sign_);
                this.batch_ = protoVisitor.a(this.batch_, offlinePage.batch_, (this.bits1 & 32) == 32, (offlinePage.bits1 & 32) == 32);
                this.mode_ = protoVisitor.a(this.mode_, offlinePage.mode_, (this.bits1 & 64) == 64, (offlinePage.bits1 & 64) == 64);
                if ((this.bits1 & 128) != 128) {
                    z = false;
                }
                this.state_ = protoVisitor.a(this.state_, offlinePage.state_, z, (offlinePage.bits1 & 128) == 128);
                // Presence bits are ORed in only for the visitor g_2.a. With any other visitor,
                // bits0 and bits1 keep their own values even though the fields above were
                // reassigned.
                if (protoVisitor == com.norratra.ad.f4.l_2.g_2.a) {
                    this.bits0 |= offlinePage.bits0;
                    this.bits1 |= offlinePage.bits1;
                }
                return this;
            case 2:
                com.norratra.ad.f4.g_2 byteStreamReader = (com.norratra.ad.f4.g_2) obj;
                com.norratra.ad.f4.j_2 extensionRegistry = (com.norratra.ad.f4.j_2) obj2;
                boolean done = false;
                while (!done) {
                    try {
                        int readTag = byteStreamReader.n();
                        // A tag of 0 ends the loop. Any tag not listed below goes to a(readTag,
                        // byteStreamReader), and a false result also ends the loop.
                        if (readTag != 0) {
                            switch (readTag) {
                                case 10:
                                    // String fields set their bit only after the read returns. The
                                    // int and long fields below set the bit before reading, so a
                                    // failing read there leaves the bit set with the old value.
                                    String readString = byteStreamReader.l();
                                    this.bits0 |= 1;
                                    this.adId_ = readString;
                                    break;
                                case 16:
                                    this.bits0 |= 2;
                                    this.type_ = byteStreamReader.f();
                                    break;
                                case 26:
                                    String readString2 = byteStreamReader.l();
                                    this.bits0 |= 4;
                                    this.url_ = readString2;
                                    break;
                                case 32:
                                    this.bits0 |= 8;
                                    this.status_ = byteStreamReader.f();
                                    break;
                                case 40:
                                    this.bits0 |= 16;
                                    this.timestamp_ = byteStreamReader.p();
                                    break;
                                case 48:
                                    this.bits0 |= 32;
                                    this.duration_ = byteStreamReader.o();
                                    break;
                                case 56:
                                    this.bits0 |= 64;
                                    this.startTime_ = byteStreamReader.p();
                                    break;
                                case 65:
                                    this.bits0 |= 128;
                                    this.ratio_ = byteStreamReader.c();
                                    break;
                                case 72:
                                    this.bits0 |= 256;
                                    this.count_ = byteStreamReader.f();
                                    break;
                                case 80:
                                    this.bits0 |= 512;
                                    this.endTime_ = byteStreamReader.p();
                                    break;
                                case 90:
                                    String readString3 = byteStreamReader.l();
                                    this.bits0 |= 1024;
                                    this.label_ = readString3;
                                    break;
                                case 96:
                                    this.bits0 |= 2048;
                                    this.offset_ = byteStreamReader.p();
                                    break;
                                case 104:
                                    this.bits0 |= 4096;
                                    this.size_ = byteStreamReader.p();
                                    break;
                                case 112:
                                    this.bits0 |= 8192;
                                    this.width_ = byteStreamReader.f();
                                    break;
                                case 122:
                                    String readString4 = byteStreamReader.l();
                                    this.bits0 |= 16384;
                                    this.channel_ = readString4;
                                    break;
                                case 130:
                                    String readString5 = byteStreamReader.l();
                                    this.bits0 |= 32768;
                                    this.source_ = readString5;
                                    break;
                                case 136:
                                    this.bits0 |= 65536;
                                    this.level_ = byteStreamReader.f();
                                    break;
                                case 144:
                                    this.bits0 |= 131072;
                                    this.priority_ = byteStreamReader.f();
                                    break;
                                case 152:
                                    this.bits0 |= 262144;
                                    this.retryCount_ = byteStreamReader.f();
                                    break;
                                case 160:
                                    this.bits0 |= 524288;
                                    this.errorCode_ = byteStreamReader.f();
                                    break;
                                case 170:
                                    String readString6 = byteStreamReader.l();
                                    this.bits0 |= 1048576;
                                    this.message_ = readString6;
                                    break;
                                case 176:
                                    // When c() reports false, values_ is first replaced by
                                    // l_2.a(values_), and the element goes into that result, not
                                    // into the old list.
                                    if (!((com.norratra.ad.f4.c_2) this.values_).c()) {
                                        this.values_ = com.norratra.ad.f4.l_2.a(this.values_);
                                    }
                                    ((com.norratra.ad.f4.s_2) this.values_).a(byteStreamReader.p());
                                    break;
                                case 178:
                                    // Packed encoding of field 22
                                    int pushLimit = byteStreamReader.c(byteStreamReader.j());
                                    // A new list is made only when the run holds data, so an empty
                                    // run leaves values_ exactly as it was.
                                    if (!((com.norratra.ad.f4.c_2) this.values_).c() && byteStreamReader.a() > 0) {
                                        this.values_ = com.norratra.ad.f4.l_2.a(this.values_);
                                    }
                                    while (byteStreamReader.a() > 0) {
                                        ((com.norratra.ad.f4.s_2) this.values_).a(byteStreamReader.p());
                                    }
                                    // pushLimit from the c() call above is handed back through b()
                                    // after the loop. The two calls must stay paired around the
                                    // element loop.
                                    byteStreamReader.b(pushLimit);
                                    break;
                                case 186:
                                    String readString7 = byteStreamReader.l();
                                    this.bits0 |= 2097152;
                                    this.token_ = readString7;
                                    break;
                                case 192:
                                    this.bits0 |= 4194304;
                                    this.speed_ = byteStreamReader.f();
                                    break;
                                case 202:
                                    String readString8 = byteStreamReader.l();
                                    this.bits0 |= 8388608;
                                    this.region_ = readString8;
                                    break;
                                case 208:
                                    this.bits0 |= 16777216;
                                    this.code_ = byteStreamReader.f();
                                    break;
                                case 216:
                                    this.bits0 |= 33554432;
                                    this.flags_ = byteStreamReader.f();
                                    break;
                                case 224:
                                    this.bits0 |= 67108864;
                                    this.score_ = byteStreamReader.f();
                                    break;
                                case 232:
                                    this.bits0 |= 134217728;
                                    this.weight_ = byteStreamReader.f();
                                    break;
                                case 240:
                                    this.bits0 |= 268435456;
                                    this.rank_ = byteStreamReader.f();
                                    break;
                                case 248:
                                    this.bits0 |= 536870912;
                                    this.index_ = byteStreamReader.f();
                                    break;
                                case 256:
                                    this.bits0 |= 1073741824;
                                    this.total_ = byteStreamReader.f();
                                    break;
                                case 266:
                                    String readString9 = byteStreamReader.l();
                                    this.bits0 |= Integer.MIN_VALUE;
                                    this.detail_ = readString9;
                                    break;
                                case 272:
                                    this.bits1 |= 1;
                                    this.version_ = byteStreamReader.o();
                                    break;
                                case 280:
                                    int readEnum = byteStreamReader.d();
                                    // Only 0 and 1 set bit 2 of bits1 and assign sequence_. Any
                                    // other number leaves both untouched, so sequence_ keeps its
                                    // earlier or default value.
                                    if (!(readEnum == 0 || readEnum == 1)) {
                                        // Unrecognized enum values are kept as unknown fields
                                        if (this.b == com.norratra.ad.f4.e0_2.f) {
                                            this.b = new com.norratra.ad.f4.e0_2();
                                        }
                                        if (!this.b.e) {
                                            // This UnsupportedOperationException is neither an o_2
                                            // nor an IOException. It passes both catch clauses
                                            // below and leaves the parse unwrapped.
                                            throw new UnsupportedOperationException();
                                        }
                                        // Tag 280 is 35 * 8 + 0, so the number is filed under
                                        // field 35 with wire type 0 and widened to long.
                                        this.b.a(com.norratra.ad.f4.h0_2.a(35, 0), Long.valueOf((long) readEnum));
                                        break;
                                    } else {
                                        this.bits1 |= 2;
                                        this.sequence_ = readEnum;
                                        break;
                                    }
                                case 312:
                                    this.bits1 |= 4;
                                    this.delay_ = byteStreamReader.f();
                                    break;
                                case 322:
                                    // If bit 8 of bits1 is already set, the newly read record is
                                    // passed to a builder made from the old extra_, and the result
                                    // replaces extra_. A second field 40 therefore does not simply
                                    // overwrite the first.
                                    com.norratra.ad.f4.l_2.a_2 builder = (this.bits1 & 8) == 8 ? (MetricsRecord.Builder) this.extra_.G() : null;
                                    this.extra_ = byteStreamReader.a(MetricsRecord.parser(), extensionRegistry);
                                    if (builder != null) {
                                        builder.a(this.extra_);
                                        this.extra_ = (MetricsRecord) builder.C();
                                    }
                                    // The bit is set only after the record is read, so the first
                                    // occurrence of field 40 takes the path without a builder.
                                    this.bits1 |= 8;
                                    break;
                                case 330:
                                    String readString10 = byteStreamReader.l();
                                    this.bits1 |= 16;
                                    this.sign_ = readString10;
                                    break;
                                case 336:
                                    this.bits1 |= 32;
                                    this.batch_ = byteStreamReader.f();
                                    break;
                                case 344:
                                    this.bits1 |= 64;
                                    this.mode_ = byteStreamReader.o();
                                    break;
                                case 352:
                                    this.bits1 |= 128;
                                    this.state_ = byteStreamReader.o();
                                    break;
                                default:
                                    if (!a(readTag, byteStreamReader)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } else {
                            done = true;
                        }
                    } catch (com.norratra.ad.f4.o_2 e) {
                        throw new RuntimeException(e.a(this));
                    } catch (IOException e2) {
                        throw new RuntimeException(new com.norratra.ad.f4.o_2(e2.getMessage()).a(this));
                    }
                }
                break;
            case 3:
                ((com.norratra.ad.f4.c_2) this.values_).d();
                return null;
            case 4:
                return new OfflinePage();
            case 5:
                return new Builder(0);
            case 6:
                break;
            case 7:
                // PARSER is volatile so the unlocked first check never sees a partly built parser.
                // The second check inside the lock keeps two threads from each creating one.
                if (PARSER == null) {
                    synchronized (OfflinePage.class) {
                        if (PARSER == null) {
                            PARSER = new com.norratra.ad.f4.l_2.b_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Cases 2 and 6 end here. After a parse the data is in this, and the DEFAULT_INSTANCE
        // returned is not the parsed message.
        return DEFAULT_INSTANCE;
    }

    static {
        OfflinePage offlinePage = new OfflinePage();
        DEFAULT_INSTANCE = offlinePage;
        // F() runs on the default instance once, at class load, before getDefaultInstance() can
        // hand it out.
        offlinePage.F();
    }
}
