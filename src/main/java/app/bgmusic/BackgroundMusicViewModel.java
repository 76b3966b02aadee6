/*
 * Holds the background-music list and the two track volumes for a screen. The list comes either
 * from a network protocol request or, once bindAudioEntities has supplied audio entities, from
 * wrapping those entities locally, and both paths deliver through the same lazily created
 * LiveData. Volumes use -1 to mean unset and fall back to a default of 5 when read, while
 * setTrackVolume stores a level and pushes it to the session manager singleton.
 */
package app.bgmusic;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.AudioEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.BackgroundMusicDataEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.BackgroundMusicEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.mode.BackgroundMusicProtocol;
import com.zaltatro.welvanix.syvenor.backgroundmusic.mode.protocol.IProtocolCallback;
import com.zaltatro.welvanix.syvenor.util.SyveNorUtil;

import svlog.SvLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景音乐ViewModel
 */
public class BackgroundMusicViewModel extends ViewModel {
    /**
     * 协议
     */
    protected BackgroundMusicProtocol protocol;

    /**
     * 播放列表
     */
    protected MutableLiveData<List<BackgroundMusicEntity>> musicLiveData;

    /**
     * 音频列表
     */
    private ArrayList<AudioEntity> audioEntities;

    /**
     * -1 marks a volume that has never been set, and the getters replace it with the default on
     * first read.
     */
    protected int backgroundVolume = -1;
    protected int videoVolume = -1;


    public BackgroundMusicViewModel() {
    }

    /**
     * Without bound entities it issues a protocol request and posts that list later; with them it
     * builds the list at once, so bindAudioEntities must run first for the local path to be taken.
     */
    public void loadMusicList() {
        if (this.audioEntities == null) {
            protocol = new BackgroundMusicProtocol(1);
            protocol.c(0, 20, 1, new IProtocolCallback() {
                @Override
                public void onFail(String msg) {
                    SvLogger.logDebug("SvChangMusicViewModel", "onFail: msg=" + msg);
                    // Posting null lets observers tell a failed load apart from an empty list.
                    getMusicLiveData().setValue(null);
                }

                @Override
                public void onSuccess(Object result) {
                    // A result of any other type posts nothing, so observers keep their previous
                    // value.
                    if (result instanceof BackgroundMusicDataEntity) {
                        BackgroundMusicDataEntity entity = (BackgroundMusicDataEntity) result;
                        List<BackgroundMusicEntity> list = entity.list;
                        getMusicLiveData().setValue(list);
                    }
                }
            });
        } else {
            List<BackgroundMusicEntity> list = new ArrayList<>();
            for (int i = 0; i < this.audioEntities.size(); i++) {
                AudioEntity entity = this.audioEntities.get(i);
                // Null entries are skipped, so the posted list can be shorter than the bound one.
                if (entity != null) {
                    BackgroundMusicEntity backgroundMusicEntity = new BackgroundMusicEntity();
                    backgroundMusicEntity.audio = entity;
                    list.add(backgroundMusicEntity);
                }
            }
            getMusicLiveData().setValue(list);
        }
    }

    /**
     * Returns the same LiveData instance that getMusicLiveData uses, so an observer attached here
     * sees the value loadMusicList posts later.
     */
    public LiveData<List<BackgroundMusicEntity>> bindAudioEntities(ArrayList<AudioEntity> audioEntities) {
        if (musicLiveData == null) {
            musicLiveData = new MutableLiveData<>();
        }
        this.audioEntities = audioEntities;
        return musicLiveData;
    }

    public MutableLiveData<List<BackgroundMusicEntity>> getMusicLiveData() {
        if (musicLiveData == null) {
            musicLiveData = new MutableLiveData<>();
        }
        return musicLiveData;
    }

    public int getBackgroundVolume() {
        if (backgroundVolume == -1) {
            backgroundVolume = 5;// 默认值
        }
        return backgroundVolume;
    }

    public int getVideoVolume() {
        // When the session disables video volume, the level is forced to 0 on every read,
        // overriding any stored value.
        if (!SyveNorSessionManager.getInstance().getVideoVolumeEnable()) {
            videoVolume = 0;
        }
        if (videoVolume == -1) {
            videoVolume = 5;// 默认值
        }
        return videoVolume;
    }

    /**
     * Index 0 updates the video track and 1 the background track, and any other index changes
     * nothing.
     */
    public void setTrackVolume(@SyveNorUtil.TrackIndex int trackIndex, int volume, boolean volumeEnable) {
        switch (trackIndex) {
            case 0: {
                videoVolume = toVolumeLevel(volume);
                SyveNorSessionManager.getInstance().setVideoVolume(videoVolume);
                break;
            }
            case 1: {
                backgroundVolume = toVolumeLevel(volume);
                SyveNorSessionManager.getInstance().setBackgroundAudioVolume(backgroundVolume);
                break;
            }
        }
    }

    /**
     * The remainder wraps values into 0 to 10, so 13 gives 2 and 10 stays 10; Java's remainder
     * keeps the sign, so -3 stays -3.
     */
    public int toVolumeLevel(int volume) {
        return volume % 11;
    }
}
