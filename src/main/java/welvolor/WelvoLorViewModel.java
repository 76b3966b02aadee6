/*
 * A ViewModel that exposes parsed lyrics for a background-music track through LiveData. loadLyric
 * asks LyricHelper for the lyric file by the audio's hash, name and duration. On success it parses
 * that path with LyricManager and posts the LyricData through getLyricLiveData, which creates the
 * LiveData lazily. A failure is only logged and leaves the current value unchanged.
 */
package welvolor;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.lyric.LyricHelper;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.BackgroundMusicEntity;

import svutil.Logger2;

public class WelvoLorViewModel extends ViewModel {


    private MutableLiveData<LyricData> lyricLiveData ;

    /**
     * Creates the holder on first call and returns that same instance afterwards, so observers and
     * the load callback share one LiveData.
     */
    public MutableLiveData<LyricData> getLyricLiveData() {
        if(lyricLiveData==null) {
            lyricLiveData = new MutableLiveData<>();
        }
        return lyricLiveData;
    }

    public void loadLyric(final BackgroundMusicEntity musicEntity) {

        LyricHelper lyricHelper = LyricHelper.getInstance();
        // musicEntity and its audio must be non-null, because their fields are read before the
        // request starts.
        lyricHelper.loadLyric(SvEnvInnerManager.getInstance().getContext(), musicEntity.audio.hash, musicEntity.audio.audio_name, musicEntity.audio.getDuration(), new LyricHelper.LyricLoadCallback() {

            @Override
            public void onLyricLoadSuccess(String lyricPath, int lyricType) {
                Logger2.debug("WelvoLorViewModel", "onLyricLoadSuccess: ");
                LyricData lyricData = LyricManager.getInstance().loadLyric(lyricPath).lyricData;
                // LiveData.setValue must be called on the main thread, so this relies on the
                // success callback arriving there.
                getLyricLiveData().setValue(lyricData);
            }

            @Override
            public void onLyricLoadFail() {
                // Observers receive nothing on failure and keep whatever lyric was set before.
                Logger2.debug("WelvoLorViewModel", "onLyricLoadFail: ");
            }
        });
    }
}
