/*
 * Describes one audio input for the player. The input is a file path, an IDataSource object or a
 * stream base address, and raw PCM parameters can be added. The nested Builder changes a single
 * KGDataSource in place, and build hands back that same instance. Each use* call records its kind
 * in type_, so the last one called decides the kind. A fresh object has type_ -1, raw PCM off, and
 * a default PCM description of s16le, 44100 Hz, two channels.
 */
package com.zaltatro.common.player.kugouplayer;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGDataSource {
    /**
     * Sample layout names: s or f for signed integer or float, then the bit width, and le for
     * little-endian; s8 has no byte-order suffix.
     */
    public static final String PcmFormat_f32le = "f32le";
    public static final String PcmFormat_f64le = "f64le";
    public static final String PcmFormat_s16le = "s16le";
    public static final String PcmFormat_s24le = "s24le";
    public static final String PcmFormat_s32le = "s32le";
    public static final String PcmFormat_s8 = "s8";
    /**
     * Values stored in type_; each Builder use* method writes its own code, and -1 remains until
     * one is called.
     */
    public static final int KGDataSourceType_File = 1;
    public static final int KGDataSourceType_IDataSource = 2;
    public static final int KGDataSourceType_StreamBase = 0;
    public static final int KGDataSourceType_Unknown = -1;
    /**
     * Only the field that matches type_ describes the input; switching kinds does not clear the
     * others.
     */
    public IDataSource iDataSource_ = null;
    public String path_ = "";
    public int pcmChannels_ = 2;
    public String pcmFormat_ = "s16le";
    public int pcmSampleRate_ = 44100;
    /**
     * An int flag, 1 for raw PCM and 0 otherwise, rather than a boolean.
     */
    public int flagRawPcm_ = 0;
    public long streamBaseAddress_ = 0;
    public int type_ = -1;

    /**
     * KGDataSource Builder
     */
    public static class Builder {
        /**
         * Created once per Builder; setters called after build() still change the object already
         * returned.
         */
        KGDataSource source_;

        public Builder() {
            this.source_ = new KGDataSource();
        }

        public KGDataSource build() {
            if (SwordSwitches.switches5 != null) {
                // When the Sword switches object is set and the proxy reports support, the proxy's
                // result is returned instead of the method's own.
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 448154068067375L);
                if (proxy0Arg.isSupported) {
                    return (KGDataSource) proxy0Arg.result;
                }
            }
            return this.source_;
        }

        public Builder setIsRawPcm(boolean isRawPcm, int sampleRate_, int channels_, String format) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(isRawPcm, sampleRate_, channels_, format, this, 448149773100078L);
                if (proxy4Arg.isSupported) {
                    return (Builder) proxy4Arg.result;
                }
            }
            // Passing false resets only the flag; earlier values stay. For example, (true, 48000,
            // 1, "f32le") followed by (false, ...) leaves 48000, 1 and "f32le" with a flag of 0.
            this.source_.flagRawPcm_ = isRawPcm ? 1 : 0;
            if (isRawPcm) {
                this.source_.pcmSampleRate_ = sampleRate_;
                this.source_.pcmChannels_ = channels_;
                this.source_.pcmFormat_ = format;
            }
            return this;
        }

        public Builder useFile(String path_) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(path_, this, 448136888198187L);
                if (proxy1Arg.isSupported) {
                    return (Builder) proxy1Arg.result;
                }
            }
            // Sets type_ to the file code; any iDataSource_ or stream address set earlier stays in
            // place.
            this.source_.type_ = 1;
            this.source_.path_ = path_;
            return this;
        }

        public Builder useIDataSource(IDataSource dataSource_) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(dataSource_, this, 448145478132781L);
                if (proxy1Arg.isSupported) {
                    return (Builder) proxy1Arg.result;
                }
            }
            this.source_.type_ = 2;
            this.source_.iDataSource_ = dataSource_;
            return this;
        }

        public Builder useStreamBase(long address) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(address, this, 448141183165484L);
                if (proxy1Arg.isSupported) {
                    return (Builder) proxy1Arg.result;
                }
            }
            this.source_.type_ = 0;
            this.source_.streamBaseAddress_ = address;
            return this;
        }
    }
}
