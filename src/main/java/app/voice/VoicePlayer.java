/*
 * Plays voice prompts from an app asset or a file path through one shared MediaPlayer. playSource
 * resets the player and picks a stream type. While a Bluetooth profile is connected, it also
 * raises the Bluetooth SCO volume to at least 80% of its maximum. prepare() runs last, and start()
 * is issued from the prepared listener. On completion the earlier volume is restored, the caller's
 * completion listener runs, and the player is cleared and released; the error path and setup
 * exceptions also report through the completion listener.
 */
package app.voice;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import app.context2.AppState;
import com.zaltatro.android.voicehelper.util.BluetoothUtils;

public class VoicePlayer {
    /**
     * Reset to null by the completion and error listeners after release, so a later call builds a
     * new player rather than reusing a released one.
     */
    private static MediaPlayer player;

    static void setPlayer(MediaPlayer mediaPlayer) {
        player = mediaPlayer;
    }

    private static MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
        }
        return player;
    }

    /**
     * Shorthand for playing an asset path with no prepared listener.
     */
    public static void play(String str, MediaPlayer.OnCompletionListener onCompletionListener) {
        playSource(str, true, (MediaPlayer.OnPreparedListener) null, onCompletionListener);
    }

    public static void playSource(final String str, boolean fromAssets, final MediaPlayer.OnPreparedListener onPreparedListener, final MediaPlayer.OnCompletionListener onCompletionListener) {
        final MediaPlayer activePlayer = getPlayer();
        // Reset returns a reused player to the idle state so setDataSource can be called again,
        // stopping any prompt still playing.
        activePlayer.reset();
        try {
            if (fromAssets) {
                AssetFileDescriptor descriptor = AppState.getContext().getAssets().openFd(str);
                activePlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } else {
                activePlayer.setDataSource(str);
            }
            // Stream 6 is the Bluetooth SCO stream; its volume is raised while playing over Bluetooth
            final AudioManager audioManager = (AudioManager) AppState.getContext().getSystemService("audio");
            // The current volume is captured before any change so the completion listener can
            // restore it.
            final int streamVolume = audioManager.getStreamVolume(6);
            int streamMaxVolume = audioManager.getStreamMaxVolume(6);
            final boolean isProfileConnected = BluetoothUtils.isProfileConnected();
            if (isProfileConnected) {
                // Over Bluetooth this one prompt plays on stream type 0 (voice call), while every
                // other source uses 3 (music).
                if ("radio/audio/vh_please_say.mp3".equals(str)) {
                    activePlayer.setAudioStreamType(0);
                } else {
                    activePlayer.setAudioStreamType(3);
                }
                // Target is 80% of the maximum, truncated: a maximum of 15 gives 12. A volume
                // already at or above the target is left alone, never lowered.
                int i = (int) (((double) streamMaxVolume) * 0.8d);
                if (streamVolume < i) {
                    audioManager.setStreamVolume(6, i, 0);
                }
            } else {
                activePlayer.setAudioStreamType(3);
            }
            activePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override // android.media.MediaPlayer.OnPreparedListener
                public void onPrepared(MediaPlayer mediaPlayer) {
                    MediaPlayer.OnPreparedListener listener = onPreparedListener;
                    if (listener != null) {
                        // The caller's listener runs before start(), so it can adjust the player
                        // first.
                        listener.onPrepared(activePlayer);
                    }
                    activePlayer.start();
                }
            });
            activePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override // android.media.MediaPlayer.OnCompletionListener
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Restores the captured volume only when it may have been raised.
                    if (isProfileConnected) {
                        audioManager.setStreamVolume(6, streamVolume, 0);
                    }
                    MediaPlayer.OnCompletionListener listener = onCompletionListener;
                    if (listener != null) {
                        listener.onCompletion(mediaPlayer);
                    }
                    // The shared reference is cleared before release, so the next play call
                    // creates a new player.
                    VoicePlayer.setPlayer((MediaPlayer) null);
                    activePlayer.release();
                }
            });
            activePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override // android.media.MediaPlayer.OnErrorListener
                public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                    MediaPlayer.OnCompletionListener listener = onCompletionListener;
                    if (listener != null) {
                        listener.onCompletion(mediaPlayer);
                    }
                    VoicePlayer.setPlayer((MediaPlayer) null);
                    activePlayer.release();
                    return false;
                }
            });
            // Synchronous prepare on the calling thread; an unreadable source throws, and the
            // catch below handles it.
            activePlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            if (onCompletionListener != null) {
                // The listener receives null here instead of a player, so completion listeners
                // must handle a null argument.
                onCompletionListener.onCompletion((MediaPlayer) null);
            }
        }
    }
}
