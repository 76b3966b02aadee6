/*
 * Keeps the singleton's play and record levels within -5 to 5, stores them in common preferences
 * and pushes them to the playback facade. The public setters take percentages mapped as percent /
 * 10 - 5, and getRecordVolumePercent maps back as (level + 5) * 10.
 */
package app.audio3;

import app.util8.CommonPrefsUtil;

public class VolumeController {
    public static final int[] STEPS_SIX = new int[]{0,1,2,3,4,5};
    public static final int[] STEPS_TEN = new int[]{0,1,2,3,4,5,6,7,8,9};
    private volatile static VolumeController INSTANCE = new VolumeController();

    private VolumeController() {}

    public static VolumeController getInstance() {
        return INSTANCE;
    }

    private int playLevelCache = 0;
    private int recordLevelCache = 0;

    /**
     * Reads the stored level, default 0, and caches it in the field that the setters compare
     * against.
     */
    public int loadPlayVolume() {
        return playVolume = CommonPrefsUtil.getInt("PlayVolume", 0);
    }

    public int loadRecordVolume() {
        return recordVolume = CommonPrefsUtil.getInt("RecordVolume", 0);
    }

    /**
     * For example, 150 percent gives level 10, which is stored as 5.
     */
    private int clampVolume(int i2) {
        if (i2 > 5) {
            return 5;
        }
        if (i2 < -5) {
            return -5;
        }
        return i2;
    }

    public int getRecordVolumePercent() {
        loadRecordVolume();
        return (recordVolume + 5) * 10;
    }

    /**
     * Reloads both levels from preferences and pushes them to player i: the record level through
     * setPlayerRange, the play level through setPlayerParam.
     */
    public void applyVolumes(int i) {
        loadRecordVolume();
        loadPlayVolume();
        PlaybackServiceFacade.setPlayerRange(i, recordVolume);
        PlaybackServiceFacade.setPlayerParam(i, playVolume);
    }

    private int tempLevel = 0;

    //播放的人声音量调节
    private int playVolume = 0;// 人声音量默认值0
    //录制的人声音量调节
    private int recordVolume = 0;// 音量默认值0

    /**
     * An unchanged level returns early, so neither the facade nor the preferences are touched; the
     * save is asynchronous.
     */
    private void applyPlayVolume(int i, int i2) {
        int clampVolume = clampVolume(i);
        if (playVolume == clampVolume) {
            return;
        }
        playVolume = clampVolume;
        PlaybackServiceFacade.setPlayerParam(i2, clampVolume);
        CommonPrefsUtil.putIntAsync("PlayVolume", clampVolume);
    }

    public void setPlayVolumePercent(int volume, int delayTime) {
        // Integer division truncates: 75 gives 7 - 5 = 2, and 0 gives -5.
        applyPlayVolume(volume / 10 - 5, delayTime);
    }

    private void applyRecordVolume(int i, boolean persist) {
        int clampVolume = clampVolume(i);
        if (recordVolume == clampVolume) {
            return;
        }
        recordVolume = clampVolume;
        // The record level always targets index 1, unlike the play level, which uses the caller's
        // value; it is saved synchronously and only when persist is true.
        PlaybackServiceFacade.setPlayerRange(1, clampVolume);
        if (persist) {
            CommonPrefsUtil.putInt("RecordVolume", clampVolume);
        }
    }

    public void setRecordVolumePercent(int volume, boolean persist) {
        applyRecordVolume(volume / 10 - 5, persist);
    }
}
