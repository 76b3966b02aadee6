/*
 * Static store for share state: a string-keyed extras map holding the song, a channel and a
 * listen-expose flag, plus separate static fields for bitmaps and the chosen platform. Every
 * accessor reads or writes these statics, so values persist between calls until they are
 * overwritten.
 */
package app.font;

import android.graphics.Bitmap;

import app.lyric.config.SongInfo2;
import com.zaltatro.framework.share.entity.ShareSong;

import java.util.HashMap;
import java.util.Map;

public class ShareContext {
    private static Map<String, SongInfo2> channelHandlers = new HashMap<>();
    private static Map<String, Object> extras = new HashMap<>();
    /**
     * Twelve seconds in milliseconds; public and mutable.
     */
    public static int timeoutMs = 1000 * 12;

    private static Bitmap shareQrBitmap;
    private static Bitmap shareBitmap;
    private static String shareChannel;

    public static SongInfo2 getChannelHandler(String channel) {
        return channelHandlers.get(channel);
    }

    public static Object getExtra(String key) {
        return extras.get(key);
    }
    public static void putExtra(String key, Object obj) {
        extras.put(key, obj);
    }
    public static ShareSong getShareSong() {
        return (ShareSong) getExtra("key_share_song");
    }
    /**
     * Stored in extras and read back by getChannelFromExtras, not by getShareChannel, which
     * returns the field set by recordSharePlatform.
     */
    public static void setShareChannel(String channel) {
        putExtra("key_share_channel", channel);
    }

    public static Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public static Bitmap getShareQrBitmap() {
        return shareQrBitmap;
    }

    public static String getShareChannel() {
        return shareChannel;
    }

    public static void setShareSong(ShareSong song) {
        putExtra("key_share_song", song);
    }

    public static String getChannelFromExtras() {
        return (String) getExtra("key_share_channel");
    }

    public static void setShareListenExpose(boolean isListenExpose) {
        putExtra("key_is_share_listen_expose", isListenExpose);
    }

    public static boolean isShareListenExpose() {
        // The null check makes an unset flag read as false instead of failing when the cast value
        // is unboxed.
        return getExtra("key_is_share_listen_expose") != null &&
                (boolean)getExtra("key_is_share_listen_expose");
    }

    /**
     * Records the platform the user picked for this share; getShareChannel returns it afterwards.
     */
    public static void recordSharePlatform(String platform) {
        shareChannel = platform;
    }
}
