/*
 * Each key is a fixed "ktv_" string matched by exact value, so changing one breaks any sender,
 * receiver or stored preference that uses the old value. The private constructor leaves only the
 * static fields.
 */
package com.zaltatro.ktv.android.common.constant;

/**
 * Keys of the KTV pages: intent extras and fragment arguments, the message-result broadcast's
 * extras, and the preference keys of the record settings and of the new-message flags.
 */
public final class KtvIntent {

    public static final String DYNAMIC_MATCH = "ktv_dynamic_match";

    public static final String DYNAMIC_OPUS = "ktv_dynamic_opus";

    /**
     * EXTRA_SONG_ID, KEY_SONG_ID and SONG_ID are three distinct strings, so a value put under one
     * is not found under another.
     */
    public static final String EXTRA_SONG_ID = "ktv_extra_song_id";

    public static final String FLAG_DYNAMIC_ONLY_FRIEND = "ktv_flag_dynamic_only_friend";

    public static final String FLAG_RECORD_EAR_BACK_OPEN = "ktv_flag_record_ear_back_open";

    public static final String FLAG_RECORD_EAR_BACK_VOLUMN = "ktv_flag_record_ear_back_volumn";

    /**
     * This differs from SEGUE_FROM_MESSAGE_USERID only by the "flag_" part of its value.
     */
    public static final String FLAG_SEGUE_FROM_MESSAGE_USERID = "ktv_flag_segue_from_message_userid";

    public static final String FROM_SEGUE = "ktv_from_segue";

    public static final String KEY_OPUS_INFO = "ktv_key_opus_info";

    public static final String KEY_OPUS_STATUS = "ktv_key_opus_status";

    public static final String KEY_PARENT_NICKNAME = "ktv_key_parent_nickname";

    /**
     * This is not the same key as RECORD_TYPE, whose value lacks "key_".
     */
    public static final String KEY_RECORD_TYPE = "ktv_key_record_type";

    public static final String KEY_SONG_ID = "ktv_key_song_id";

    public static final String KEY_SOURCE_SONG_ID = "ktv_key_source_song_id";

    public static final String MSG_RESULT = "ktv_msg_result";

    public static final String MSG_TYPE = "ktv_msg_type";

    public static final String RECORD_MODE = "ktv_record_mode";

    public static final String RECORD_TYPE = "ktv_record_type";

    public static final String SEGUE_FROM_MESSAGE_USERID = "ktv_segue_from_message_userid";

    public static final String SONG_ID = "ktv_song_id";

    public static final String SONG_INFO = "ktv_song_info";

    private KtvIntent() {
    }
}
