/*
 * Builds the byte payloads that configure a native 3D audio effect, and requests that effect's
 * library each time it is enabled. Each static build…Bytes method either fills one nested
 * parameter holder through its chained setters and calls its toBytes, or writes values straight
 * into an AudioEffect.ParamBuilder. Every holder starts from field defaults, so a caller only sets
 * what differs. toBytes writes the fields in a fixed order, and that order is the payload layout.
 * The module constants are bit flags that DebugConfig packs into its module masks. Every method
 * first checks SwordSwitches.switches5; when SwordProxy reports the call as supported, the method
 * returns the proxied result instead of running its own body.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 3D 立音 Plus 效果器
 *
 * <p>各参数命令的 payload 由本类中的静态 build&lt;Cmd&gt;Bytes 方法构造。
 */
public class ThreeDLiyinPlusEffect extends AudioEffect {

    /**
     * P_SET_VOCAL_WYF has no initializer, so Java gives it 0. These fields are not final, so the
     * values written here are only their starting values. They run from 0 to 20 with no repeats
     * and skip only 11 and 12.
     */
    public static int P_SET_VOCAL_WYF;
    public static int P_SET_MUSIC_WYF          = 1;
    public static int P_SET_VOCAL_ECHO         = 7;
    public static int P_SET_IIR                = 8;
    public static int P_SET_SEPARATOR_CONFIG_FILE = 2;
    public static int P_SET_MIX_LIMITER        = 9;
    public static int P_SET_INIT_CONFIG        = 5;
    public static int P_SET_INPUT_GAIN         = 10;
    public static int P_CLEAR_DSP_CACHE        = 14;
    public static int P_SET_DEBUG_MODE         = 4;
    public static int P_SET_RESAMPLE_ENABLE    = 15;
    public static int P_SET_INPUT_GAIN_DB      = 16;
    public static int P_SET_PRE_MIX_GAIN_DB    = 17;
    public static int P_SET_VOCAL_PRESENCE_EQ  = 18;
    public static int P_SET_VOCAL_RESIDUE_ROUTER = 13;
    public static int P_SET_VOCAL_SPATIAL      = 19;
    public static int P_SET_VOCAL_ICTD         = 20;
    public static int P_SET_SEPARATOR_INFERENCE_LIBRARY_FILE = 3;
    public static int P_SET_SEPARATOR_AUDIO_LIBRARY_FILE = 6;

    /**
     * The render selectors continue further down with RENDER_MUSIC_WYF, RENDER_VOCAL_RAW_STEM and
     * RENDER_MUSIC_RAW_STEM. Together they cover 0 through 7, each value used once. No method in
     * this class reads them.
     */
    public static final int RENDER_FULL_MIX = 0;
    public static final int RENDER_VOCAL_STEM = 1;
    public static final int RENDER_VOCAL_WYF = 2;
    public static final int RENDER_VOCAL_WYF_ECHO = 3;
    public static final int RENDER_MUSIC_STEM = 4;

    /**
     * Each module flag is a distinct power of two, so flags can be OR-ed into one mask and tested
     * with &. For example, MODULE_IIR | MODULE_ECHO = 1 | 4 = 5. DebugConfig starts musicModules
     * and vocalModules at MODULE_IIR | MODULE_WYF = 3.
     */
    public static final int MODULE_IIR = 1 << 0;
    public static final int MODULE_WYF = 1 << 1;
    public static final int MODULE_ECHO = 1 << 2;

    /**
     * These are bits of DebugConfig.mixModules, which defaults to 1 | 2 = 3 (both set).
     * DebugConfig.setEqPosition sets or clears only MIX_MODULE_POST_EQ10 and leaves the limiter
     * bit alone.
     */
    public static final int MIX_MODULE_LIMITER = 1 << 0;
    public static final int MIX_MODULE_POST_EQ10 = 1 << 1;

    /**
     * Only DebugConfig.setEqPosition uses these. It compares its argument with
     * EQ_POSITION_POST_MIX alone, so EQ_POSITION_BRANCHES, or any value other than 1, clears the
     * post-EQ bit.
     */
    public static final int EQ_POSITION_BRANCHES = 0;
    public static final int EQ_POSITION_POST_MIX = 1;
    /**
     * These three complete the render selector range begun above: 5, 6 and 7, declared here in
     * descending order.
     */
    public static final int RENDER_MUSIC_RAW_STEM = 7;
    public static final int RENDER_VOCAL_RAW_STEM = 6;
    public static final int RENDER_MUSIC_WYF = 5;

    /**
     * DebugConfig starts with PCM_POLICY_FOLLOW_SOURCE (1). The policy goes out as the seventh int
     * of both the debug payload and the init payload.
     */
    public static final int PCM_POLICY_FORCE_S16 = 0;
    public static final int PCM_POLICY_FOLLOW_SOURCE = 1;

    /**
     * These become the first int of the VocalSpatialParams payload through setMode. The holder
     * starts at SPATIAL_CENTERED_VIPER_M (3), and setMode does not check that a value is in 0–3.
     */
    public static final int SPATIAL_ORIGINAL_PLUS = 0;
    public static final int SPATIAL_CENTERED_ORIGINAL = 1;
    public static final int SPATIAL_CENTERED_TIGHTER = 2;
    public static final int SPATIAL_CENTERED_VIPER_M = 3;

    /**
     * Passes EFFECT_UUID to the base class. setEnabled hands the same id to
     * EffectInstanceCreator.loadLibrary, so the instance and the library request name the same
     * effect. EFFECT_UUID is a static final int constant, so declaring it lower in the class does
     * not matter here.
     */
    public ThreeDLiyinPlusEffect() {
        super(EFFECT_UUID);
    }

    /**
     * Enabling requests the library for EFFECT_UUID and then delegates to AudioEffect.setEnabled.
     * Disabling goes straight to the base call. Either way the method returns the base call's int,
     * unless the proxy handles the call.
     */
    @Override
    public int setEnabled(boolean enabled) {
        // This is the guard every method in the class uses. When switches5 is non-null, the
        // arguments, the receiver (null in static methods) and a long id go to SwordProxy. If
        // result.isSupported, that result is cast to the return type and the local body is
        // skipped. The cast needs an object of exactly that type; a null Integer here would fail
        // on unboxing.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(enabled, this, 444954317384238L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // The load runs on every enable, not just the first, and always before the base call. The
        // disable path never calls EffectInstanceCreator.
        if (enabled) {
            EffectInstanceCreator.loadLibrary(EFFECT_UUID);
        }

        return super.setEnabled(enabled);
    }

    /**
     * The payload is three strings (model path, inference library, audio library) followed by nine
     * ints taken from debugConfig, in the same order as DebugConfig.toBytes. debugConfig must be
     * non-null, because the static getters read its fields directly and a null config throws
     * NullPointerException. Only the audio library path has a null guard.
     */
    public static byte[] buildInitConfigBytes(String separator_model_path,
                                              String separator_inference_library_file,
                                              String separator_audio_library_file,
                                              DebugConfig debugConfig) {
        // A static method has no receiver, so null is passed where the instance methods pass this.
        // The four arguments go in their declared order.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(separator_model_path, separator_inference_library_file,
                    separator_audio_library_file, debugConfig, null, 445023036861998L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }

        // The write order is the layout. Moving or inserting a write shifts every later value, so
        // any reader of this payload has to change with it.
        return AudioEffect.ParamBuilder.newBuilder()
                .writeString(separator_model_path)
                .writeString(separator_inference_library_file)
                .writeString(separator_audio_library_file == null ? "" : separator_audio_library_file)
                .writeInt(DebugConfig.getTopology(debugConfig))
                .writeInt(DebugConfig.getMusicEnabled(debugConfig))
                .writeInt(DebugConfig.getVocalEnabled(debugConfig))
                .writeInt(DebugConfig.getMusicModules(debugConfig))
                .writeInt(DebugConfig.getVocalModules(debugConfig))
                .writeInt(DebugConfig.getMixModules(debugConfig))
                .writeInt(DebugConfig.getPcmPolicy(debugConfig))
                .writeInt(DebugConfig.getLinkedWyfGain(debugConfig))
                .writeInt(DebugConfig.getPostMixWyfGain(debugConfig))
                .finish();
    }

    /**
     * The payload is eleven ints: preamp, then ten EQ values. eq is used only when it is non-null
     * with exactly ten entries. Otherwise the default table {0, 17, 17, 10, 10, 0, 10, -17, -10,
     * 0} is sent. For example, a nine-entry array still gives eleven ints, carrying the default
     * gains.
     */
    public static byte[] buildIirParamBytes(int preamp, int[] eq) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(preamp, eq, null, 444971497253930L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }

        return new IirParams().setPreamp(preamp).setEq(eq).toBytes();
    }

    /**
     * The four-value overload leaves userLevel 1.0, bandPassCenterHz 2200.0, bandPassQ 0.33 and
     * powerOffsetDb 23.0 at their defaults, yet toBytes still writes all eight floats, so both
     * overloads produce the same layout. For example, (0.1f, 2.5f, 8.0f, -1.0f) are exactly the
     * holder defaults, so the bytes equal new WyfParams().toBytes().
     */
    public static byte[] buildWyfParamBytes(float surround, float radio, float maxGain, float limiterGate) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(surround, radio, maxGain, limiterGate, null, 444958612351535L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }

        return new WyfParams()
                .setSurround(surround)
                .setRadio(radio)
                .setMaxGain(maxGain)
                .setLimiterGate(limiterGate)
                .toBytes();
    }

    /**
     * Every one of the eight floats is set here, so no holder default reaches the payload. The
     * arguments are packed into an Object[] for proxyALotArgs, as the nine-argument debug builder
     * also does.
     */
    public static byte[] buildWyfParamBytes(float surround, float radio, float maxGain, float limiterGate,
                                            float userLevel, float bandPassCenterHz, float bandPassQ, float powerOffsetDb) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{surround, radio, maxGain, limiterGate,
                    userLevel, bandPassCenterHz, bandPassQ, powerOffsetDb}, null, 444962907319336L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }

        return new WyfParams()
                .setSurround(surround)
                .setRadio(radio)
                .setMaxGain(maxGain)
                .setLimiterGate(limiterGate)
                .setUserLevel(userLevel)
                .setBandPassCenterHz(bandPassCenterHz)
                .setBandPassQ(bandPassQ)
                .setPowerOffsetDb(powerOffsetDb)
                .toBytes();
    }

    /**
     * Seven floats are written in argument order, which matches the EchoParams field order. Every
     * setter is called, so none of the EchoParams defaults (wet gain 0.3, limiter 0.95 and the
     * rest) reaches the payload.
     */
    public static byte[] buildEchoParamBytes(float wetGain, float limiterLimit, float highPassHz,
                                             float lowPassHz, float duckThreshold, float duckRatio,
                                             float duckReleaseMs) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy7Arg(wetGain, limiterLimit, highPassHz, lowPassHz,
                    duckThreshold, duckRatio, duckReleaseMs, null, 444967202286633L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }

        return new EchoParams().setWetGain(wetGain).setLimiterLimit(limiterLimit).setHighPassHz(highPassHz)
                .setLowPassHz(lowPassHz).setDuckThreshold(duckThreshold).setDuckRatio(duckRatio)
                .setDuckReleaseMs(duckReleaseMs)
                .toBytes();
    }

    /**
     * The payload mixes types: thresholdDb as a float, then stereoLink as an int. Both are set
     * from the arguments, so the holder's zero defaults never show.
     */
    public static byte[] buildMixLimiterParamBytes(float thresholdDb, int stereoLink) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(thresholdDb, stereoLink, null, 444975792221227L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }

        return new MixLimiterParams()
                .setThresholdDb(thresholdDb)
                .setStereoLink(stereoLink)
                .toBytes();
    }

    /**
     * No holder is used. The payload is a single int, 1 for true and 0 for false.
     */
    public static byte[] buildResampleEnableBytes(boolean enabled) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(enabled, null, 445018741894701L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }

        return AudioEffect.ParamBuilder.newBuilder()
                .writeInt(enabled ? 1 : 0)
                .finish();
    }

    /**
     * Four floats in the order vocal left, vocal right, music left, music right. Every gain is
     * overwritten, so the holder's 1.0 defaults matter only to callers that build InputGainParams
     * themselves.
     */
    public static byte[] buildInputGainParamBytes(float vocalLeftGain, float vocalRightGain,
                                                  float musicLeftGain, float musicRightGain) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(vocalLeftGain, vocalRightGain, musicLeftGain,
                    musicRightGain, null, 444980087188524L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }

        return new InputGainParams()
                .setVocalLeftGain(vocalLeftGain)
                .setVocalRightGain(vocalRightGain)
                .setMusicLeftGain(musicLeftGain)
                .setMusicRightGain(musicRightGain)
                .toBytes();
    }

    /**
     * This has the same two-float layout, vocal then music, as buildPreMixGainDbParamBytes. Equal
     * arguments give equal bytes, and nothing inside the payload shows which of the two it is.
     */
    public static byte[] buildInputGainDbParamBytes(float vocalGainDb, float musicGainDb) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(vocalGainDb, musicGainDb, null, 444988677123118L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }

        return new InputGainDbParams()
                .setVocalGainDb(vocalGainDb)
                .setMusicGainDb(musicGainDb)
                .toBytes();
    }

    /**
     * Two floats, vocal dB then music dB, from PreMixGainDbParams. Both are always set, so its 0.0
     * defaults never show here.
     */
    public static byte[] buildPreMixGainDbParamBytes(float vocalGainDb, float musicGainDb) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(vocalGainDb, musicGainDb, null, 444992972090415L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }

        return new PreMixGainDbParams()
                .setVocalGainDb(vocalGainDb)
                .setMusicGainDb(musicGainDb)
                .toBytes();
    }

    /**
     * enabled is an int and goes out unchanged as the first value, so passing 2 sends 2. This
     * differs from buildResampleEnableBytes, which turns its boolean into 1 or 0. The three floats
     * follow.
     */
    public static byte[] buildVocalPresenceEqParamBytes(int enabled, float frequencyHz,
                                                        float gainDb, float q) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(enabled, frequencyHz, gainDb, q, null, 444997267058216L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }

        return new VocalPresenceEqParams()
                .setEnabled(enabled)
                .setFrequencyHz(frequencyHz)
                .setGainDb(gainDb)
                .setQ(q)
                .toBytes();
    }

    /**
     * Two ints, enabled then preset, both from the arguments. The holder's default preset of 1
     * matters only when a caller builds ResidueRouterParams directly.
     */
    public static byte[] buildResidueRouterParamBytes(int enabled, int preset) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(enabled, preset, null, 444984382155821L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }

        return new ResidueRouterParams()
                .setEnabled(enabled)
                .setPreset(preset)
                .toBytes();
    }

    /**
     * This takes a prebuilt holder instead of loose values. A null holder gives a zero-length
     * array instead of an exception, unlike buildInitConfigBytes, whose DebugConfig must be
     * non-null.
     */
    public static byte[] buildVocalSpatialParamBytes(VocalSpatialParams params) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, null, 445001562025513L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }

        return params != null ? params.toBytes() : new byte[0];
    }

    /**
     * Same null rule as the spatial builder: null gives an empty array, otherwise the holder's
     * five-value ICTD layout.
     */
    public static byte[] buildVocalIctdParamBytes(VocalIctdParams params) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, null, 445005856992810L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }

        return params != null ? params.toBytes() : new byte[0];
    }

    /**
     * The seven-value overload leaves linkedWyfGain at 0 and postMixWyfGain at 1, and both are
     * still appended, so the debug payload is always nine ints. For example, (0, 1, 1, 3, 3, 3, 1)
     * matches every default, so the bytes equal new DebugConfig().toBytes().
     */
    public static byte[] buildDebugConfigBytes(int topology, int musicEnabled, int vocalEnabled,
                                               int musicModules, int vocalModules, int mixModules,
                                               int pcmPolicy) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy7Arg(topology, musicEnabled, vocalEnabled, musicModules,
                    vocalModules, mixModules, pcmPolicy, null, 445010151960107L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }

        return new DebugConfig()
                .setTopology(topology)
                .setMusicEnabled(musicEnabled)
                .setVocalEnabled(vocalEnabled)
                .setMusicModules(musicModules)
                .setVocalModules(vocalModules)
                .setMixModules(mixModules)
                .setPcmPolicy(pcmPolicy)
                .toBytes();
    }

    /**
     * Every one of the nine ints comes from the arguments. setEqPosition is not involved, so the
     * post-EQ bit is whatever the mixModules argument carries.
     */
    public static byte[] buildDebugConfigBytes(int topology, int musicEnabled, int vocalEnabled,
                                               int musicModules, int vocalModules, int mixModules,
                                               int pcmPolicy, int linkedWyfGain, int postMixWyfGain) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{topology, musicEnabled, vocalEnabled,
                    musicModules, vocalModules, mixModules, pcmPolicy, linkedWyfGain, postMixWyfGain}, null,
                    445014446927404L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }

        return new DebugConfig()
                .setTopology(topology)
                .setMusicEnabled(musicEnabled)
                .setVocalEnabled(vocalEnabled)
                .setMusicModules(musicModules)
                .setVocalModules(vocalModules)
                .setMixModules(mixModules)
                .setPcmPolicy(pcmPolicy)
                .setLinkedWyfGain(linkedWyfGain)
                .setPostMixWyfGain(postMixWyfGain)
                .toBytes();
    }

    /**
     * UUID: 862746992
     */
    private static final int EFFECT_UUID = 862746992;

    /**
     * WYF 参数结构体
     */
    public static class WyfParams {
        /**
         * The eight fields are declared in the order toBytes writes them. ThreeDLiyinPlusConfig
         * starts its vocal holder at surround 0.1, which equals this default, and its music holder
         * at 1.5.
         */
        private float surround = 0.1f;
        private float radio = 2.5f;
        private float maxGain = 8.0f;
        private float limiterGate = -1.0f;
        /**
         * Only the eight-value buildWyfParamBytes overload sets the last four fields, and they are
         * the only ones with getters.
         */
        private float userLevel = 1.0f;
        private float bandPassCenterHz = 2200.0f;
        private float bandPassQ = 0.33f;
        private float powerOffsetDb = 23.0f;

        /**
         * Each WyfParams setter stores its value unchecked and returns this, so calls chain. When
         * the proxy handles a call, the chain continues on whatever WyfParams object the proxy
         * returned.
         */
        public WyfParams setSurround(float surround) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(surround, this, 444692324375593L);
                if (result.isSupported) {
                    return (WyfParams) result.result;
                }
            }

            this.surround = surround;
            return this;
        }

        public WyfParams setRadio(float radio) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(radio, this, 444696619342890L);
                if (result.isSupported) {
                    return (WyfParams) result.result;
                }
            }

            this.radio = radio;
            return this;
        }

        public WyfParams setMaxGain(float maxGain) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(maxGain, this, 444700914310187L);
                if (result.isSupported) {
                    return (WyfParams) result.result;
                }
            }

            this.maxGain = maxGain;
            return this;
        }

        public WyfParams setLimiterGate(float limiterGate) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(limiterGate, this, 444705209277484L);
                if (result.isSupported) {
                    return (WyfParams) result.result;
                }
            }

            this.limiterGate = limiterGate;
            return this;
        }

        public WyfParams setUserLevel(float userLevel) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(userLevel, this, 444709504244781L);
                if (result.isSupported) {
                    return (WyfParams) result.result;
                }
            }

            this.userLevel = userLevel;
            return this;
        }

        public WyfParams setBandPassCenterHz(float bandPassCenterHz) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(bandPassCenterHz, this, 444713799212078L);
                if (result.isSupported) {
                    return (WyfParams) result.result;
                }
            }

            this.bandPassCenterHz = bandPassCenterHz;
            return this;
        }

        public WyfParams setBandPassQ(float bandPassQ) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(bandPassQ, this, 444718094179375L);
                if (result.isSupported) {
                    return (WyfParams) result.result;
                }
            }

            this.bandPassQ = bandPassQ;
            return this;
        }

        public WyfParams setPowerOffsetDb(float powerOffsetDb) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(powerOffsetDb, this, 444722389147176L);
                if (result.isSupported) {
                    return (WyfParams) result.result;
                }
            }

            this.powerOffsetDb = powerOffsetDb;
            return this;
        }

        /**
         * Getters exist for userLevel, bandPassCenterHz, bandPassQ and powerOffsetDb only. The
         * first four values can be read back only through the bytes toBytes produces.
         */
        public float getUserLevel() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 444726684114473L);
                if (result.isSupported) {
                    return (Float) result.result;
                }
            }

            return userLevel;
        }

        public float getBandPassCenterHz() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 444730979081770L);
                if (result.isSupported) {
                    return (Float) result.result;
                }
            }

            return bandPassCenterHz;
        }

        public float getBandPassQ() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 444735274049067L);
                if (result.isSupported) {
                    return (Float) result.result;
                }
            }

            return bandPassQ;
        }

        public float getPowerOffsetDb() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 444739569016364L);
                if (result.isSupported) {
                    return (Float) result.result;
                }
            }

            return powerOffsetDb;
        }

        /**
         * Writes all eight floats whatever was set, so the payload length does not depend on which
         * setters ran. A new field has to go both here and in field order to keep the layout
         * matched.
         */
        public byte[] toBytes() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 444743863983661L);
                if (result.isSupported) {
                    return (byte[]) result.result;
                }
            }

            return AudioEffect.ParamBuilder.newBuilder()
                    .writeFloat(surround)
                    .writeFloat(radio)
                    .writeFloat(maxGain)
                    .writeFloat(limiterGate)
                    .writeFloat(userLevel)
                    .writeFloat(bandPassCenterHz)
                    .writeFloat(bandPassQ)
                    .writeFloat(powerOffsetDb)
                    .finish();
        }
    }

    /**
     * 人声 Echo 延迟效果器参数结构体
     */
    public static class EchoParams {
        /**
         * These seven defaults apply only when a caller builds EchoParams directly;
         * buildEchoParamBytes overwrites all of them.
         */
        private float wetGain = 0.3f;
        private float limiterLimit = 0.95f;
        private float highPassHz = 250.0f;
        private float lowPassHz = 5000.0f;
        private float duckThreshold = 3.0f;
        private float duckRatio = 0.45f;
        private float duckReleaseMs = 150.0f;

        /**
         * None of the Echo setters checks ranges or relations. For example, a lowPassHz below
         * highPassHz, or a negative duckReleaseMs, is stored and sent as given.
         */
        public EchoParams setWetGain(float wetGain) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(wetGain, this, 444889892873775L);
                if (result.isSupported) {
                    return (EchoParams) result.result;
                }
            }

            this.wetGain = wetGain;
            return this;
        }

        public EchoParams setLimiterLimit(float limiterLimit) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(limiterLimit, this, 444894187841576L);
                if (result.isSupported) {
                    return (EchoParams) result.result;
                }
            }

            this.limiterLimit = limiterLimit;
            return this;
        }

        public EchoParams setHighPassHz(float highPassHz) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(highPassHz, this, 444898482808873L);
                if (result.isSupported) {
                    return (EchoParams) result.result;
                }
            }

            this.highPassHz = highPassHz;
            return this;
        }

        public EchoParams setLowPassHz(float lowPassHz) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(lowPassHz, this, 444902777776170L);
                if (result.isSupported) {
                    return (EchoParams) result.result;
                }
            }

            this.lowPassHz = lowPassHz;
            return this;
        }

        public EchoParams setDuckThreshold(float duckThreshold) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(duckThreshold, this, 444907072743467L);
                if (result.isSupported) {
                    return (EchoParams) result.result;
                }
            }

            this.duckThreshold = duckThreshold;
            return this;
        }

        public EchoParams setDuckRatio(float duckRatio) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(duckRatio, this, 444911367710764L);
                if (result.isSupported) {
                    return (EchoParams) result.result;
                }
            }

            this.duckRatio = duckRatio;
            return this;
        }

        public EchoParams setDuckReleaseMs(float duckReleaseMs) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(duckReleaseMs, this, 444915662678061L);
                if (result.isSupported) {
                    return (EchoParams) result.result;
                }
            }

            this.duckReleaseMs = duckReleaseMs;
            return this;
        }

        /**
         * Seven floats: wet gain, limiter, high-pass, low-pass, then the three duck values, in the
         * same order as the build method's arguments.
         */
        public byte[] toBytes() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 444919957645358L);
                if (result.isSupported) {
                    return (byte[]) result.result;
                }
            }

            return AudioEffect.ParamBuilder.newBuilder()
                    .writeFloat(wetGain)
                    .writeFloat(limiterLimit)
                    .writeFloat(highPassHz)
                    .writeFloat(lowPassHz)
                    .writeFloat(duckThreshold)
                    .writeFloat(duckRatio)
                    .writeFloat(duckReleaseMs)
                    .finish();
        }
    }

    /**
     * 融合输出 Limiter 参数结构体
     */
    public static class MixLimiterParams {
        /**
         * thresholdDb is a float and stereoLink an int, so the two go out with different writers.
         * Both start at zero.
         */
        private float thresholdDb = 0.0f;
        private int stereoLink = 0;

        public MixLimiterParams setThresholdDb(float thresholdDb) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(thresholdDb, this, 444606425028141L);
                if (result.isSupported) {
                    return (MixLimiterParams) result.result;
                }
            }

            this.thresholdDb = thresholdDb;
            return this;
        }

        public MixLimiterParams setStereoLink(int stereoLink) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(stereoLink, this, 444610719995438L);
                if (result.isSupported) {
                    return (MixLimiterParams) result.result;
                }
            }

            this.stereoLink = stereoLink;
            return this;
        }

        /**
         * Float first, then int. Swapping the two calls would change how every byte is read even
         * though the count stays two.
         */
        public byte[] toBytes() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 444615014962735L);
                if (result.isSupported) {
                    return (byte[]) result.result;
                }
            }

            return AudioEffect.ParamBuilder.newBuilder()
                    .writeFloat(thresholdDb)
                    .writeInt(stereoLink)
                    .finish();
        }
    }

    /**
     * IIR 参数结构体
     */
    public static class IirParams {
        /**
         * preamp is written as the first int of the IIR payload.
         */
        private int preamp = 0;
        /**
         * The field initializer runs for each new IirParams, so every instance starts with its own
         * ten-entry table and one instance's edits do not reach another.
         */
        private int[] eq = {0, 17, 17, 10, 10, 0, 10, -17, -10, 0};

        public IirParams setPreamp(int preamp) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(preamp, this, 444803993526827L);
                if (result.isSupported) {
                    return (IirParams) result.result;
                }
            }

            this.preamp = preamp;
            return this;
        }

        /**
         * Only indexes 0 to 9 are written. setEq(10, 5) or setEq(-1, 5) changes nothing and still
         * returns this. The write goes into whatever array eq refers to, so after setEq(int[]) it
         * changes the caller's array too.
         */
        public IirParams setEq(int index, int value) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(index, value, this, 444808288494124L);
                if (result.isSupported) {
                    return (IirParams) result.result;
                }
            }

            if (index >= 0 && index < 10) {
                this.eq[index] = value;
            }
            return this;
        }

        /**
         * Only a non-null array of exactly ten entries is taken; anything else is silently ignored
         * and the previous table stays. The array is stored by reference, not copied, so later
         * changes the caller makes are sent on the next toBytes.
         */
        public IirParams setEq(int[] eqArray) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(eqArray, this, 444812583461421L);
                if (result.isSupported) {
                    return (IirParams) result.result;
                }
            }

            if (eqArray != null && eqArray.length == 10) {
                this.eq = eqArray;
            }
            return this;
        }

        /**
         * The loop runs a fixed ten times instead of using eq.length. That is sound because both
         * setEq methods keep eq at ten entries. The result is eleven ints.
         */
        public byte[] toBytes() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 444816878428718L);
                if (result.isSupported) {
                    return (byte[]) result.result;
                }
            }

            ParamBuilder builder = AudioEffect.ParamBuilder.newBuilder();
            builder.writeInt(preamp);
            for (int i = 0; i < 10; i++) {
                builder.writeInt(eq[i]);
            }
            return builder.finish();
        }
    }

    /**
     * 人声/音乐独立增益参数结构体
     */
    public static class InputGainParams {
        /**
         * All four gains start at 1.0, so an untouched holder sends four 1.0 values.
         */
        private float vocalLeftGain = 1.0f;
        private float vocalRightGain = 1.0f;
        private float musicLeftGain = 1.0f;
        private float musicRightGain = 1.0f;

        public InputGainParams setVocalLeftGain(float gain) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(gain, this, 445860555497513L);
                if (result.isSupported) {
                    return (InputGainParams) result.result;
                }
            }

            vocalLeftGain = gain;
            return this;
        }

        public InputGainParams setVocalRightGain(float gain) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(gain, this, 445864850464810L);
                if (result.isSupported) {
                    return (InputGainParams) result.result;
                }
            }

            vocalRightGain = gain;
            return this;
        }

        public InputGainParams setMusicLeftGain(float gain) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(gain, this, 445869145432107L);
                if (result.isSupported) {
                    return (InputGainParams) result.result;
                }
            }

            musicLeftGain = gain;
            return this;
        }

        public InputGainParams setMusicRightGain(float gain) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(gain, this, 445873440399404L);
                if (result.isSupported) {
                    return (InputGainParams) result.result;
                }
            }

            musicRightGain = gain;
            return this;
        }

        /**
         * Vocal left, vocal right, music left, music right: the same order as the four setters and
         * as buildInputGainParamBytes' arguments.
         */
        public byte[] toBytes() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 445877735366701L);
                if (result.isSupported) {
                    return (byte[]) result.result;
                }
            }

            return AudioEffect.ParamBuilder.newBuilder()
                    .writeFloat(vocalLeftGain)
                    .writeFloat(vocalRightGain)
                    .writeFloat(musicLeftGain)
                    .writeFloat(musicRightGain)
                    .finish();
        }
    }

    /** 混音前人声/音乐的 dB 增益参数 */
    public static class PreMixGainDbParams {
        /**
         * Both dB values start at 0.0, so a fresh holder sends two zero floats.
         */
        private float vocalGainDb = 0.0f;
        private float musicGainDb = 0.0f;

        public PreMixGainDbParams setVocalGainDb(float gain) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(gain, this, 445495483271724L);
                if (result.isSupported) {
                    return (PreMixGainDbParams) result.result;
                }
            }
            this.vocalGainDb = gain;
            return this;
        }
        public PreMixGainDbParams setMusicGainDb(float gain) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(gain, this, 445499778239021L);
                if (result.isSupported) {
                    return (PreMixGainDbParams) result.result;
                }
            }
            this.musicGainDb = gain;
            return this;
        }
        /**
         * Vocal then music. This matches InputGainDbParams.toBytes exactly.
         */
        public byte[] toBytes() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 445504073206318L);
                if (result.isSupported) {
                    return (byte[]) result.result;
                }
            }
            return AudioEffect.ParamBuilder.newBuilder()
                    .writeFloat(vocalGainDb)
                    .writeFloat(musicGainDb)
                    .finish();
        }
    }

    /** 人声/音乐输入的 dB 增益参数 */
    public static class InputGainDbParams {
        /**
         * Same defaults and layout as PreMixGainDbParams, two 0.0 floats, kept as a separate type.
         */
        private float vocalGainDb = 0.0f;
        private float musicGainDb = 0.0f;

        public InputGainDbParams setVocalGainDb(float gain) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(gain, this, 445826195758633L);
                if (result.isSupported) {
                    return (InputGainDbParams) result.result;
                }
            }
            this.vocalGainDb = gain;
            return this;
        }
        public InputGainDbParams setMusicGainDb(float gain) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(gain, this, 445830490725930L);
                if (result.isSupported) {
                    return (InputGainDbParams) result.result;
                }
            }
            this.musicGainDb = gain;
            return this;
        }
        /**
         * Vocal dB then music dB as two floats.
         */
        public byte[] toBytes() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 445834785693227L);
                if (result.isSupported) {
                    return (byte[]) result.result;
                }
            }
            return AudioEffect.ParamBuilder.newBuilder()
                    .writeFloat(vocalGainDb)
                    .writeFloat(musicGainDb)
                    .finish();
        }
    }

    /**
     * Holds the five vocal ICTD values, starting disabled with enabled 0. toBytes writes int,
     * float, int, int, float in field order, which is not the setter order: haasDelaySamples is
     * set second but written third, after fullHaasFlipSpacingHz. No setter checks a range, so a
     * negative delay or a parity other than 0 or 1 is sent as given.
     */
    public static class VocalIctdParams {
        private int enabled = 0;
        private float fullHaasFlipSpacingHz = 200.0f;
        private int haasDelaySamples = 16;
        private int fullHaasParity = 0;
        private float fullHaasTransitionFraction = 0.0f;

        public VocalIctdParams setEnabled(int enabled) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(enabled, this, 444821173396015L);
                if (result.isSupported) {
                    return (VocalIctdParams) result.result;
                }
            }
            this.enabled = enabled;
            return this;
        }
        public VocalIctdParams setHaasDelaySamples(int haasDelaySamples) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(haasDelaySamples, this, 444829763331113L);
                if (result.isSupported) {
                    return (VocalIctdParams) result.result;
                }
            }
            this.haasDelaySamples = haasDelaySamples;
            return this;
        }
        public VocalIctdParams setFullHaasFlipSpacingHz(float fullHaasFlipSpacingHz) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(fullHaasFlipSpacingHz, this, 444825468363816L);
                if (result.isSupported) {
                    return (VocalIctdParams) result.result;
                }
            }
            this.fullHaasFlipSpacingHz = fullHaasFlipSpacingHz;
            return this;
        }
        public VocalIctdParams setFullHaasParity(int fullHaasParity) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(fullHaasParity, this, 444834058298410L);
                if (result.isSupported) {
                    return (VocalIctdParams) result.result;
                }
            }
            this.fullHaasParity = fullHaasParity;
            return this;
        }
        public VocalIctdParams setFullHaasTransitionFraction(float fullHaasTransitionFraction) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(fullHaasTransitionFraction, this, 444838353265707L);
                if (result.isSupported) {
                    return (VocalIctdParams) result.result;
                }
            }
            this.fullHaasTransitionFraction = fullHaasTransitionFraction;
            return this;
        }
        /**
         * The order is enabled, flip spacing Hz, Haas delay samples, parity, transition fraction.
         * Ints and floats alternate, so each position needs the matching writer.
         */
        public byte[] toBytes() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 444842648233004L);
                if (result.isSupported) {
                    return (byte[]) result.result;
                }
            }
            return AudioEffect.ParamBuilder.newBuilder()
                    .writeInt(enabled)
                    .writeFloat(fullHaasFlipSpacingHz)
                    .writeInt(haasDelaySamples)
                    .writeInt(fullHaasParity)
                    .writeFloat(fullHaasTransitionFraction)
                    .finish();
        }
    }

    /**
     * Two ints, enabled and preset, starting at 0 and 1. Neither setter limits the range, and
     * enabled is not normalised to 0 or 1.
     */
    public static class ResidueRouterParams {
        private int enabled = 0;
        private int preset = 1;

        public ResidueRouterParams setEnabled(int enabled) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(enabled, this, 445065986535976L);
                if (result.isSupported) {
                    return (ResidueRouterParams) result.result;
                }
            }
            this.enabled = enabled;
            return this;
        }
        public ResidueRouterParams setPreset(int preset) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(preset, this, 445070281503273L);
                if (result.isSupported) {
                    return (ResidueRouterParams) result.result;
                }
            }
            this.preset = preset;
            return this;
        }
        public byte[] toBytes() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 445074576470570L);
                if (result.isSupported) {
                    return (byte[]) result.result;
                }
            }
            return AudioEffect.ParamBuilder.newBuilder()
                    .writeInt(enabled)
                    .writeInt(preset)
                    .finish();
        }
    }

    /**
     * Starts disabled (0) at 1000 Hz, 0.5 dB and q 0.20. toBytes writes the int flag, then the
     * three floats in declared order.
     */
    public static class VocalPresenceEqParams {
        private int enabled = 0;
        private float frequencyHz = 1000.0f;
        private float gainDb = 0.5f;
        private float q = 0.20f;

        public VocalPresenceEqParams setEnabled(int enabled) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(enabled, this, 445212015426090L);
                if (result.isSupported) {
                    return (VocalPresenceEqParams) result.result;
                }
            }
            this.enabled = enabled;
            return this;
        }
        public VocalPresenceEqParams setFrequencyHz(float frequencyHz) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(frequencyHz, this, 445216310393387L);
                if (result.isSupported) {
                    return (VocalPresenceEqParams) result.result;
                }
            }
            this.frequencyHz = frequencyHz;
            return this;
        }
        public VocalPresenceEqParams setGainDb(float gainDb) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(gainDb, this, 445220605360684L);
                if (result.isSupported) {
                    return (VocalPresenceEqParams) result.result;
                }
            }
            this.gainDb = gainDb;
            return this;
        }
        public VocalPresenceEqParams setQ(float q) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(q, this, 445224900327981L);
                if (result.isSupported) {
                    return (VocalPresenceEqParams) result.result;
                }
            }
            this.q = q;
            return this;
        }
        public byte[] toBytes() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 445229195295278L);
                if (result.isSupported) {
                    return (byte[]) result.result;
                }
            }
            return AudioEffect.ParamBuilder.newBuilder()
                    .writeInt(enabled)
                    .writeFloat(frequencyHz)
                    .writeFloat(gainDb)
                    .writeFloat(q)
                    .finish();
        }
    }

    /**
     * Sixteen values, all written whatever the mode is, so the payload is the same length in every
     * spatial mode. Both Haas/centered delays start at 115 samples, but they are separate fields
     * and setting one leaves the other alone.
     */
    public static class VocalSpatialParams {
        private int mode = SPATIAL_CENTERED_VIPER_M;
        private int centeredDelaySamples = 115;
        private float centeredWidth = 1.0f;
        private float centeredOriginalSideMix = 0.0f;
        private int modeMHaasDelaySamples = 115;
        private float modeMOutputGainDb = 0.0f;
        private float modeMCenterGainDb = 0.0f;
        private float modeMViperInputGainDb = 2.5f;
        private float modeMViperSideGain = 0.75f;
        private float modeMHaasQScale = 1.0f;
        private float modeMReverbRoomScale = 75.0f;
        private float modeMReverbReverberance = 65.0f;
        private float modeMReverbPreDelayMs = 15.0f;
        private float modeMReverbStereoDepth = 100.0f;
        private float modeMReverbHfDamping = 50.0f;
        private float modeMViperWetLevel = 2.0f;

        /**
         * The value is stored unchecked. Anything outside the SPATIAL_* range 0–3 is still written
         * as the first int.
         */
        public VocalSpatialParams setMode(int mode) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(mode, this, 445516958108713L);
                if (result.isSupported) {
                    return (VocalSpatialParams) result.result;
                }
            }
            this.mode = mode;
            return this;
        }
        public VocalSpatialParams setCenteredDelaySamples(int sampleCount) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(sampleCount, this, 445521253076010L);
                if (result.isSupported) {
                    return (VocalSpatialParams) result.result;
                }
            }
            this.centeredDelaySamples = sampleCount;
            return this;
        }
        public VocalSpatialParams setCenteredWidth(float width) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(width, this, 445525548043307L);
                if (result.isSupported) {
                    return (VocalSpatialParams) result.result;
                }
            }
            this.centeredWidth = width;
            return this;
        }
        public VocalSpatialParams setCenteredOriginalSideMix(float mix) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(mix, this, 445529843010604L);
                if (result.isSupported) {
                    return (VocalSpatialParams) result.result;
                }
            }
            this.centeredOriginalSideMix = mix;
            return this;
        }
        public VocalSpatialParams setModeMHaasDelaySamples(int sampleCount) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(sampleCount, this, 445534137977901L);
                if (result.isSupported) {
                    return (VocalSpatialParams) result.result;
                }
            }
            this.modeMHaasDelaySamples = sampleCount;
            return this;
        }
        public VocalSpatialParams setModeMOutputGainDb(float gainDb) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(gainDb, this, 445538432945198L);
                if (result.isSupported) {
                    return (VocalSpatialParams) result.result;
                }
            }
            this.modeMOutputGainDb = gainDb;
            return this;
        }
        public VocalSpatialParams setModeMCenterGainDb(float gainDb) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(gainDb, this, 445542727912495L);
                if (result.isSupported) {
                    return (VocalSpatialParams) result.result;
                }
            }
            this.modeMCenterGainDb = gainDb;
            return this;
        }
        public VocalSpatialParams setModeMViperInputGainDb(float gainDb) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(gainDb, this, 445547022880296L);
                if (result.isSupported) {
                    return (VocalSpatialParams) result.result;
                }
            }
            this.modeMViperInputGainDb = gainDb;
            return this;
        }
        public VocalSpatialParams setModeMViperSideGain(float gain) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(gain, this, 445551317847593L);
                if (result.isSupported) {
                    return (VocalSpatialParams) result.result;
                }
            }
            this.modeMViperSideGain = gain;
            return this;
        }
        public VocalSpatialParams setModeMHaasQScale(float scale) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(scale, this, 445555612814890L);
                if (result.isSupported) {
                    return (VocalSpatialParams) result.result;
                }
            }
            this.modeMHaasQScale = scale;
            return this;
        }
        public VocalSpatialParams setModeMReverbRoomScale(float scale) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(scale, this, 445559907782187L);
                if (result.isSupported) {
                    return (VocalSpatialParams) result.result;
                }
            }
            this.modeMReverbRoomScale = scale;
            return this;
        }
        public VocalSpatialParams setModeMReverbReverberance(float reverberance) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(reverberance, this, 445564202749484L);
                if (result.isSupported) {
                    return (VocalSpatialParams) result.result;
                }
            }
            this.modeMReverbReverberance = reverberance;
            return this;
        }
        public VocalSpatialParams setModeMReverbPreDelayMs(float preDelayMs) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(preDelayMs, this, 445568497716781L);
                if (result.isSupported) {
                    return (VocalSpatialParams) result.result;
                }
            }
            this.modeMReverbPreDelayMs = preDelayMs;
            return this;
        }
        public VocalSpatialParams setModeMReverbStereoDepth(float stereoDepth) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(stereoDepth, this, 445572792684078L);
                if (result.isSupported) {
                    return (VocalSpatialParams) result.result;
                }
            }
            this.modeMReverbStereoDepth = stereoDepth;
            return this;
        }
        public VocalSpatialParams setModeMReverbHfDamping(float hfDamping) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(hfDamping, this, 445577087651375L);
                if (result.isSupported) {
                    return (VocalSpatialParams) result.result;
                }
            }
            this.modeMReverbHfDamping = hfDamping;
            return this;
        }
        public VocalSpatialParams setModeMViperWetLevel(float wetLevel) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(wetLevel, this, 445581382619176L);
                if (result.isSupported) {
                    return (VocalSpatialParams) result.result;
                }
            }
            this.modeMViperWetLevel = wetLevel;
            return this;
        }
        /**
         * The layout is mode and centered delay (ints), width and side mix (floats), mode-M delay
         * (int), then eleven floats ending with the wet level. A change must keep each value's
         * position and its int or float type.
         */
        public byte[] toBytes() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 445585677586473L);
                if (result.isSupported) {
                    return (byte[]) result.result;
                }
            }
            return AudioEffect.ParamBuilder.newBuilder()
                    .writeInt(mode)
                    .writeInt(centeredDelaySamples)
                    .writeFloat(centeredWidth)
                    .writeFloat(centeredOriginalSideMix)
                    .writeInt(modeMHaasDelaySamples)
                    .writeFloat(modeMOutputGainDb)
                    .writeFloat(modeMCenterGainDb)
                    .writeFloat(modeMViperInputGainDb)
                    .writeFloat(modeMViperSideGain)
                    .writeFloat(modeMHaasQScale)
                    .writeFloat(modeMReverbRoomScale)
                    .writeFloat(modeMReverbReverberance)
                    .writeFloat(modeMReverbPreDelayMs)
                    .writeFloat(modeMReverbStereoDepth)
                    .writeFloat(modeMReverbHfDamping)
                    .writeFloat(modeMViperWetLevel)
                    .finish();
        }
    }

    /**
     * 完整调试模式配置
     */
    public static class DebugConfig {
        /**
         * The defaults are topology 0, both branches on, both module masks 3 (IIR | WYF), the mix
         * mask 3 (limiter | post EQ), follow-source PCM, linked gain 0 and post-mix gain 1. These
         * are the values the seven-value builder sends for the last two ints.
         */
        private int topology = 0;
        private int musicEnabled = 1;
        private int vocalEnabled = 1;
        private int musicModules = MODULE_IIR | MODULE_WYF;
        private int vocalModules = MODULE_IIR | MODULE_WYF;
        private int mixModules = MIX_MODULE_LIMITER | MIX_MODULE_POST_EQ10;
        private int pcmPolicy = PCM_POLICY_FOLLOW_SOURCE;
        private int linkedWyfGain = 0;
        private int postMixWyfGain = 1;

        public DebugConfig setTopology(int topology) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(topology, this, 445285029871147L);
                if (result.isSupported) {
                    return (DebugConfig) result.result;
                }
            }

            this.topology = topology;
            return this;
        }

        public DebugConfig setMusicEnabled(int musicEnabled) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(musicEnabled, this, 445289324838444L);
                if (result.isSupported) {
                    return (DebugConfig) result.result;
                }
            }

            this.musicEnabled = musicEnabled;
            return this;
        }

        public DebugConfig setVocalEnabled(int vocalEnabled) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(vocalEnabled, this, 445293619805741L);
                if (result.isSupported) {
                    return (DebugConfig) result.result;
                }
            }

            this.vocalEnabled = vocalEnabled;
            return this;
        }

        public DebugConfig setMusicModules(int musicModules) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(musicModules, this, 445297914773038L);
                if (result.isSupported) {
                    return (DebugConfig) result.result;
                }
            }

            this.musicModules = musicModules;
            return this;
        }

        public DebugConfig setVocalModules(int vocalModules) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(vocalModules, this, 445302209740335L);
                if (result.isSupported) {
                    return (DebugConfig) result.result;
                }
            }

            this.vocalModules = vocalModules;
            return this;
        }

        public DebugConfig setMixModules(int mixModules) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(mixModules, this, 445306504708136L);
                if (result.isSupported) {
                    return (DebugConfig) result.result;
                }
            }

            this.mixModules = mixModules;
            return this;
        }

        public DebugConfig setPcmPolicy(int pcmPolicy) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(pcmPolicy, this, 445315094642730L);
                if (result.isSupported) {
                    return (DebugConfig) result.result;
                }
            }

            this.pcmPolicy = pcmPolicy;
            return this;
        }

        public DebugConfig setLinkedWyfGain(int linkedWyfGain) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(linkedWyfGain, this, 445319389610027L);
                if (result.isSupported) {
                    return (DebugConfig) result.result;
                }
            }

            this.linkedWyfGain = linkedWyfGain;
            return this;
        }

        public DebugConfig setPostMixWyfGain(int postMixWyfGain) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(postMixWyfGain, this, 445323684577324L);
                if (result.isSupported) {
                    return (DebugConfig) result.result;
                }
            }

            this.postMixWyfGain = postMixWyfGain;
            return this;
        }

        public DebugConfig setEqPosition(int eqPosition) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(eqPosition, this, 445310799675433L);
                if (result.isSupported) {
                    return (DebugConfig) result.result;
                }
            }

            // Clears MIX_MODULE_POST_EQ10, then sets it again only for EQ_POSITION_POST_MIX; the
            // limiter bit is kept. Starting from 3, passing 0 gives (3 & ~2) | 0 = 1, and passing
            // 1 gives 1 | 2 = 3. A later setMixModules overwrites the result.
            mixModules = (mixModules & ~MIX_MODULE_POST_EQ10)
                    | ((eqPosition == EQ_POSITION_POST_MIX) ? MIX_MODULE_POST_EQ10 : 0);
            return this;
        }

        /**
         * Nine ints in field order. buildInitConfigBytes copies this exact order through the
         * static getters, so both payloads need the same change when a field is added.
         */
        public byte[] toBytes() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 445327979544621L);
                if (result.isSupported) {
                    return (byte[]) result.result;
                }
            }

            return AudioEffect.ParamBuilder.newBuilder()
                    .writeInt(topology)
                    .writeInt(musicEnabled)
                    .writeInt(vocalEnabled)
                    .writeInt(musicModules)
                    .writeInt(vocalModules)
                    .writeInt(mixModules)
                    .writeInt(pcmPolicy)
                    .writeInt(linkedWyfGain)
                    .writeInt(postMixWyfGain)
                    .finish();
        }

        /**
         * These package-private static getters let buildInitConfigBytes read the fields. Unlike
         * the instance methods, they skip the proxy check, and a null config throws
         * NullPointerException.
         */
        static int getTopology(DebugConfig config) {
            return config.topology;
        }

        static int getMusicEnabled(DebugConfig config) {
            return config.musicEnabled;
        }

        static int getVocalEnabled(DebugConfig config) {
            return config.vocalEnabled;
        }

        static int getMusicModules(DebugConfig config) {
            return config.musicModules;
        }

        static int getVocalModules(DebugConfig config) {
            return config.vocalModules;
        }

        static int getMixModules(DebugConfig config) {
            return config.mixModules;
        }

        static int getPcmPolicy(DebugConfig config) {
            return config.pcmPolicy;
        }

        static int getLinkedWyfGain(DebugConfig config) {
            return config.linkedWyfGain;
        }

        static int getPostMixWyfGain(DebugConfig config) {
            return config.postMixWyfGain;
        }
    }

    /**
     * 3D 立音 Plus 合并配置
     */
    public static class ThreeDLiyinPlusConfig {
        // ---- Separator 模型路径 ----
        private String separatorModelPath = null;
        /**
         * The path fields start as null. Their setters accept null and store it unchanged.
         */
        private String separatorInferenceLibPath = null;
        private String separatorAudioLibPath = null;

        // ---- Debug config ----
        private DebugConfig debugConfig = new DebugConfig();

        // ---- 增益参数 ----
        private InputGainParams inputGain = new InputGainParams();

        // ---- 融合输出 Limiter ----
        private MixLimiterParams mixLimiter = new MixLimiterParams();

        // ---- IIR ----
        private IirParams iir = new IirParams();

        // ---- WYF / Echo ----
        private WyfParams vocalWyf = new WyfParams().setSurround(0.1f);
        /**
         * The music holder starts at surround 1.5. Replacing it through setMusicWyf with new
         * WyfParams() brings surround back to the WyfParams default of 0.1.
         */
        private WyfParams musicWyf = new WyfParams().setSurround(1.5f);
        /**
         * This field initializer, like the WyfParams ones above, runs when the object is built.
         * The setSurround calls there go through the proxy check at construction time.
         */
        private EchoParams vocalEcho = new EchoParams();

        // ---- 链式 Setter ----
        public ThreeDLiyinPlusConfig setSeparatorModelPath(String path) {
            // Stores the path as given, including null, and returns this for chaining. The other
            // path setters work the same way.
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 444872713004587L);
                if (result.isSupported) {
                    return (ThreeDLiyinPlusConfig) result.result;
                }
            }

            this.separatorModelPath = path;
            return this;
        }

        public ThreeDLiyinPlusConfig setSeparatorInferenceLibPath(String path) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 444877007971884L);
                if (result.isSupported) {
                    return (ThreeDLiyinPlusConfig) result.result;
                }
            }

            this.separatorInferenceLibPath = path;
            return this;
        }

        public ThreeDLiyinPlusConfig setSeparatorAudioLibPath(String path) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 444881302939181L);
                if (result.isSupported) {
                    return (ThreeDLiyinPlusConfig) result.result;
                }
            }

            this.separatorAudioLibPath = path;
            return this;
        }

        /**
         * Keeps a reference to c, not a copy, so later changes to that DebugConfig show through
         * this config. Passing null replaces the default holder without any check.
         */
        public ThreeDLiyinPlusConfig setDebugConfig(DebugConfig c) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(c, this, 444885597906478L);
                if (result.isSupported) {
                    return (ThreeDLiyinPlusConfig) result.result;
                }
            }

            this.debugConfig = c;
            return this;
        }

        /**
         * Like the other holder setters, this stores the given InputGainParams by reference and
         * accepts null.
         */
        public ThreeDLiyinPlusConfig setInputGain(InputGainParams p) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(p, this, 444868418037290L);
                if (result.isSupported) {
                    return (ThreeDLiyinPlusConfig) result.result;
                }
            }

            this.inputGain = p;
            return this;
        }

        public ThreeDLiyinPlusConfig setMixLimiter(MixLimiterParams p) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(p, this, 444864123069993L);
                if (result.isSupported) {
                    return (ThreeDLiyinPlusConfig) result.result;
                }
            }

            this.mixLimiter = p;
            return this;
        }

        public ThreeDLiyinPlusConfig setIir(IirParams p) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(p, this, 444859828102696L);
                if (result.isSupported) {
                    return (ThreeDLiyinPlusConfig) result.result;
                }
            }

            this.iir = p;
            return this;
        }

        /**
         * Replacing the vocal holder drops its 0.1 starting surround only if the new holder sets a
         * different value, because 0.1 is also the WyfParams default.
         */
        public ThreeDLiyinPlusConfig setVocalWyf(WyfParams p) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(p, this, 444846943200301L);
                if (result.isSupported) {
                    return (ThreeDLiyinPlusConfig) result.result;
                }
            }

            this.vocalWyf = p;
            return this;
        }

        public ThreeDLiyinPlusConfig setMusicWyf(WyfParams p) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(p, this, 444851238167598L);
                if (result.isSupported) {
                    return (ThreeDLiyinPlusConfig) result.result;
                }
            }

            this.musicWyf = p;
            return this;
        }

        /**
         * Stores the EchoParams reference as given. A fresh EchoParams carries the same defaults
         * as the one this replaces.
         */
        public ThreeDLiyinPlusConfig setVocalEcho(EchoParams p) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(p, this, 444855533134895L);
                if (result.isSupported) {
                    return (ThreeDLiyinPlusConfig) result.result;
                }
            }

            this.vocalEcho = p;
            return this;
        }
    }
}
