/*
 * Gson model of the note-start reply: a status envelope with an error code and message, plus a
 * data object with the hashes, a found flag and the note start time.
 */
package app.viper;

import com.google.gson.annotations.SerializedName;

public class MagicNoteResponse {

    @SerializedName("status")
    public double status;
    @SerializedName("errcode")
    public double errorCode;
    @SerializedName("errmsg")
    public String errorMessage;
    @SerializedName("data")
    public MagicNoteData data;

    /**
     * When the reply omits data this is null, and the cache checks for that before it reads found.
     */
    public static class MagicNoteData {
        @SerializedName("magic_hash")
        public String magicHash;
        @SerializedName("audio_hash")
        public String audioHash;
        @SerializedName("found")
        public int found;//1 表示找到音符起点时间
        @SerializedName("note_start_time")
        public long noteStartTime;
    }

}
