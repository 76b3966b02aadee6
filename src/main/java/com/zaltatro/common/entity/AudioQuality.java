package com.zaltatro.common.entity;

/**
 * The qualities a piece of audio is offered in: the plain bitrates (low to lossless and hi-res),
 * Dolby and the Viper sound effects, part (trial) files, music-magic and AI voice versions,
 * accompaniment, audiobook and dialect versions. Each has a type number, the form qualities are
 * stored and compared in; QUALITY_NONE (-1) stands for no quality.
 */
public enum AudioQuality {
    QUALITY_NONE(-1, "none"),
    QUALITY_LOW(0, "low"),
    QUALITY_STANDARD(1, "standard"),
    QUALITY_HIGHEST(2, "highest"),
    QUALITY_SUPER(3, "super"),
    QUALITY_HIFI_HIGH(4, "hifi_high"),
    QUALITY_HIFI_SUPER(5, "hifi_super"),
    QUALITY_DOLBY(6, "dolby"),
    QUALITY_VIPER(7, "viper"),
    QUALITY_VIPER_CLEAR(8, "viper_clear"),
    QUALITY_VIPER_HIFI(9, "viper_hifi"),
    QUALITY_VIPER_MASTERTAPE(10, "viper_mastertape"),
    QUALITY_MULTITRACK(11, "multitrack"),
    QUALITY_SUPER_PART(12, "super_part"),
    QUALITY_HIRES_PART(13, "hires_part"),
    QUALITY_VIPER_MASTERTAPE_PART(14, "viper_mastertape_part"),
    QUALITY_MAGIC_PIANO(15, "magic_piano"),
    QUALITY_MAGIC_ANCIENT(16, "magic_ancient"),
    QUALITY_MAGIC_DJ(17, "magic_dj"),
    QUALITY_MAGIC_SUBWOOFER(18, "magic_subwoofer"),
    QUALITY_MAGIC_SURNAY(19, "magic_surnay"),
    QUALITY_MAGIC_SAXOPHONE(20, "magic_saxophone"),
    QUALITY_MAGIC_GUITAR(21, "magic_guitar"),
    QUALITY_MAGIC_ACAPPELLA(22, "magic_acappella"),
    QUALITY_ACCOMPANY(23, "accompany"),
    QUALITY_ACCOMPANY_AI_CHORUS(24, "accompany_ai_chorus"),
    QUALITY_AUDIOBK_PAOV(25, "audiobk_paov"),
    QUALITY_AUDIOBK_ATMOS(26, "audiobk_atmos"),
    QUALITY_AUDIOBK_ACAPPELLA(27, "audiobk_acappella"),
    QUALITY_AUDIOBK_AI_LLM(28, "audiobk_ai_llm"),
    QUALITY_DIALECT_WU(29, "dialect_wu"),
    QUALITY_DIALECT_SICHUAN(30, "dialect_sichuan"),
    QUALITY_DIALECT_SHANXI(31, "dialect_shanxi"),
    QUALITY_AI_ANDY(32, "ai_andy"),
    QUALITY_AI_GEM(33, "ai_gem"),
    QUALITY_AI_LOLI(34, "ai_loli"),
    QUALITY_AI_FAYE(35, "ai_faye"),
    QUALITY_AI_JAY(36, "ai_jay"),
    QUALITY_AI_JACKY(37, "ai_jacky"),
    QUALITY_AI_SPONEGEBOB(38, "ai_sponegebob"),
    QUALITY_AI_CRAYON(39, "ai_crayon"),
    QUALITY_AI_ANDY_CLIP(40, "ai_andy_clip"),
    QUALITY_AI_GEM_CLIP(41, "ai_gem_clip"),
    QUALITY_AI_LOLI_CLIP(42, "ai_loli_clip"),
    QUALITY_AI_FAYE_CLIP(43, "ai_faye_clip"),
    QUALITY_AI_JAY_CLIP(44, "ai_jay_clip"),
    QUALITY_AI_JACKY_CLIP(45, "ai_jacky_clip"),
    QUALITY_AI_SPONEGEBOB_CLIP(46, "ai_sponegebob_clip"),
    QUALITY_AI_CRAYON_CLIP(47, "ai_crayon_clip");

    /** The type number: stored with files and downloads, and what fromType maps back. */
    public final int type;
    private final String label;

    AudioQuality(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    /** The same number as the type, under the name some callers use. */
    public int getValue() {
        return type;
    }

    /** The value reported in traces: the type number as text. */
    public String getTraceValue() {
        return String.valueOf(type);
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return label;
    }

    /**
     * The quality of a type number, or QUALITY_NONE when no quality has it.
     */
    public static AudioQuality fromType(int type) {
        for (AudioQuality quality : values()) {
            if (quality.type == type) {
                return quality;
            }
        }
        return QUALITY_NONE;
    }

    public static AudioQuality fromValue(int value) {
        return fromType(value);
    }

    /**
     * The quality of a name (its label, e.g. "super"), or QUALITY_NONE when no quality has it.
     */
    public static AudioQuality fromName(String name) {
        for (AudioQuality quality : values()) {
            if (quality.label.equals(name)) {
                return quality;
            }
        }
        return QUALITY_NONE;
    }

    public static AudioQuality valueOfType(int type) {
        return fromType(type);
    }

    /** The name (label, e.g. "super") of a type number; QUALITY_NONE's when no quality has it. */
    public static String getQualityName(int type) {
        return fromType(type).getName();
    }

    /**
     * The bitrate a privilege query asks at for a type number (ParamsBuilder.setBitrate): the keys
     * the server's qualities use, "320" for the highest, "flac" for super (sq), "high" and "super"
     * for the two hi-fi qualities (their hash_high / hash_super files), else "128" (standard).
     */
    public static String toBitrateString(int type) {
        switch (fromType(type)) {
            case QUALITY_HIGHEST: return "320";
            case QUALITY_SUPER: return "flac";
            case QUALITY_HIFI_HIGH: return "high";
            case QUALITY_HIFI_SUPER: return "super";
            default: return "128";
        }
    }

    /** The quality of a level number (the level a quality is chosen by is its type number); QUALITY_NONE when none. */
    public static AudioQuality fromLevel(int level) {
        return fromType(level);
    }

    /** A vinyl version: no quality of this list is one, so always false (the vinyl sound is an effect, not a quality). */
    public static boolean isVinyl(int type) {
        return false;
    }

    /** A spatial (atmos) version: the audiobook atmos quality. */
    public static boolean isSpatial(int type) {
        return isOneOf(type, QUALITY_AUDIOBK_ATMOS);
    }

    public static boolean isViper(int type) {
        return isOneOf(type, QUALITY_VIPER, QUALITY_VIPER_CLEAR, QUALITY_VIPER_HIFI, QUALITY_VIPER_MASTERTAPE, QUALITY_VIPER_MASTERTAPE_PART);
    }

    public static boolean isViperMastertape(int type) {
        return isOneOf(type, QUALITY_VIPER_MASTERTAPE, QUALITY_VIPER_MASTERTAPE_PART);
    }

    public static boolean isViperHiFi(int type) {
        return isOneOf(type, QUALITY_VIPER_HIFI);
    }

    public static boolean isViperClear(int type) {
        return isOneOf(type, QUALITY_VIPER_CLEAR);
    }

    public static boolean isDolby(int type) {
        return isOneOf(type, QUALITY_DOLBY);
    }

    public static boolean isHiRes(int type) {
        return isOneOf(type, QUALITY_HIFI_SUPER, QUALITY_HIRES_PART);
    }

    public static boolean isLossless(int type) {
        return isOneOf(type, QUALITY_HIFI_HIGH);
    }

    public static boolean isSuper(int type) {
        return isOneOf(type, QUALITY_SUPER, QUALITY_SUPER_PART);
    }

    public static boolean isMaster(int type) {
        return isOneOf(type, QUALITY_VIPER_MASTERTAPE, QUALITY_VIPER_MASTERTAPE_PART);
    }

    public static boolean isSurround(int type) {
        return isOneOf(type, QUALITY_MAGIC_SURNAY);
    }

    public static boolean isMagicQuality(int type) {
        return isOneOf(type, QUALITY_MAGIC_PIANO, QUALITY_MAGIC_ANCIENT, QUALITY_MAGIC_DJ, QUALITY_MAGIC_SUBWOOFER, QUALITY_MAGIC_SURNAY, QUALITY_MAGIC_SAXOPHONE, QUALITY_MAGIC_GUITAR, QUALITY_MAGIC_ACAPPELLA);
    }

    public static boolean isAccompanyQuality(int type) {
        return isOneOf(type, QUALITY_ACCOMPANY, QUALITY_ACCOMPANY_AI_CHORUS);
    }

    public static boolean isAiQuality(int type) {
        return isOneOf(type, QUALITY_AI_ANDY, QUALITY_AI_GEM, QUALITY_AI_LOLI, QUALITY_AI_FAYE, QUALITY_AI_JAY, QUALITY_AI_JACKY, QUALITY_AI_SPONEGEBOB, QUALITY_AI_CRAYON, QUALITY_AI_ANDY_CLIP, QUALITY_AI_GEM_CLIP, QUALITY_AI_LOLI_CLIP, QUALITY_AI_FAYE_CLIP, QUALITY_AI_JAY_CLIP, QUALITY_AI_JACKY_CLIP, QUALITY_AI_SPONEGEBOB_CLIP, QUALITY_AI_CRAYON_CLIP);
    }

    public static boolean isDialectQuality(int type) {
        return isOneOf(type, QUALITY_DIALECT_WU, QUALITY_DIALECT_SICHUAN, QUALITY_DIALECT_SHANXI);
    }

    public static boolean isAudiobookQuality(int type) {
        return isOneOf(type, QUALITY_AUDIOBK_PAOV, QUALITY_AUDIOBK_ATMOS, QUALITY_AUDIOBK_ACAPPELLA, QUALITY_AUDIOBK_AI_LLM);
    }

    public static boolean isMultiTrackQuality(int type) {
        return isOneOf(type, QUALITY_MULTITRACK);
    }

    public static boolean isBaseQuality(int type) {
        return isOneOf(type, QUALITY_LOW, QUALITY_STANDARD, QUALITY_HIGHEST, QUALITY_SUPER, QUALITY_HIFI_HIGH, QUALITY_HIFI_SUPER);
    }

    public static boolean isViperQuality(int type) {
        return isViper(type);
    }

    /** A technology quality (viper, dolby, magic, AI, dialect, ...): a quality, but none of the base ladder or its part-listen forms. */
    public static boolean isTechQuality(int type) {
        return type != QUALITY_NONE.getType() && !isBaseQuality(type) && !isOneOf(type, QUALITY_SUPER_PART, QUALITY_HIRES_PART);
    }

    /**
     * The viper sound, effect, immersive and custom kinds AudioQualityHelper asks about: this enum
     * holds no quality of those kinds, so no type is one.
     */
    public static boolean isViperSoundType(int type) {
        return false;
    }

    public static boolean isViperEffectType(int type) {
        return false;
    }

    public static boolean isViperImmersiveType(int type) {
        return false;
    }

    public static boolean isViperCustomType(int type) {
        return false;
    }

    public static boolean isViperMasterType(int type) {
        return isViperMastertape(type);
    }

    public static boolean isDolbyQuality(int type) {
        return isDolby(type);
    }

    public static boolean isHiResQuality(int type) {
        return isHiRes(type);
    }

    public static boolean isSuperQuality(int type) {
        return isSuper(type);
    }

    public static boolean isMasterQuality(int type) {
        return isMaster(type);
    }

    public static boolean isSurroundQuality(int type) {
        return isSurround(type);
    }

    public static boolean isMusicMagic(int type) {
        return isMagicQuality(type);
    }

    public static boolean isMusicMagicQuality(int type) {
        return isMagicQuality(type);
    }

    public static boolean isMusicAccompanyQuality(int type) {
        return isAccompanyQuality(type);
    }

    public static boolean isAccompanimentQuality(int type) {
        return isAccompanyQuality(type);
    }

    public static boolean isAiMusic(int type) {
        return isAiQuality(type);
    }

    public static boolean isDialectSongQuality(int type) {
        return isDialectQuality(type);
    }

    public static boolean isLBookSoundQuality(int type) {
        return isAudiobookQuality(type);
    }

    /** A sound-effect quality: the Viper effect versions (which NetPlayCacheManager does not cache while playing). */
    public static boolean isSpecialEffectQuality(int type) {
        return isViper(type);
    }

    /** The sing-along (AI chorus) version of a song. */
    public static boolean isSingAlongQuality(int type) {
        return isOneOf(type, QUALITY_ACCOMPANY_AI_CHORUS);
    }

    /** A VIP voice track: the AI singer versions (whole or clip) of a song. */
    public static boolean isVipTrackQuality(int type) {
        return isAiQuality(type);
    }

    /** Any quality other than the plain bitrates and none. */
    public static boolean isSpecialQuality(int type) {
        return isQualityAvailable(type) && !isBaseQuality(type);
    }

    /** True when the type number names a quality. */
    public static boolean isQualityAvailable(int type) {
        return fromType(type) != QUALITY_NONE;
    }

    public static boolean isValidType(int type) {
        return isQualityAvailable(type);
    }

    public static boolean isSupported(int type) {
        return isQualityAvailable(type);
    }

    /** Orders two type numbers: negative when a is below b. */
    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int compareQuality(int a, int b) {
        return compare(a, b);
    }

    /** True when the type number names no quality (QUALITY_NONE or unknown): the player's default, unset quality. */
    public static boolean isDefault(int type) {
        return !isQualityAvailable(type);
    }

    /**
     * The bit a type number has in a song's quality map (the masks QualityEntityUtil, MusicMagicManager,
     * MagicQualityMapper, AudioBookQualityUtils and QualityFlags test), or 0 when the type has no known bit.
     * The dialect types follow the AI voices, whose bit number is their type number.
     */
    public static long toQualityMask(int type) {
        switch (fromType(type)) {
            case QUALITY_STANDARD: return 4L;
            case QUALITY_HIGHEST: return 16L;
            case QUALITY_SUPER: return 32L;
            case QUALITY_HIFI_HIGH: return 64L;
            case QUALITY_DOLBY: return 1024L;
            case QUALITY_VIPER: return 32768L;
            case QUALITY_VIPER_CLEAR: return 268435456L;
            case QUALITY_VIPER_HIFI: return 281474976710656L;
            case QUALITY_VIPER_MASTERTAPE: return 16777216L;
            case QUALITY_MAGIC_PIANO: return 65536L;
            case QUALITY_MAGIC_ANCIENT: return 131072L;
            case QUALITY_MAGIC_DJ: return 262144L;
            case QUALITY_MAGIC_SUBWOOFER: return 524288L;
            case QUALITY_MAGIC_ACAPPELLA: return 1048576L;
            case QUALITY_MAGIC_SURNAY: return 2097152L;
            case QUALITY_MAGIC_SAXOPHONE: return 4194304L;
            case QUALITY_MAGIC_GUITAR: return 8388608L;
            case QUALITY_AUDIOBK_ATMOS: return 1125899906842624L;
            case QUALITY_AUDIOBK_PAOV: return 2251799813685248L;
            case QUALITY_AUDIOBK_ACAPPELLA: return 4503599627370496L;
            case QUALITY_AUDIOBK_AI_LLM: return 18014398509481984L;
            default:
                if (type >= QUALITY_DIALECT_WU.type && type <= QUALITY_AI_CRAYON_CLIP.type) {
                    return 1L << type;
                }
                return 0L;
        }
    }

    private static boolean isOneOf(int type, AudioQuality... qualities) {
        for (AudioQuality quality : qualities) {
            if (quality.type == type) {
                return true;
            }
        }
        return false;
    }
}
