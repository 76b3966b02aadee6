/*
 * Holds the context, media-button component and pending intent that a media-session controller
 * needs, and defines the integer keys of the metadata map passed to setMetadata. Here
 * getSessionToken yields null and sendSessionEvent does nothing, while setMetadata and
 * setPlaybackState throw a NullPointerException, so callers must go through an overriding
 * subclass.
 */
package app.mediasession;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.HashMap;

public class MediaControlBase {
    /**
     * Keys of the HashMap given to setMetadata; entries are matched against these values, so each
     * must stay distinct.
     */
    public static int KEY_TITLE = 0;
    public static int KEY_ALBUM = 1;
    public static int KEY_ARTIST = 2;
    public static int KEY_ALBUM_ARTIST = 3;
    public static int KEY_DURATION = 4;
    public static int KEY_ALBUM_ART = 5;
    public static int KEY_LYRIC = 6;
    public static int KEY_RATING = 8;
    public static int KEY_MEDIA_ID = 9;
    public static int KEY_ALBUM_ART_URI = 10;
    public static int KEY_VIP = 11;
    public static int KEY_PARENT_ID = 12;
    public static int KEY_CAST_STATE = 13;
    protected Context context;
    protected ComponentName componentName;
    protected PendingIntent pendingIntent;

    protected MediaControlBase(Context context, String sessionTag, ComponentName componentName, PendingIntent pendingIntent) {
        this.context = context;
        this.componentName = componentName;
        this.pendingIntent = pendingIntent;
    }

    public MediaSessionCompat.Token getSessionToken() {
        return null;
    }

    /**
     * Clears only the component and pending intent, while context stays set;
     * MediaSessionController calls this last in its own release.
     */
    protected void release() {
        this.componentName = null;
        this.pendingIntent = null;
    }

    public void sendSessionEvent(String event, Bundle extras) {
    }

    public void setMetadata(HashMap<Integer, Object> metadataMap) {
        throw null;
    }

    protected void setPlaybackState(int state, long position) {
        throw null;
    }
}
