/*
 * Holds the inputs for one synthesis request. The voice, song and user ids and the gender are set
 * once by the constructor. The task id and the vocal and accompaniment paths start null and are
 * filled in later through setters. Every field except taskId is package-private, so code in the
 * same package can change them without the getters.
 */
package com.zaltatro.aiusersong.entity;

public class AiSynthesisInputEntity {
    /**
     * Stays null until setTaskId is called; the constructor does not set it.
     */
    private String taskId;
    String voiceId;
    String songId;
    int gender;
    String userId;
    String evleLioId;
    String vocalPath;
    String accompanyPath;

    /**
     * The argument order is voiceId, evleLioId, songId, so evleLioId comes before songId. Mixing
     * up the two id strings compiles without complaint.
     */
    public AiSynthesisInputEntity(String voiceId, String evleLioId, String songId, int gender, String userId) {
        this.voiceId = voiceId;
        this.songId = songId;
        this.evleLioId = evleLioId;
        this.gender = gender;
        this.userId = userId;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getGender() {
        return gender;
    }

    public String getAccompanyPath() {
        return accompanyPath;
    }

    public String getEvleLioId() {
        return evleLioId;
    }

    public String getVocalPath() {
        return vocalPath;
    }

    public String getSongId() {
        return songId;
    }

    public String getUserId() {
        return userId;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setAccompanyPath(String accompanyPath) {
        this.accompanyPath = accompanyPath;
    }

    public void setVocalPath(String vocalPath) {
        this.vocalPath = vocalPath;
    }

    /**
     * Omits taskId, userId and both paths, and prints the int gender inside quotes, for example
     * gender='1'.
     */
    @Override
    public String toString() {
        return "AiSynthesisInputEntity{" +
                "voiceId='" + voiceId + '\'' +
                ", songId='" + songId + '\'' +
                ", evleLioId='" + evleLioId + '\'' +
                ", gender='" + gender + '\'' +
                '}';
    }
}
