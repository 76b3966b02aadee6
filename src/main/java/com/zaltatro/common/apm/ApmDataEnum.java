/*
 * Defines 146 fixed APM types as constants, and lets more be made at run time; each type pairs a
 * record key with a numeric type id and four flags. allValues() finds the fixed constants once by
 * reflection, sorts them by id and caches the array. index() finds a type's position in that
 * array, and the Parcelable code sends only that position, so the reading side gets back the same
 * constant instance. A type made at run time has no position: it is written as -1 and read back as
 * null. Positions only match when both sides of the parcel declare the same constants.
 */
package com.zaltatro.common.apm;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.HashSet;
import java.util.Set;

/**
 * An APM data type. Each has a key, under which ApmStatisticsHelper keeps its running record ("APM_"
 * and the constant's name for the types below; the fan-xing types' keys start with "APM_FX_"), and
 * a type id, under which the server files its records. The ids of the types below are not shown by
 * the code; each has one of its own. Pages may make types of their own (key, id and flags).
 */
public final class ApmDataEnum implements Parcelable {
    /**
     * Each key here is "APM_" followed by the constant's own name. Ids rise from 1 to 147 in
     * declaration order, and 20 is never used, so every id appears once. Because of that, sorting
     * by id gives one fixed order, and each constant's index() stays stable as long as the
     * declarations do not change.
     */
    public static final ApmDataEnum AIK_PLAY = new ApmDataEnum("APM_AIK_PLAY", 1);
    public static final ApmDataEnum AI_SYNTHESIS_REQUEST = new ApmDataEnum("APM_AI_SYNTHESIS_REQUEST", 2);
    public static final ApmDataEnum API_MONITOR = new ApmDataEnum("APM_API_MONITOR", 3);
    public static final ApmDataEnum APM_CYLEVEL_LYRIC_LOAD = new ApmDataEnum("APM_APM_CYLEVEL_LYRIC_LOAD", 4);
    public static final ApmDataEnum APM_JALDEREL_REQUEST = new ApmDataEnum("APM_APM_JALDEREL_REQUEST", 5);
    public static final ApmDataEnum APM_KTV_DYNAMIC_FRIEND = new ApmDataEnum("APM_APM_KTV_DYNAMIC_FRIEND", 6);
    public static final ApmDataEnum APM_KTV_DYNAMIC_HOT = new ApmDataEnum("APM_APM_KTV_DYNAMIC_HOT", 7);
    public static final ApmDataEnum APM_KTV_DYNAMIC_NEARBY = new ApmDataEnum("APM_APM_KTV_DYNAMIC_NEARBY", 8);
    public static final ApmDataEnum APM_KTV_DYNAMIC_ONLY_FRIEND = new ApmDataEnum("APM_APM_KTV_DYNAMIC_ONLY_FRIEND", 9);
    public static final ApmDataEnum APM_MINI_APP_SONG_BUFFERING = new ApmDataEnum("APM_APM_MINI_APP_SONG_BUFFERING", 10);
    public static final ApmDataEnum APM_SHARE_SONG = new ApmDataEnum("APM_APM_SHARE_SONG", 11);
    public static final ApmDataEnum APM_THIRD_AUTH = new ApmDataEnum("APM_APM_THIRD_AUTH", 12);
    public static final ApmDataEnum AVATAR_DOWNLOAD = new ApmDataEnum("APM_AVATAR_DOWNLOAD", 13);
    public static final ApmDataEnum ApmDataParams = new ApmDataEnum("APM_ApmDataParams", 14);
    public static final ApmDataEnum BOOT_SOUND_SETTING = new ApmDataEnum("APM_BOOT_SOUND_SETTING", 15);
    public static final ApmDataEnum BUFFER_COUNT = new ApmDataEnum("APM_BUFFER_COUNT", 16);
    public static final ApmDataEnum BUFFER_STAT = new ApmDataEnum("APM_BUFFER_STAT", 17);
    public static final ApmDataEnum C9 = new ApmDataEnum("APM_C9", 18);
    public static final ApmDataEnum CC_SHARE_VIDEO = new ApmDataEnum("APM_CC_SHARE_VIDEO", 19);
    /**
     * Ids skip from 19 to 21 here, so index() and typeId drift apart from this point on. For
     * example, D6 has id 21 but position 19, and PLAY has id 77 but position 75.
     */
    public static final ApmDataEnum D6 = new ApmDataEnum("APM_D6", 21);
    public static final ApmDataEnum D9 = new ApmDataEnum("APM_D9", 22);
    public static final ApmDataEnum DEFAULT_TYPE = new ApmDataEnum("APM_DEFAULT_TYPE", 23);
    public static final ApmDataEnum DOWNLOAD_FILE = new ApmDataEnum("APM_DOWNLOAD_FILE", 24);
    public static final ApmDataEnum DOWNLOAD_LYRIC = new ApmDataEnum("APM_DOWNLOAD_LYRIC", 25);
    public static final ApmDataEnum E6 = new ApmDataEnum("APM_E6", 26);
    public static final ApmDataEnum E9 = new ApmDataEnum("APM_E9", 27);
    public static final ApmDataEnum F9 = new ApmDataEnum("APM_F9", 28);
    public static final ApmDataEnum Fa = new ApmDataEnum("APM_Fa", 29);
    public static final ApmDataEnum G9 = new ApmDataEnum("APM_G9", 30);
    public static final ApmDataEnum H6 = new ApmDataEnum("APM_H6", 31);
    public static final ApmDataEnum H9 = new ApmDataEnum("APM_H9", 32);
    public static final ApmDataEnum HARDWARE_ENTRANCE = new ApmDataEnum("APM_HARDWARE_ENTRANCE", 33);
    public static final ApmDataEnum HARDWARE_ENTRANCE_WEB = new ApmDataEnum("APM_HARDWARE_ENTRANCE_WEB", 34);
    public static final ApmDataEnum HARDWARE_ENTRANCE_WEB_LOAD = new ApmDataEnum("APM_HARDWARE_ENTRANCE_WEB_LOAD", 35);
    public static final ApmDataEnum HTTP_PROXY_CHANNEL = new ApmDataEnum("APM_HTTP_PROXY_CHANNEL", 36);
    public static final ApmDataEnum I6 = new ApmDataEnum("APM_I6", 37);
    public static final ApmDataEnum I9 = new ApmDataEnum("APM_I9", 38);
    public static final ApmDataEnum Ia = new ApmDataEnum("APM_Ia", 39);
    public static final ApmDataEnum J9 = new ApmDataEnum("APM_J9", 40);
    public static final ApmDataEnum K6 = new ApmDataEnum("APM_K6", 41);
    public static final ApmDataEnum KTV_ACCOMPANY_DOWNLOAD = new ApmDataEnum("APM_KTV_ACCOMPANY_DOWNLOAD", 42);
    public static final ApmDataEnum KTV_DYNAMIC_HOT_LOAD = new ApmDataEnum("APM_KTV_DYNAMIC_HOT_LOAD", 43);
    public static final ApmDataEnum KTV_OBLEREX_HOT_LIST = new ApmDataEnum("APM_KTV_OBLEREX_HOT_LIST", 44);
    public static final ApmDataEnum KTV_OBLEREX_NEARBY_LIST = new ApmDataEnum("APM_KTV_OBLEREX_NEARBY_LIST", 45);
    public static final ApmDataEnum KTV_OBLEREX_RECOMMEND_LIST = new ApmDataEnum("APM_KTV_OBLEREX_RECOMMEND_LIST", 46);
    public static final ApmDataEnum KTV_PAGE_DURATION = new ApmDataEnum("APM_KTV_PAGE_DURATION", 47);
    public static final ApmDataEnum KTV_SPREAD_LIST = new ApmDataEnum("APM_KTV_SPREAD_LIST", 48);
    public static final ApmDataEnum KTV_TOTAL_DURATION = new ApmDataEnum("APM_KTV_TOTAL_DURATION", 49);
    public static final ApmDataEnum KTV_VIP_INFO = new ApmDataEnum("APM_KTV_VIP_INFO", 50);
    public static final ApmDataEnum KUX_PAGE_LOAD = new ApmDataEnum("APM_KUX_PAGE_LOAD", 51);
    public static final ApmDataEnum KUX_RENDER_TIME = new ApmDataEnum("APM_KUX_RENDER_TIME", 52);
    public static final ApmDataEnum Ka = new ApmDataEnum("APM_Ka", 53);
    public static final ApmDataEnum L = new ApmDataEnum("APM_L", 54);
    public static final ApmDataEnum LBOOK_BUFFER_COUNT = new ApmDataEnum("APM_LBOOK_BUFFER_COUNT", 55);
    public static final ApmDataEnum LBOOK_PLAY = new ApmDataEnum("APM_LBOOK_PLAY", 56);
    public static final ApmDataEnum LISTEN_PART_PLAY = new ApmDataEnum("APM_LISTEN_PART_PLAY", 57);
    public static final ApmDataEnum LOADING = new ApmDataEnum("APM_LOADING", 58);
    public static final ApmDataEnum LOAD_INFO = new ApmDataEnum("APM_LOAD_INFO", 59);
    public static final ApmDataEnum LOCAL_SCAN = new ApmDataEnum("APM_LOCAL_SCAN", 60);
    public static final ApmDataEnum La = new ApmDataEnum("APM_La", 61);
    public static final ApmDataEnum M = new ApmDataEnum("APM_M", 62);
    public static final ApmDataEnum MINI_APP_LOAD = new ApmDataEnum("APM_MINI_APP_LOAD", 63);
    public static final ApmDataEnum MONTHLY_TRAFFIC = new ApmDataEnum("APM_MONTHLY_TRAFFIC", 64);
    public static final ApmDataEnum MSG_CENTER_LOAD = new ApmDataEnum("APM_MSG_CENTER_LOAD", 65);
    public static final ApmDataEnum Ma = new ApmDataEnum("APM_Ma", 66);
    public static final ApmDataEnum N = new ApmDataEnum("APM_N", 67);
    public static final ApmDataEnum Na = new ApmDataEnum("APM_Na", 68);
    public static final ApmDataEnum O = new ApmDataEnum("APM_O", 69);
    public static final ApmDataEnum OBLEREX_RECOMMEND_ROOM_LIST = new ApmDataEnum("APM_OBLEREX_RECOMMEND_ROOM_LIST", 70);
    public static final ApmDataEnum OBLEREX_TAG_LIST_TYPE_3 = new ApmDataEnum("APM_OBLEREX_TAG_LIST_TYPE_3", 71);
    public static final ApmDataEnum OBLEREX_TAG_LIST_TYPE_4 = new ApmDataEnum("APM_OBLEREX_TAG_LIST_TYPE_4", 72);
    public static final ApmDataEnum Oa = new ApmDataEnum("APM_Oa", 73);
    public static final ApmDataEnum P = new ApmDataEnum("APM_P", 74);
    public static final ApmDataEnum PDF_PRINT = new ApmDataEnum("APM_PDF_PRINT", 75);
    public static final ApmDataEnum PKG_PLAY = new ApmDataEnum("APM_PKG_PLAY", 76);
    public static final ApmDataEnum PLAY = new ApmDataEnum("APM_PLAY", 77);
    public static final ApmDataEnum PLAY_ALL = new ApmDataEnum("APM_PLAY_ALL", 78);
    public static final ApmDataEnum PLAY_BUFFER_COUNT = new ApmDataEnum("APM_PLAY_BUFFER_COUNT", 79);
    public static final ApmDataEnum PLAY_FAIL = new ApmDataEnum("APM_PLAY_FAIL", 80);
    public static final ApmDataEnum PLAY_START = new ApmDataEnum("APM_PLAY_START", 81);
    public static final ApmDataEnum PLAY_STAT = new ApmDataEnum("APM_PLAY_STAT", 82);
    public static final ApmDataEnum PLAY_STOP = new ApmDataEnum("APM_PLAY_STOP", 83);
    public static final ApmDataEnum PLAY_VISUALIZER = new ApmDataEnum("APM_PLAY_VISUALIZER", 84);
    public static final ApmDataEnum PRAISE = new ApmDataEnum("APM_PRAISE", 85);
    public static final ApmDataEnum PRIRIBEX_SHARE = new ApmDataEnum("APM_PRIRIBEX_SHARE", 86);
    public static final ApmDataEnum Pa = new ApmDataEnum("APM_Pa", 87);
    public static final ApmDataEnum Qa = new ApmDataEnum("APM_Qa", 88);
    public static final ApmDataEnum RINGTONE_OPEN = new ApmDataEnum("APM_RINGTONE_OPEN", 89);
    public static final ApmDataEnum Ra = new ApmDataEnum("APM_Ra", 90);
    public static final ApmDataEnum S = new ApmDataEnum("APM_S", 91);
    public static final ApmDataEnum S8 = new ApmDataEnum("APM_S8", 92);
    public static final ApmDataEnum SEARCH_PAGE = new ApmDataEnum("APM_SEARCH_PAGE", 93);
    public static final ApmDataEnum SEGUE_ALT_PLAY_ERROR = new ApmDataEnum("APM_SEGUE_ALT_PLAY_ERROR", 94);
    public static final ApmDataEnum SEGUE_DOWNLOAD = new ApmDataEnum("APM_SEGUE_DOWNLOAD", 95);
    public static final ApmDataEnum SEGUE_LYRIC_LOAD = new ApmDataEnum("APM_SEGUE_LYRIC_LOAD", 96);
    public static final ApmDataEnum SEGUE_PLAY_ERROR = new ApmDataEnum("APM_SEGUE_PLAY_ERROR", 97);
    public static final ApmDataEnum SEGUE_RECORD = new ApmDataEnum("APM_SEGUE_RECORD", 98);
    public static final ApmDataEnum SEGUE_RECORD_STANDALONE = new ApmDataEnum("APM_SEGUE_RECORD_STANDALONE", 99);
    public static final ApmDataEnum SHARE_LIST = new ApmDataEnum("APM_SHARE_LIST", 100);
    public static final ApmDataEnum SHARE_LIST_OTHER = new ApmDataEnum("APM_SHARE_LIST_OTHER", 101);
    public static final ApmDataEnum SHARE_MINI_PROGRAM = new ApmDataEnum("APM_SHARE_MINI_PROGRAM", 102);
    public static final ApmDataEnum SHARE_MV = new ApmDataEnum("APM_SHARE_MV", 103);
    public static final ApmDataEnum SHARE_RANK = new ApmDataEnum("APM_SHARE_RANK", 104);
    public static final ApmDataEnum SHARE_SINGER = new ApmDataEnum("APM_SHARE_SINGER", 105);
    public static final ApmDataEnum SHARE_SONG = new ApmDataEnum("APM_SHARE_SONG", 106);
    public static final ApmDataEnum SHARE_WEB = new ApmDataEnum("APM_SHARE_WEB", 107);
    public static final ApmDataEnum SPECIAL_PLAY_FAIL = new ApmDataEnum("APM_SPECIAL_PLAY_FAIL", 108);
    public static final ApmDataEnum SPECIFY_SONG = new ApmDataEnum("APM_SPECIFY_SONG", 109);
    public static final ApmDataEnum Sa = new ApmDataEnum("APM_Sa", 110);
    public static final ApmDataEnum T8 = new ApmDataEnum("APM_T8", 111);
    public static final ApmDataEnum THIRD_PLAYER_PLAY = new ApmDataEnum("APM_THIRD_PLAYER_PLAY", 112);
    public static final ApmDataEnum TRAFFIC_MONITOR = new ApmDataEnum("APM_TRAFFIC_MONITOR", 113);
    public static final ApmDataEnum Ta = new ApmDataEnum("APM_Ta", 114);
    public static final ApmDataEnum U8 = new ApmDataEnum("APM_U8", 115);
    public static final ApmDataEnum USER_IMAGE_UPLOAD = new ApmDataEnum("APM_USER_IMAGE_UPLOAD", 116);
    public static final ApmDataEnum V8 = new ApmDataEnum("APM_V8", 117);
    public static final ApmDataEnum VIP_CENTER_PAGE = new ApmDataEnum("APM_VIP_CENTER_PAGE", 118);
    public static final ApmDataEnum VIP_HOME_PAGE = new ApmDataEnum("APM_VIP_HOME_PAGE", 119);
    public static final ApmDataEnum VIP_PAGE_LOAD = new ApmDataEnum("APM_VIP_PAGE_LOAD", 120);
    public static final ApmDataEnum VIP_PAGE_RELOAD = new ApmDataEnum("APM_VIP_PAGE_RELOAD", 121);
    public static final ApmDataEnum VIP_PAY = new ApmDataEnum("APM_VIP_PAY", 122);
    public static final ApmDataEnum VIP_PAY_FLOW = new ApmDataEnum("APM_VIP_PAY_FLOW", 123);
    public static final ApmDataEnum VIP_PAY_ORDER = new ApmDataEnum("APM_VIP_PAY_ORDER", 124);
    public static final ApmDataEnum VIP_PAY_PAGE = new ApmDataEnum("APM_VIP_PAY_PAGE", 125);
    public static final ApmDataEnum VISUALIZER = new ApmDataEnum("APM_VISUALIZER", 126);
    public static final ApmDataEnum WEB_PAGE_LOAD = new ApmDataEnum("APM_WEB_PAGE_LOAD", 127);
    public static final ApmDataEnum X = new ApmDataEnum("APM_X", 128);
    /**
     * An ordinary type constant, despite its name. Its type is ApmDataEnum, so allValues() picks
     * it up through reflection like every other constant.
     */
    public static final ApmDataEnum allValues = new ApmDataEnum("APM_allValues", 129);
    public static final ApmDataEnum createParams = new ApmDataEnum("APM_createParams", 130);
    public static final ApmDataEnum fa = new ApmDataEnum("APM_fa", 131);
    public static final ApmDataEnum ga = new ApmDataEnum("APM_ga", 132);
    public static final ApmDataEnum getKey = new ApmDataEnum("APM_getKey", 133);
    public static final ApmDataEnum modeFlow = new ApmDataEnum("APM_modeFlow", 134);
    public static final ApmDataEnum opusCommentList = new ApmDataEnum("APM_opusCommentList", 135);
    public static final ApmDataEnum s4 = new ApmDataEnum("APM_s4", 136);
    public static final ApmDataEnum shareEvent = new ApmDataEnum("APM_shareEvent", 137);
    public static final ApmDataEnum shareReport = new ApmDataEnum("APM_shareReport", 138);
    public static final ApmDataEnum t = new ApmDataEnum("APM_t", 139);
    public static final ApmDataEnum t4 = new ApmDataEnum("APM_t4", 140);
    public static final ApmDataEnum u = new ApmDataEnum("APM_u", 141);
    public static final ApmDataEnum u4 = new ApmDataEnum("APM_u4", 142);
    public static final ApmDataEnum v4 = new ApmDataEnum("APM_v4", 143);
    public static final ApmDataEnum v7 = new ApmDataEnum("APM_v7", 144);
    public static final ApmDataEnum virtualModelShown = new ApmDataEnum("APM_virtualModelShown", 145);
    public static final ApmDataEnum x1 = new ApmDataEnum("APM_x1", 146);
    public static final ApmDataEnum z = new ApmDataEnum("APM_z", 147);

    /** The types reported only for a sample of users (see ApmSampler); none by default. */
    public static final Set<ApmDataEnum> Ua = Collections.unmodifiableSet(new HashSet<ApmDataEnum>());

    /**
     * Public and final. getTypeId() and getId() both return this same value.
     */
    public final int typeId;
    private final String key;
    /**
     * Four flags fixed at construction. Only positions 0 (isFxSmall) and 3 (isForceReport) are
     * read in this class.
     */
    private final boolean[] flags;
    /** Set once a page has handed in this type's values for its report. */
    private volatile boolean reported;

    /**
     * Every declared constant comes through here, so all four of its flags are false: no fixed
     * type is fx-small or force-reported.
     */
    private ApmDataEnum(String key, int typeId) {
        this(key, typeId, false, false, false, false);
    }

    /**
     * A type made at run time, e.g. for a page's own APM. The first flag marks a fan-xing type
     * sampled in small numbers (isFxSmall); the other three are kept with it as given.
     */
    public ApmDataEnum(String key, int typeId, boolean fxSmall, boolean flag2, boolean flag3, boolean flag4) {
        this.key = key;
        this.typeId = typeId;
        // Positions follow the parameter order, which is why isFxSmall reads flags[0] and
        // isForceReport reads flags[3].
        this.flags = new boolean[]{fxSmall, flag2, flag3, flag4};
    }

    public int getTypeId() {
        return typeId;
    }

    public int getId() {
        return typeId;
    }

    public String getKey() {
        return key;
    }

    public boolean isFxSmall() {
        return flags[0];
    }

    /**
     * The field is volatile, so a value written on one thread is seen by reads on any other thread
     * without extra locking.
     */
    public void setReported(boolean reported) {
        this.reported = reported;
    }

    /**
     * Reported even when its type id is on the APM block list (ApmBlockList): the last flag of a
     * type made at run time, which a page's own APM (CommonPageJumpBridgeHandler) sets.
     */
    public boolean isForceReport() {
        // This is always false for the declared constants, because their constructor passes false
        // for every flag.
        return flags[3];
    }

    /** The record key of the type, null for no type. */
    public static String getKey(ApmDataEnum dataId) {
        // Null-tolerant counterpart of the instance getKey(). For example, getKey(PLAY) returns
        // "APM_PLAY".
        return dataId == null ? null : dataId.getKey();
    }

    /**
     * Cache for allValues(). It is built on the first call and guarded by the class lock that the
     * synchronized method holds.
     */
    private static ApmDataEnum[] sValues;

    /** The types declared above, ordered by type id; a parcel carries a type as its position here. */
    public static synchronized ApmDataEnum[] allValues() {
        // Only the first call pays for the reflection; later calls return the cached array.
        if (sValues == null) {
            List<ApmDataEnum> list = new ArrayList<>();
            // getDeclaredFields gives no guaranteed order, which is why the list is sorted by id
            // below instead of relying on declaration order.
            for (Field field : ApmDataEnum.class.getDeclaredFields()) {
                // Matches fields whose declared type is exactly ApmDataEnum. The Set field, the
                // cache array and CREATOR have other types, so they are left out.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == ApmDataEnum.class) {
                    try {
                        // A static field needs no receiver, so null is passed. A field that cannot
                        // be read is skipped silently rather than failing the whole call.
                        list.add((ApmDataEnum) field.get(null));
                    } catch (IllegalAccessException ignored) {
                    }
                }
            }
            ApmDataEnum[] values = list.toArray(new ApmDataEnum[0]);
            Arrays.sort(values, new Comparator<ApmDataEnum>() {
                @Override
                public int compare(ApmDataEnum a, ApmDataEnum b) {
                    // Subtracting ids cannot overflow, because they lie between 1 and 147. With
                    // distinct ids the comparator never returns 0, so the order is total.
                    return a.typeId - b.typeId;
                }
            });
            // The array is published only after it is fully sorted, so a caller never sees a
            // half-built order.
            sValues = values;
        }
        return sValues;
    }

    /** This type's position in allValues(), -1 for a type made at run time. */
    public int index() {
        // indexOf compares with equals, which this class does not override, so the match is by
        // identity. A type made at run time gives -1, even when its key and id equal those of a
        // declared constant. Each call scans the cached array from the start, for example 75
        // comparisons before PLAY is found.
        return Arrays.asList(allValues()).indexOf(this);
    }

    /** The name shown in logs: the record key. */
    public String getLabel() {
        // The same string as getKey(), for example "APM_PLAY" for PLAY.
        return key;
    }

    /** Written as index() (see CREATOR); a type made at run time does not cross a parcel. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a single int. For a run-time type this is -1, so its key, id and flags are lost
        // when it crosses the parcel.
        dest.writeInt(index());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags to report.
        return 0;
    }

    public static final Parcelable.Creator<ApmDataEnum> CREATOR = new Parcelable.Creator<ApmDataEnum>() {
        @Override
        public ApmDataEnum createFromParcel(Parcel in) {
            // The int written by writeToParcel: a position in allValues(), or -1.
            int index = in.readInt();
            // A negative position gives null. A non-negative one must be below the number of
            // declared constants; otherwise the array read throws.
            return index < 0 ? null : allValues()[index];
        }

        @Override
        public ApmDataEnum[] newArray(int size) {
            // Returns an empty array of the requested size; Parcel fills it afterwards.
            return new ApmDataEnum[size];
        }
    };

    @Override
    public String toString() {
        // Shows both the key and the id, for example "APM_PLAY(77)" for PLAY.
        return key + "(" + typeId + ")";
    }
}
