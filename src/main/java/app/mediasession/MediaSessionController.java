/*
 * Bridges the app's player and the system media session: it publishes track metadata and playback
 * state to outside controllers, and turns their commands back into app actions. The constructor
 * builds a MediaSessionCompat whose callback runs on the main looper and activates it right away.
 * The inner callback turns transport requests into media-button intents sent through the inherited
 * pendingIntent, maps lyric and favourite custom actions to app intents or playlist updates, and
 * hands requests to externalCallback while CommonEnvManager.isSplashAdShown() holds. setMetadata
 * and setPlaybackState turn the base class's key map and state into session objects, and
 * updateSessionFlags recomputes the session flag bits from Bluetooth and browser-mode state.
 */
package app.mediasession;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.R;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;
import com.zaltatro.framework.service.CommandIntentAcceptor;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.DraneRaQueueManager;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import belsavo.BrowserLogger;
import belsavo.MusicExtras;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import app.core2.MediaActivityLauncher;
import albedor.PageKey;
import remoteconnect.ConnectorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaSessionController extends MediaControlBase {
    /**
     * Static, so it is shared by every instance: setMetadata sets it from the KEY_RATING entry and
     * the hyper fav custom action flips it, so it holds the last heart state the session showed.
     */
    public static RatingCompat currentRating = null;
    private MediaSessionCompat.Callback callback = null;
    private Handler handler = null;
    private MediaSessionCompat session;
    /**
     * Takes over transport and custom-action requests when CommonEnvManager.isSplashAdShown() is
     * true and this field is non-null; otherwise the inner callback handles them itself.
     */
    private MediaSessionCompat.Callback externalCallback;
    /**
     * Read by setMetadata to add the extra browser keys and by updateSessionFlags to OR in bit 4.
     */
    private boolean inMediaBrowserMode;
    /**
     * Boxed so that null can mean "not yet computed"; isAlbumArtSupported fills it on first use
     * and then reuses it.
     */
    private Boolean albumArtSupported;

    protected MediaSessionController(Context context, String tag, ComponentName mediaButtonEventReceiver, PendingIntent mediaButtonEventReceiverIntent) {
        super(context, tag, mediaButtonEventReceiver, mediaButtonEventReceiverIntent);
        // A main-looper handler makes every MediaSessionCallback method run on the main thread,
        // whichever thread the controller calls from.
        this.handler = new SafeHandler(Looper.getMainLooper());
        this.callback = new MediaSessionCallback();
        this.session = new MediaSessionCompat(context, tag, mediaButtonEventReceiver, mediaButtonEventReceiverIntent);
        // The callback is attached before the session is activated below, so no command can arrive
        // while there is no handler for it.
        this.session.setCallback(this.callback, this.handler);
        PendingIntent pi = createSessionActivity(context);
        // createSessionActivity returns null on any exception; the session then simply has no
        // activity to open when its UI is tapped.
        if (pi != null) {
            this.session.setSessionActivity(pi);
        }
        this.session.setRatingType(1);
        this.session.setFlags(1);
        this.session.setActive(true);
        // Custom actions are set up last, and any Throwable is only reported, so a failure there
        // still leaves an active, usable session.
        try {
            MediaSessionHelper2.updateCustomActions(AppState.getContext());
        } catch (Throwable t) {
            DebugLog.reportException(t);
        }
    }

    /**
     * Each override logs, then checks the splash/external-callback condition, then either
     * forwards, sends a media key event, or calls app helpers.
     */
    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        private MediaSessionCallback() {
        }

        @Override // android.support.v4.media.session.MediaSessionCompat.Callback
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGMediaSession", "onCommand: " + command + ", extras: " + extras);
            }
            // Only these four command strings do anything; any other command is ignored. The two
            // lyric show/hide commands become service intents, while unlock is sent as a broadcast
            // with is_lock_extra false.
            if (command.equals("EVENT_COMMAND_SHOW_LYRIC")) {
                Intent intent_1 = new Intent("com.zaltatro.android.music.musicservicecommand.open.mini_lyric.from.media_session");
                CommandIntentAcceptor.dispatchIntent(intent_1);
            } else if (command.equals("EVENT_COMMAND_HIDE_LYRIC")) {
                Intent intent_2 = new Intent("com.zaltatro.android.music.musicservicecommand.close_mini_lyric.from.media_session");
                CommandIntentAcceptor.dispatchIntent(intent_2);
            } else if (command.equals("EVENT_COMMAND_QUERY_LYRIC")) {
                MediaSessionHelper2.sendLyricEvent();
            } else if (command.equals("EVENT_COMMAND_UNLOCK_LYRIC")) {
                Intent intent_3 = new Intent("com.zaltatro.android.minilyric.islock").putExtra("is_lock_extra", false);
                BroadcastUtils.sendBroadcast(intent_3);
            }
        }

        @Override // android.support.v4.media.session.MediaSessionCompat.Callback
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            // The calling package is stamped onto the intent before it is forwarded, so the
            // receiver of the pending intent can see which controller sent the key.
            mediaButtonEvent.putExtra("android.intent.extra.PACKAGE_NAME", MediaSessionController.this.getCallingPackage());
            KeyEvent keyEvent = (KeyEvent) mediaButtonEvent.getParcelableExtra("android.intent.extra.KEY_EVENT");
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGMediaSession", "mediaButtonEvent: getAction = " + keyEvent.getAction() + ", getKeyCode = " + keyEvent.getKeyCode());
            }
            try {
                // With no pending intent the event is dropped, but true is still returned below.
                if (MediaSessionController.this.pendingIntent != null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGMediaSession", "mediaButtonEvent: send");
                    }
                    MediaSessionController.this.pendingIntent.send(MediaSessionController.this.context, 0, mediaButtonEvent);
                }
            } catch (PendingIntent.CanceledException e) {
                DebugLog.reportException(e);
            }
            // Returning true marks the event as handled, so the compat base class does not also
            // translate it into onPlay, onPause and the like.
            return true;
        }

        @Override // android.support.v4.media.session.MediaSessionCompat.Callback
        public void onCustomAction(String action, @Nullable Bundle extras) {
            if (DebugLog.anyLogEnabled) {
                String log = "onCustomAction handleCustomAction: " + action;
                DebugLog.logDebugPair("KGMediaSession", log);
            }
            // Unlike onPlay, forwarding here does not return, so the checks below still run after
            // the external callback has been called.
            if (CommonEnvManager.isSplashAdShown() && MediaSessionController.this.externalCallback != null) {
                MediaSessionController.this.externalCallback.onCustomAction(action, extras);
            }
            // The fav branch needs a known current rating; if currentRating is null a fav action
            // matches no later branch and is ignored.
            if (TextUtils.equals("com.zaltatro.android.action.hyper.fav", action) && MediaSessionController.currentRating != null) {
                if (DebugLog.anyLogEnabled) {
                    String log2 = "onCustomAction MI_HYPER_FAV hasHeart: " + MediaSessionController.currentRating.hasHeart();
                    DebugLog.logDebugPair("KGMediaSession", log2);
                }
                // The heart is flipped locally first, so a second press before new metadata
                // arrives flips it back. For example, hasHeart true becomes a rating with hasHeart
                // false, which onSetRating then treats as a removal.
                MediaSessionController.currentRating = RatingCompat.newHeartRating(!MediaSessionController.currentRating.hasHeart());
                onSetRating(MediaSessionController.currentRating);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGMediaSession", "sendLyricEvent...");
                }
            } else if (extras != null && TextUtils.equals("com.zaltatro.android.action.hyper.lyric", action)) {
                // Only the int value 1 counts as set; a missing key reads as 0 and so as false.
                boolean hasShown = extras.getInt("KEY_LYRIC_STATE") == 1;
                boolean hasLocked = extras.getInt("KEY_LYRIC_LOCK_STATE") == 1;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugFormat("KGMediaSession", "onCustomAction MI_HYPER_LYRIC hasShown:%s, hasLocked:%s", Boolean.valueOf(hasShown), Boolean.valueOf(hasLocked));
                }
                // Lock state wins over shown state: lock 1 with state 1 sends UNLOCK, lock 0 with
                // state 1 sends HIDE, and lock 0 with state 0 sends SHOW.
                if (hasLocked) {
                    onCommand("EVENT_COMMAND_UNLOCK_LYRIC", null, null);
                } else if (hasShown) {
                    onCommand("EVENT_COMMAND_HIDE_LYRIC", null, null);
                } else {
                    onCommand("EVENT_COMMAND_SHOW_LYRIC", null, null);
                }
            } else if (!TextUtils.isEmpty(action) && action.startsWith("ucar.media")) {
                MediaSessionHelper2.handleUCarAction(action, extras);
            } else if (TextUtils.equals(action, "session.media.action.USER_INFO")) {
                ScreenLyricSupport.onCustomAction(MediaSessionController.this.context, action, extras);
            } else if (!TextUtils.isEmpty(action) && action.startsWith("com.zaltatro.android.action.aod.playlist_")) {
                MediaSessionHelper2.handleCustomAction(MediaSessionController.this.context, action);
            }
        }

        @Override // android.support.v4.media.session.MediaSessionCompat.Callback
        public void onPause() {
            if (DebugLog.anyLogEnabled) {
                String log = "onPause: " + MediaSessionController.this.getCallingPackage();
                DebugLog.logDebugPair("KGMediaSession", log);
            }
            // Either the external callback pauses or a key event with code 127 goes through the
            // pending intent, never both.
            if (CommonEnvManager.isSplashAdShown() && MediaSessionController.this.externalCallback != null) {
                MediaSessionController.this.externalCallback.onPause();
            } else {
                MediaSessionController.this.sendMediaKeyEvent(127);
            }
        }

        @Override // android.support.v4.media.session.MediaSessionCompat.Callback
        public void onPlay() {
            if (DebugLog.anyLogEnabled) {
                String log = "onPlay: " + MediaSessionController.this.getCallingPackage();
                DebugLog.logDebugPair("KGMediaSession", log);
            }
            // ScreenLyricSupport.reportError runs before the splash check, so it runs on every
            // play request, even one that is forwarded.
            ScreenLyricSupport.reportError();
            if (CommonEnvManager.isSplashAdShown() && MediaSessionController.this.externalCallback != null) {
                MediaSessionController.this.externalCallback.onPlay();
                return;
            }
            if (BrowserLogger.isMediaBrowserActive()) {
                MediaSessionController.this.getPlaybackHelper();
            }
            // Play is sent as a media key event, not a direct player call, so it goes through the
            // same pending-intent path as hardware media buttons.
            MediaSessionController.this.sendMediaKeyEvent(126);
        }

        @Override // android.support.v4.media.session.MediaSessionCompat.Callback
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            if (DebugLog.anyLogEnabled) {
                String log = "onPlayFromMediaId: " + mediaId;
                DebugLog.logDebugPair("KGMediaSession", log);
            }
            // Without the splash condition, only ids that MusicExtras.isValidId accepts reach
            // getPlaybackHelper, and its result is not used.
            if (CommonEnvManager.isSplashAdShown() && MediaSessionController.this.externalCallback != null) {
                MediaSessionController.this.externalCallback.onPlayFromMediaId(mediaId, extras);
            } else if (MusicExtras.isValidId(mediaId)) {
                MediaSessionController.this.getPlaybackHelper();
            }
        }

        @Override // android.support.v4.media.session.MediaSessionCompat.Callback
        public void onPlayFromSearch(String query, Bundle extras) {
            if (DebugLog.anyLogEnabled) {
                String log = "onPlayFromSearch: " + query;
                DebugLog.logDebugPair("KGMediaSession", log);
            }
            // A search request only does anything while forwarding applies; otherwise it is
            // ignored.
            if (CommonEnvManager.isSplashAdShown() && MediaSessionController.this.externalCallback != null) {
                MediaSessionController.this.externalCallback.onPlayFromSearch(query, extras);
            }
        }

        @Override // android.support.v4.media.session.MediaSessionCompat.Callback
        public void onRemoveQueueItem(MediaDescriptionCompat description) {
            // The base class method runs first; the id check on description.getMediaId() then
            // decides whether getPlaybackHelper is called.
            super.onRemoveQueueItem(description);
            if (MusicExtras.isValidId(description.getMediaId())) {
                MediaSessionController.this.getPlaybackHelper();
            }
        }

        @Override // android.support.v4.media.session.MediaSessionCompat.Callback
        public void onSeekTo(long seekTo) {
            if (DebugLog.anyLogEnabled) {
                String log = "onSeekTo: " + seekTo;
                DebugLog.logDebugPair("KGMediaSession", log);
            }
            // isSeekFromMediaSession (the mark the player's seekTo reads) is true only for the
            // duration of this call and is cleared right after it.
            DraneRaQueueManager.isSeekFromMediaSession = true;
            // The position is narrowed to int before it is passed on.
            PlaybackServiceUtil.isTrackLiked((int) seekTo);
            DraneRaQueueManager.isSeekFromMediaSession = false;
        }

        @Override // android.support.v4.media.session.MediaSessionCompat.Callback
        public void onSetRating(RatingCompat rating) {
            if (DebugLog.anyLogEnabled) {
                String log = "onSetRating: " + MediaSessionController.this.getCallingPackage();
                DebugLog.logDebugPair("KGMediaSession", log);
            }
            // A null rating or a second call within the 500 throttle window keyed "updateFav" is
            // dropped with no effect, which also absorbs rapid repeated hyper fav presses.
            if (rating != null && !ConnectorHelper.isThrottled("updateFav", 500)) {
                if (DebugLog.anyLogEnabled) {
                    String log2 = "robinNotify4 onSetRating rating.hasHeart() = " + rating.hasHeart();
                    DebugLog.logDebugPair("KGMediaSession", log2);
                }
                // One Initiator is built up front and used by both the add and the remove paths
                // below.
                Initiator initiator = Initiator.fromEvent(PageKey.create("KGMediaSession", 528178838, null));
                long mixId = PlaybackServiceUtil.getCurrentMixId();
                String hash = PlaybackServiceUtil.getCurrentPlayUrl();
                // The current track is resolved from the service's mix id and current play URL;
                // that URL is used as the hash for the database lookup.
                KGMusic kugouSong = KugouSongsDao.findByMixIdAndHash(mixId, hash);
                if (DebugLog.anyLogEnabled) {
                    String log3 = "onSetRating music hash: " + hash;
                    DebugLog.logDebugPair("KGMediaSession", log3);
                }
                // If the track cannot be found in the database, nothing is added or removed,
                // whichever branch is taken.
                if (kugouSong == null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGMediaSession", "onSetRating music == null");
                        return;
                    }
                    return;
                }
                // Logged-in users get a media session update of type 7 before the playlist change
                // starts.
                if (CommonEnvManager.isLoggedIn()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("robinNotify4", "onSetRating TYPE_UPDATE_FAV_NOW start...");
                    }
                    PlaybackServiceUtil.notifyMediaSessionUpdate(7);
                }
                // A heart rating adds the track to the favourites playlist, and any other rating
                // removes it, so the rating's heart state alone picks the direction.
                if (rating.hasHeart()) {
                    if (!CommonEnvManager.isLoggedIn()) {
                        ToastUtil.show(AppState.getContext(), AppState.getContext().getString(R.string.tips_need_login_to_collect));
                        SystemUtils.collapseStatusBar(AppState.getContext());
                    }
                    // addToPlaylist takes a list, so the one track is wrapped, filled from its
                    // wrapper, and filtered by removeInvalidSongs before the add.
                    List<KGMusic> songList = new ArrayList<>();
                    songList.add(kugouSong);
                    PlayerUtils.fillMusicFromWrapper(kugouSong);
                    CloudFavManager.removeInvalidSongs(new CloudMusicModel(), songList);
                    CloudFavManager.getInstance().addToPlaylist(initiator, true, songList, MyFavUtils.getFavPlaylist(), false, true, null, null, false, null, "媒控中心");
                    return;
                }
                // The remove path looks up the track's playlist entry by the favourites list id
                // plus the song's mix id and hash, and passes that one entry to
                // removeFromPlaylist.
                List<KGPlaylistMusic> kgPlaylistMusics = new ArrayList<>();
                Playlist playlist = MyFavUtils.getFavPlaylist();
                kgPlaylistMusics.add(PlaylistSongDao.getPlaylistMusic(playlist.getListId(), kugouSong.getMixId(), kugouSong.getHashValue()));
                CloudFavManager.getInstance().removeFromPlaylist(MediaSessionController.this.context, initiator, kgPlaylistMusics, playlist.getListId(), false);
            }
        }

        @Override // android.support.v4.media.session.MediaSessionCompat.Callback
        public void onSkipToNext() {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGMediaSession", "onSkipToNext: ");
            }
            if (CommonEnvManager.isSplashAdShown() && MediaSessionController.this.externalCallback != null) {
                MediaSessionController.this.externalCallback.onSkipToNext();
                return;
            }
            if (BrowserLogger.isMediaBrowserActive()) {
                MediaSessionController.this.getPlaybackHelper();
            }
            MediaSessionController.this.sendMediaKeyEvent(87);
        }

        @Override // android.support.v4.media.session.MediaSessionCompat.Callback
        public void onSkipToPrevious() {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGMediaSession", "onSkipToPrevious: ");
            }
            if (CommonEnvManager.isSplashAdShown() && MediaSessionController.this.externalCallback != null) {
                MediaSessionController.this.externalCallback.onSkipToPrevious();
            } else {
                MediaSessionController.this.sendMediaKeyEvent(88);
            }
        }
    }

    // No car media helper is kept here, so this always yields null.
    belsavo.MediaSessionCallback getPlaybackHelper() {
        return null;
    }

    /**
     * Returns null if the session throws, so callers may put a null package name into their
     * intents.
     */
    private String getCallingPackage() {
        try {
            return this.session.getCallingPackage();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the activity intent for the play page, lets MediaActivityLauncher.wrapIntent change
     * it, and wraps it in a PendingIntent. Any exception yields null.
     */
    private PendingIntent createSessionActivity(Context context) {
        Intent sessionActivityIntent = null;
        try {
            sessionActivityIntent = new Intent();
            sessionActivityIntent.setFlags(67108864);
            sessionActivityIntent.setAction("com.zaltatro.android.show_playpage");
            MediaActivityLauncher.wrapIntent(context, sessionActivityIntent, true);
            final int flags = 167772160;
            // Request code 0 with a fixed action means each call refers to the same pending-intent
            // slot.
            return PendingIntent.getActivity(context, 0, sessionActivityIntent, flags);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends nothing if the inherited pendingIntent is null; a cancelled intent is only reported,
     * so the caller never sees an error.
     */
    private void sendMediaKeyEvent(int keyCode) {
        try {
            if (this.pendingIntent != null) {
                KeyEvent keyDownEvent = new KeyEvent(1, keyCode);
                Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
                intent.putExtra("android.intent.extra.KEY_EVENT", keyDownEvent);
                // FromMediaSession marks the intent as built here, so the receiver can tell it
                // apart from a forwarded hardware button event that lacks this extra.
                intent.putExtra("FromMediaSession", true);
                intent.putExtra("android.intent.extra.PACKAGE_NAME", getCallingPackage());
                this.pendingIntent.send(this.context, 0, intent);
            }
        } catch (PendingIntent.CanceledException e) {
            DebugLog.reportException(e);
        }
    }

    private boolean isAlbumArtSupported() {
        if (this.albumArtSupported == null) {
            // Art is supported unless the device check is true and the SDK is below 32; for
            // example, SDK 31 with the check true gives false, while SDK 32 gives true.
            this.albumArtSupported = Boolean.valueOf(!SystemUtils.isOnePlusDevice() || Build.VERSION.SDK_INT >= 32);
        }
        return this.albumArtSupported.booleanValue();
    }

    @Override
    @Nullable
    public MediaSessionCompat.Token getSessionToken() {
        // Controllers and browser services connect to the session through this token.
        return this.session.getSessionToken();
    }

    @Override
    protected void release() {
        // The session is deactivated before it is released, and the callback and handler are
        // cleared before the base class releases its own state.
        this.session.setActive(false);
        this.session.release();
        this.callback = null;
        this.handler = null;
        super.release();
    }

    @Override
    public void sendSessionEvent(String event, Bundle extras) {
        // The event is sent only while isSessionActive() reports a session.
        if (isSessionActive()) {
            this.session.sendSessionEvent(event, extras);
        }
    }

    @Override
    public void setMetadata(HashMap<Integer, Object> metadataMap) {
        if (DebugLog.anyLogEnabled) {
            String log = "setMetadata HicarRunning: " + CommonEnvManager.isSplashAdShown();
            DebugLog.logDebugPair("KGMediaSession", log);
        }
        // While isSplashAdShown is true the raw map is broadcast as-is, and the session's metadata
        // is left unchanged.
        if (CommonEnvManager.isSplashAdShown()) {
            Intent i = new Intent("com.zaltatro.android.huawei.hicar");
            i.putExtra("HiCARDATA", metadataMap);
            BroadcastUtils.sendBroadcast(i);
            return;
        }
        // The builder exists only when logging is on; every append below is inside the same check,
        // so a null builder is never used.
        StringBuilder sb = DebugLog.anyLogEnabled ? new StringBuilder() : null;
        // A null or empty map leaves the session's metadata as it was, rather than clearing it.
        if (metadataMap != null && metadataMap.size() > 0) {
            MediaMetadataCompat.Builder metaBuilder = new MediaMetadataCompat.Builder();
            for (Map.Entry<Integer, Object> entry : metadataMap.entrySet()) {
                if (DebugLog.anyLogEnabled) {
                    sb.append(((Object) entry.getKey()) + "=" + ((Object) entry.getValue()) + "; ");
                }
                // Each known key is cast to a fixed type: String for text, Bitmap for art, Long
                // for duration and cast state, Boolean for rating. A value of any other type
                // throws a ClassCastException, and only the later session.setMetadata call is
                // inside a try.
                if (entry.getKey().intValue() == MediaControlBase.KEY_TITLE) {
                    metaBuilder.putString("android.media.metadata.TITLE", (String) entry.getValue());
                } else if (entry.getKey().intValue() == MediaControlBase.KEY_ALBUM) {
                    metaBuilder.putString("android.media.metadata.ALBUM", (String) entry.getValue());
                } else if (entry.getKey().intValue() == MediaControlBase.KEY_ARTIST) {
                    metaBuilder.putString("android.media.metadata.ARTIST", (String) entry.getValue());
                } else if (entry.getKey().intValue() == MediaControlBase.KEY_ALBUM_ARTIST) {
                    metaBuilder.putString("android.media.metadata.ALBUM_ARTIST", (String) entry.getValue());
                } else if (entry.getKey().intValue() == MediaControlBase.KEY_ALBUM_ART) {
                    // On devices where art is not supported the KEY_ALBUM_ART bitmap is skipped
                    // here; in browser mode it is still sent below as the display icon.
                    if (isAlbumArtSupported()) {
                        metaBuilder.putBitmap("android.media.metadata.ALBUM_ART", (Bitmap) entry.getValue());
                        if (DebugLog.anyLogEnabled) {
                            String log2 = "(Bitmap) entry.getValue()=" + ((Bitmap) entry.getValue());
                            DebugLog.logDebugPair("robinNotify4", log2);
                        }
                    }
                } else if (entry.getKey().intValue() == MediaControlBase.KEY_DURATION) {
                    metaBuilder.putLong("android.media.metadata.DURATION", ((Long) entry.getValue()).longValue());
                    if (DebugLog.anyLogEnabled) {
                        String log3 = "duration=" + ((Long) entry.getValue()).longValue();
                        DebugLog.logDebugPair("robinNotify4", log3);
                    }
                } else if (entry.getKey().intValue() == MediaControlBase.KEY_RATING) {
                    if (DebugLog.anyLogEnabled) {
                        String log4 = "putRating..." + ((Boolean) entry.getValue()).booleanValue();
                        DebugLog.logDebugPair("robinNotify4", log4);
                    }
                    // The shared currentRating is updated as a side effect, so the next hyper fav
                    // action toggles from the value shown here.
                    currentRating = RatingCompat.newHeartRating(((Boolean) entry.getValue()).booleanValue());
                    metaBuilder.putRating("android.media.metadata.RATING", currentRating);
                } else if (entry.getKey().intValue() == MediaControlBase.KEY_CAST_STATE) {
                    metaBuilder.putLong("vivomusicmix.media.metadata.cast_state", ((Long) entry.getValue()).longValue());
                }
            }
            // Browser mode adds the play mode and copies title, art, ids and art URI into their
            // display and parent keys. These puts run after the loop, so they are the last values
            // written for those keys.
            if (this.inMediaBrowserMode) {
                metaBuilder.putLong("ucar.media.metadata.PLAY_MODE", MediaSessionHelper2.getPlayModeValue());
                // containsKey guards each copy, but a key present with a null value still writes
                // null.
                if (metadataMap.containsKey(MediaControlBase.KEY_TITLE)) {
                    metaBuilder.putString("android.media.metadata.DISPLAY_TITLE", (String) metadataMap.get(MediaControlBase.KEY_TITLE));
                }
                if (metadataMap.containsKey(MediaControlBase.KEY_ALBUM_ART)) {
                    metaBuilder.putBitmap("android.media.metadata.DISPLAY_ICON", (Bitmap) metadataMap.get(MediaControlBase.KEY_ALBUM_ART));
                }
                if (metadataMap.containsKey(MediaControlBase.KEY_MEDIA_ID)) {
                    metaBuilder.putString("android.media.metadata.MEDIA_ID", (String) metadataMap.get(MediaControlBase.KEY_MEDIA_ID));
                }
                if (metadataMap.containsKey(MediaControlBase.KEY_PARENT_ID)) {
                    metaBuilder.putString("ucar.media.metadata.PARENT_ID", (String) metadataMap.get(MediaControlBase.KEY_PARENT_ID));
                }
                if (metadataMap.containsKey(MediaControlBase.KEY_ALBUM_ART_URI)) {
                    metaBuilder.putString("android.media.metadata.ALBUM_ART_URI", (String) metadataMap.get(MediaControlBase.KEY_ALBUM_ART_URI));
                    metaBuilder.putString("android.media.metadata.DISPLAY_ICON_URI", (String) metadataMap.get(MediaControlBase.KEY_ALBUM_ART_URI));
                }
                // With an empty queue, placeholders are sent instead: blank lyrics,
                // "0" flags and a duration of 1. That duration overrides any KEY_DURATION value.
                if (PlaybackServiceUtil.getQueueIndex2() > 0) {
                    if (BrowserLogger.isBrowserVerified()) {
                        metaBuilder.putString("ucar.media.metadata.LYRICS_LINE", GlobalVariableAccess.getInstance().getStringOrDefault(116, ""));
                    }
                    String cureentLyric = (String) metadataMap.get(MediaControlBase.KEY_LYRIC);
                    BrowserLogger.logLyric(cureentLyric);
                    metaBuilder.putString("ucar.media.metadata.LYRICS_WHOLE", cureentLyric);
                    Integer vipFlag = (Integer) metadataMap.get(MediaControlBase.KEY_VIP);
                    Boolean ratingFlag = (Boolean) metadataMap.get(MediaControlBase.KEY_RATING);
                    // Only an exact 1 gives "1": a null flag, 0 or 2 all give "0". The same
                    // applies to a true rating for COLLECT_STATE.
                    metaBuilder.putString("ucar.media.metadata.VIP", (vipFlag == null || vipFlag.intValue() != 1) ? "0" : "1");
                    metaBuilder.putString("ucar.media.metadata.COLLECT_STATE", (ratingFlag == null || !ratingFlag.booleanValue()) ? "0" : "1");
                } else {
                    metaBuilder.putString("ucar.media.metadata.LYRICS_LINE", " ");
                    metaBuilder.putString("ucar.media.metadata.LYRICS_WHOLE", " ");
                    metaBuilder.putString("ucar.media.metadata.VIP", "0");
                    metaBuilder.putString("ucar.media.metadata.COLLECT_STATE", "0");
                    metaBuilder.putLong("android.media.metadata.DURATION", 1L);
                    BrowserLogger.logLyric(" ");
                }
                if (DebugLog.anyLogEnabled) {
                    String log5 = "PLAY_MODE: " + MediaSessionHelper2.getPlayModeValue() + ", getQueueSize: " + PlaybackServiceUtil.getQueueIndex2();
                    DebugLog.logDebugPair("KGMediaSession", log5);
                    String log6 = "LYRICS line: " + GlobalVariableAccess.getInstance().getStringOrDefault(116, "");
                    DebugLog.logDebugPair("KGMediaSession", log6);
                }
            }
            // ScreenLyricSupport may add its own fields before the build, so its entries end up in
            // the same metadata object.
            if (ScreenLyricSupport.isHisense()) {
                ScreenLyricSupport.addMediaMetadata2(metaBuilder);
            }
            // Build and set happen together inside the try, and a RuntimeException is logged, so
            // bad metadata never reaches the caller.
            if (isSessionActive()) {
                try {
                    this.session.setMetadata(metaBuilder.build());
                } catch (RuntimeException e) {
                    DebugLog.logThrowable(e);
                    BrowserLogger.logError("[setMetadata] >>>>>>>>>> error");
                }
            }
        }
    }

    @Override
    protected void setPlaybackState(int state, long position) {
        if (DebugLog.anyLogEnabled) {
            String log = "KGRemoteControlClient1 setPlaybackState: state = " + state + ", position = " + position;
            DebugLog.logErrorPair("KGMediaSession", log);
        }
        if (isSessionActive()) {
            // Each state update resets the flags to the default base of 1, so any bits from
            // setFullControlFlags last only until the next call here.
            setDefaultControlFlags();
            PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
            // A ratio of zero or less is replaced by 1.0: a ratio of 0 gives speed 1.0, while 1.25
            // stays 1.25.
            float playbackRatio = PlaybackServiceUtil.getPlaybackRatio();
            // Taking the timestamp from elapsedRealtime lets controllers project the current
            // position from the position, the speed and the time elapsed.
            builder.setState(state, position, playbackRatio > 0.0f ? playbackRatio : 1.0f, SystemClock.elapsedRealtime());
            // The same fixed action mask goes out with every state, and the custom actions are
            // added to the builder before it is built.
            builder.setActions(822L);
            MediaSessionHelper2.addCustomActions(this.context, builder);
            try {
                this.session.setPlaybackState(builder.build());
            } catch (Exception e) {
                BrowserLogger.logError("[setPlaybackState] error ");
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * This only tests that the session reference is non-null.
     */
    protected boolean isSessionActive() {
        return this.session != null;
    }

    public MediaSessionCompat getSession() {
        return this.session;
    }

    public MediaSessionCompat.Callback getMediaCallback() {
        return this.callback;
    }

    public boolean isInMediaBrowserMode() {
        return this.inMediaBrowserMode;
    }

    /**
     * Passes base 3, that is bits 1 and 2, before the Bluetooth and browser-mode bits are ORed in.
     */
    public void setFullControlFlags() {
        if (isSessionActive()) {
            updateSessionFlags(3);
        }
    }

    /**
     * Same as setDefaultControlFlags: both pass base 1.
     */
    public void setBasicControlFlags() {
        updateSessionFlags(1);
    }

    public void setInMediaBrowserMode(boolean inMediaBrowserMode) {
        if (DebugLog.anyLogEnabled) {
            String log = "setInMediaBrowserMode: " + inMediaBrowserMode;
            DebugLog.logDebugPair("KGMediaSession", log);
        }
        this.inMediaBrowserMode = inMediaBrowserMode;
        // The same boolean is also passed to CommonEnvManager.setNewUserGuideShown, so that state
        // follows browser mode.
        CommonEnvManager.setNewUserGuideShown(inMediaBrowserMode);
    }

    public void setDefaultControlFlags() {
        updateSessionFlags(1);
    }

    /**
     * Recomputes the flags from a base value. For example, base 1 with Bluetooth connected gives 1
     * | 2 = 3, and with browser mode on as well gives 3 | 4 = 7.
     */
    public void updateSessionFlags(int flags) {
        if (isSessionActive()) {
            int flags2 = flags;
            // Bluetooth counts as on if either the app's connection flag or the AudioManager A2DP
            // state says so.
            if (CommonEnvManager.isBluetoothConnected() || ((AudioManager) AppState.getContext().getSystemService("audio")).isBluetoothA2dpOn()) {
                flags2 |= 2;
            }
            if (this.inMediaBrowserMode) {
                flags2 |= 4;
            }
            // Flags are compared with the controller's current flags, so setFlags runs only when
            // the value actually changes.
            if (this.session.getController().getFlags() != flags2) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGMediaSession", "setSessionFlags: " + flags2);
                }
                this.session.setFlags(flags2);
            }
        }
    }
}
