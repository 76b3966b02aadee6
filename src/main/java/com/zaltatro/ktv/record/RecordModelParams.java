/*
 * Keeps one template type's settings as public fields. Some of them also have getters or setters,
 * which read and write those same fields; the fields with neither are used through direct access.
 */
package com.zaltatro.ktv.record;

import java.util.List;

/**
 * Parameters of one record template (model) type; RecordModelManager.loadParams refreshes the
 * song-dependent fields in place.
 */
public class RecordModelParams {
    /**
     * One instance for the whole process: the reference cannot change, but its fields can, and any
     * change shows to every user of it.
     */
    public static final RecordModelParams sDefaultParams = new RecordModelParams();

    public int type;
    public int effectType;
    public String selectName;
    public String path;
    public String krcPath;
    public String krcParams;
    public long lyricOffset;
    public long duration;
    public boolean isCameraBack;
    public List<String> photosList;
    public long filterduration;
    public long timeStart;
    public int partMode;

    public int getType() {
        return type;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public String getSelectName() {
        return selectName;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getKrcPath() {
        return krcPath;
    }

    public void setKrcPath(String krcPath) {
        this.krcPath = krcPath;
    }

    public String getKrcParams() {
        return krcParams;
    }

    public void setKrcParams(String krcParams) {
        this.krcParams = krcParams;
    }

    /**
     * Returns the list object itself, not a copy, so changes made to it show in these params; it
     * is null until photosList is assigned.
     */
    public List<String> getPhotosList() {
        return photosList;
    }

    public void setFilterduration(long filterduration) {
        this.filterduration = filterduration;
    }

    public void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
    }

    public void setPartMode(int partMode) {
        this.partMode = partMode;
    }
}
