package localmusic;

/**
 * Told how many songs LocalMusicUtil.deleteLocalMusicAsync removed (runs on the background thread
 * that deleted them).
 */
public interface RemoveResultCallback {
    void onRemoveResult(int result);
}
