package com.zaltatro.common.player.kugouplayer;

/**
 * Inputs of the native one-key-fix merge (MediaUtils.startMergeOnekeyFix), filled by
 * MediaMerge.startMergeOnekeyFix: the accompaniment as a path or, for a stream, its size; the
 * fixed and original voice, the user feature file, the target path, the comment, the segment
 * times, the previous opus duration and the fix type.
 */
public class OnekeyMergeInfo {
    public long stream;
    public String accpath;
    public String fixedVoicePath;
    public String originVoicePath;
    public String usrfeatPath;
    public String targetPath;
    public String commentStr;
    public float[] times;
    public int preOpusDuration;
    public int isNew;
}
