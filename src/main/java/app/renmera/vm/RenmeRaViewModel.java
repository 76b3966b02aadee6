/*
 * Loads lyrics for a background-music item through the LyricHelper singleton and publishes the
 * text as LiveData; a failed load is only logged and leaves the previous value unchanged.
 */
package app.renmera.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.lyric.LyricHelper;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.BackgroundMusicEntity;

import app.logging.Logger2;

public class RenmeRaViewModel extends ViewModel {
    private MutableLiveData<String> lyricText;
    public MutableLiveData<String> getLyricText(){
        // Created lazily, so observers and the load callback share one instance.
        if(null == lyricText) lyricText = new MutableLiveData<>();
        return lyricText;
    }

    /**
     * Item and its audio field must be non-null; the lyric lookup uses the track's hash, name and
     * duration.
     */
    public void loadLyric(BackgroundMusicEntity item) {
        LyricHelper.getInstance().loadLyric(
                SvEnvInnerManager.getInstance().getContext(),
                item.audio.hash,
                item.audio.audio_name,
                item.audio.getDuration(),
                new LyricHelper.LyricLoadCallback() {
                    @Override
                    public void onLyricLoadSuccess(String lyricContent, int sourceType) {
                        // LiveData.setValue must run on the main thread, so this callback has to
                        // be delivered there.
                        getLyricText().setValue(lyricContent);
                    }

                    @Override
                    public void onLyricLoadFail() {
                        Logger2.log("RenmeRaViewModel", "onLyricLoadFail: ");
                    }
                });
    }
}
