/*
 * Declares storage for lists of TrackSettingEntity keyed by a sound path, with lookup, existence
 * check, save and delete, plus an init hook.
 */
package com.zaltatro.android.app.eq.multitrack;

import com.zaltatro.android.app.eq.entity.TrackSettingEntity;

import java.util.List;

public interface DataSource {
    void init();

    List<TrackSettingEntity> getTrackSettings(String soundPath);

    void deleteTrackSettings(String soundPath);

    void saveTrackSettings(String soundPath, List<TrackSettingEntity> list);

    boolean hasTrackSettings(String soundPath);
}
