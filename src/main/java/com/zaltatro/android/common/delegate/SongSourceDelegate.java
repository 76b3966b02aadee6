package com.zaltatro.android.common.delegate;

/**
 * 涉及 "song_source" 的 Delegate
 */
public class SongSourceDelegate extends BaseDelegate {

    private String songSource;

    public SongSourceDelegate(DelegateFragment fragment) {
        super(fragment);
    }

    /**
     * 从 Arguments 加载 SongSource
     */
    public void loadSongSource() {
        // Requires arguments to be present; null arguments throw here.
        songSource = getArguments().getString("song_source");
    }

}
