/*
 * Serves a web bridge command (code 1110023) that lists, caches, removes and checks locally saved
 * songs, choosing the action from a "type" field in the JSON request. localMusicAction parses the
 * request and sends type 0 to getLocalMusics, 1 to saveToLocal, 2 to removeLocalMusic and 3 to
 * isLocalMusicExist. Loading a list page fills two static maps shared by all instances: memCache,
 * keyed by the mix id as a string, and imageUrlMixIdCache, which maps cover URLs back to mix ids.
 * Each URL is stored both raw and with its /stdmusic/ size segment replaced by {size}. Removal
 * clears the same entries, and the static lookups can only find songs that some list page has
 * already loaded.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business;

import app.download.manager.FileManagerFacade;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.tuned.download.CylevelCacheStarter;

import de.greenrobot.event.EventBus;

import app.payload.MessageEventInfo;

import app.tallerel.TalleRelFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.download6.FileHolderFactory;

import app.mix.event.CacheSongChangedEvent;

import app.sands2.SandManager;

import app.context2.AppState;

@WebBridgeSupport
public class CylevelCacheHandler extends JsBridgeHandler {
    /**
     * Placeholder written into the size segment, so the same cover at different sizes (for example
     * /stdmusic/150/ and /stdmusic/480/) shares one cache key.
     */
    private static final String STD_MUSIC_NORMALIZED_SIZE = "{size}";
    /**
     * Maps a mix id, as a decimal string, to its LocalMusic. getLocalMusics fills it and
     * removeLocalMusic empties it per id. It is static, so entries outlive the handler instance
     * that added them.
     */
    private static Map<String, LocalMusic> memCache = new ConcurrentHashMap<>();

    /**
     * Maps a cover URL to its mix id. Each song is stored under its raw URL and, when that
     * differs, under its {size}-normalized form, so a lookup can match either spelling.
     */
    private static Map<String, Long> imageUrlMixIdCache = new ConcurrentHashMap<>();
    // Matches the size segment of /stdmusic/ image urls
    private static final Pattern STD_MUSIC_SIZE_PATTERN = Pattern.compile("(?i)(/stdmusic/)(\\{size\\}|\\d+)(/)");


    public CylevelCacheHandler(int actionId,
                             String targetUrl,
                             IKugouBaseWebCallback callback,
                             DelegateFragment delegate,
                             WebBridgeManager.HandlerConfig handlerConfig) {
        super(actionId, targetUrl, callback, delegate, handlerConfig);
    }

    /**
     * Returns the cached LocalMusic for a mix id. It returns null for ids of zero or below and for
     * songs no list page has loaded yet, and it never falls back to the database.
     */
    public static LocalMusic getLocalMusicFromMemCache(long mixId) {
        // When the SwordSwitches hook is present and the proxy marks the call as supported, the
        // proxy's result is returned instead of running the body below. The same guard opens every
        // method in this class.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mixId, null, 75320842592264L);
            if (proxyResult.isSupported) {
                return (LocalMusic) proxyResult.result;
            }
        }
        if (mixId <= 0L) {
            return null;
        }
        return memCache.get(String.valueOf(mixId));
    }

    /**
     * Builds the type 0 reply {"list":[...],"total":n} from
     * CylevelCacheStarter.queryLocalMusicPage, passing start and limit straight through. As a side
     * effect it records each song in both static caches. An empty or null page gives an empty
     * string.
     */
    private String getLocalMusics(int start, int limit) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(start, limit, this, 75329432526858L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        List<LocalMusic> dataList = CylevelCacheStarter.queryLocalMusicPage(start, limit);
        if (!CollectionUtils.isEmpty(dataList)) {
            JSONArray jsonArray = new JSONArray();
            for (LocalMusic localMusic : dataList) {
                if (localMusic != null) {
                    // An exception for one song is printed and that song is skipped, so the rest
                    // of the page is still returned.
                    try {

                        JSONObject item = new JSONObject();
                        item.put("albumImgUrl", localMusic.getImgUrl());
                        item.put("songName", localMusic.getTrackName());
                        item.put("singerName", localMusic.getArtistName());
                        // The mix id is sent as a string under evleLioId, and the same string form
                        // is the memCache key.
                        item.put("evleLioId", localMusic.getMixId() + "");
                        jsonArray.put(item);

                        memCache.put(localMusic.getMixId() + "", localMusic);

                        String imgUrl = localMusic.getImgUrl();
                        if (imgUrl != null && imgUrl.length() > 0) {
                            imageUrlMixIdCache.put(imgUrl, localMusic.getMixId());
                            // Example: .../stdmusic/150/a.jpg is stored under itself and under
                            // .../stdmusic/{size}/a.jpg. A URL that already holds {size}, or has
                            // no size segment, is stored only once.
                            String normalizedUrl = normalizeStdMusicSizeUrl(imgUrl);
                            if (!imgUrl.equals(normalizedUrl)) {
                                imageUrlMixIdCache.put(normalizedUrl, localMusic.getMixId());
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                JSONObject data = new JSONObject();
                data.put("list", jsonArray);
                // total comes from a separate count query, not from the length of this page's
                // list.
                data.put("total", LocalMusicDao.LocalMusicQuery.queryLocalMusicCount());
                return data.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the page is empty or building the final JSON fails.
        return "";
    }

    /**
     * Resolves a cover URL to a mix id: an exact match first, then the {size}-normalized form.
     * Null, empty or unknown URLs give 0. Example: looking up .../stdmusic/240/x.jpg finds the id
     * stored for .../stdmusic/150/x.jpg, because both normalize to .../stdmusic/{size}/x.jpg.
     */
    public static long getMixIdFromImageUrl(String imageUrl) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(imageUrl, null, 75325137559561L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        if (imageUrl == null || imageUrl.length() == 0) {
            return 0;
        }
        Long directMatch = imageUrlMixIdCache.get(imageUrl);
        if (directMatch != null) {
            return directMatch.longValue();
        }
        String normalizedUrl = normalizeStdMusicSizeUrl(imageUrl);
        // The normalized lookup is tried only when normalizing changed the URL; otherwise the
        // direct lookup above already checked that key.
        if (!imageUrl.equals(normalizedUrl)) {
            Long normalizedMatch = imageUrlMixIdCache.get(normalizedUrl);
            return normalizedMatch != null ? normalizedMatch.longValue() : 0;
        }
        return 0;
    }

    /**
     * Answers type 3. isExistLocal is 1 only when the database holds a user-added record for the
     * id and that record is playable. Ids of zero or below skip the query and report 0. The id is
     * echoed back as album_audio_id with a fixed type of 3.
     */
    private String isLocalMusicExist(long mixId) throws JSONException {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mixId, this, 75350907363343L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        LocalMusic localMusic = null;
        if (mixId > 0) {
            localMusic = LocalMusicDao.getUserAddMusicByMixId(mixId);
        }
        boolean existLocal = localMusic != null && localMusic.isPlayable();
        JSONObject result = new JSONObject();
        result.put("isExistLocal", existLocal ? 1 : 0);
        result.put("album_audio_id", String.valueOf(mixId));
        result.put("type", 3);
        return result.toString();
    }

    /**
     * Replaces the first /stdmusic/<digits or {size}>/ segment, matched case-insensitively, with
     * /stdmusic/{size}/. Null or empty input gives an empty string, and URLs without the segment
     * come back unchanged.
     */
    private static String normalizeStdMusicSizeUrl(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, null, 75342317428749L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (url == null || url.length() == 0) {
            return "";
        }
        Matcher m = STD_MUSIC_SIZE_PATTERN.matcher(url);
        if (!m.find()) {
            return url;
        }
        // $1 keeps the matched /stdmusic/ text exactly as written and $3 keeps the closing slash,
        // so only the size part changes.
        return m.replaceFirst("$1" + STD_MUSIC_NORMALIZED_SIZE + "$3");
    }

    /**
     * Handles type 2. It takes the song from memCache or else the database, then deletes its local
     * record and download rows and drops its id from SandManager. A song with a file id is also
     * removed from the playback service. Finally it clears both caches and posts two EventBus
     * events. Unknown ids do nothing, and the result is an empty string on every path.
     */
    private String removeLocalMusic(long mixId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mixId, this, 75338022461452L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        LocalMusic localMusic = memCache.get(mixId + "");
        if ( localMusic == null) {
            localMusic = LocalMusicDao.getUserAddMusicByMixId(mixId);
        }

        if (localMusic != null) {
            LocalMusicDao.deleteLocalMusicRecords(new LocalMusic[]{localMusic}, 1);

            List<LocalMusic> musics = new ArrayList<>();
            musics.add(localMusic);
            DownloadTaskDao.batchDeleteLocalMusic(musics, 0);

            SandManager.getInstance().removeId(localMusic.getId());
            // Only positive file ids are passed to the playback service.
            if (localMusic.getFileId() > 0) {
                PlaybackServiceUtil.removeIds(new long[]{localMusic.getFileId()});
            }

            memCache.remove(mixId + "");

            String imgUrl = localMusic.getImgUrl();
            if (imgUrl != null && imgUrl.length() > 0) {
                imageUrlMixIdCache.remove(imgUrl);
                String normalizedUrl = normalizeStdMusicSizeUrl(imgUrl);
                if (!imgUrl.equals(normalizedUrl)) {
                    imageUrlMixIdCache.remove(normalizedUrl); // Also remove the other possible key
                }
            }

            // Listeners are told of the removal twice: through a MessageEventInfo built from the
            // mix id and through a CacheSongChangedEvent.
            EventBus.getDefault().post(MessageEventInfo.ofPlaylistId(mixId));
            EventBus.getDefault().post(CacheSongChangedEvent.removed(mixId));
            return "";
        } else {
            return "";
        }
    }

    /**
     * Handles type 1 and returns an empty string on every path, so the outcome reaches the user
     * only through toasts. A non-positive id, an empty or null fetch result, or no current
     * fragment shows the cache-failed message. An id already in the database shows a toast and
     * reposts the "added" events without fetching anything.
     */
    private String saveToLocal(long mixId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mixId, this, 75333727494155L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        if (mixId <= 0) {
            ToastUtil.showToast(AppState.getContext().getString(R.string.tt_start_cache_failed));
            return "";
        }

        LocalMusic existing = LocalMusicDao.getUserAddMusicByMixId(mixId);
        if (existing != null) {
            ToastUtil.showToast("已缓存");
            EventBus.getDefault().post(MessageEventInfo.ofEvleLioId(mixId));
            EventBus.getDefault().post(CacheSongChangedEvent.added(mixId));
            return "";
        }

        List<Long> mixIds = new ArrayList<>();
        mixIds.add(mixId);
        // Fetches play info for this one id; only the first returned song is used.
        List<com.zaltatro.android.common.entity.KGSong> songs = SongPlayInfoLoader.fetchSongs("Vemus未音", "100", mixIds, -1);

        if (CollectionUtils.isEmpty(songs)) {
            ToastUtil.showToast(AppState.getContext().getString(R.string.tt_start_cache_failed));
            return "";
        }

        com.zaltatro.android.common.entity.KGSong t = songs.get(0);
        if (t==null) {
            ToastUtil.showToast(AppState.getContext().getString(R.string.tt_start_cache_failed));
            return "";
        }

        AbsFrameworkFragment fragment = TopFragmentProvider.getCurrentFragment();
        if (fragment == null) {
            ToastUtil.showToast(AppState.getContext().getString(R.string.tt_start_cache_failed));
            return "";
        }

        // The song is wrapped with an initiator built from the top fragment's page key, and the
        // same fragment is passed to startCache. This is why a missing fragment ends the call
        // above.
        KGTalleRel talleRel = TalleRelFactory.wrapSong(t, Initiator.fromEvent(fragment.getPageKey()));
        boolean isFileDownloading = false;
        // Only when the wrapped song already has a file is the holder job set through
        // FileManagerFacade. Its boolean result decides whether a "processing" toast follows a
        // successful start.
        if (talleRel.getKgFileOrNull(false) != null) {
            isFileDownloading = FileManagerFacade.setHolderJob(FileHolderFactory.audiobookHolder, talleRel.getMixId(), talleRel.getHashValue2());
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(TAG, "isFileDownloading=" + isFileDownloading);
            }
        }

        // A false return from startCache is reported as a failure. A true return shows a message
        // only when isFileDownloading was set.
        boolean cached = CylevelCacheStarter.startCache(fragment, talleRel);
        if (cached) {
            if (isFileDownloading)
                ToastUtil.showToast(AppState.getContext().getString(R.string.tt_processing_cache));
        } else {
            ToastUtil.showToast(AppState.getContext().getString(R.string.tt_start_cache_failed));
        }
        return "";
    }

    /**
     * Bridge entry point for command 1110023. It reads type, mixsongid, index (default 0) and
     * pagesize (default 20) from the JSON. A missing type reads as 0 and so lists songs. Unknown
     * types, malformed JSON and any exception thrown by an action all give an empty string.
     */
    @WebCallCmd(cmdCode = 1110023)
    public String localMusicAction(String data){
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 75346612396046L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        try{
            JSONObject params = new JSONObject(data);
            int type = params.optInt("type");
            long mixId = params.optLong("mixsongid");
            int start = params.optInt("index", 0);
            int limit = params.optInt("pagesize", 20);
            if (type == 0) {
                return getLocalMusics(start, limit);
            }
            if (type == 1) {
                return saveToLocal(mixId);
            }
            if (type == 2) {
                return removeLocalMusic(mixId);
            }
            if (type == 3) {
                return isLocalMusicExist(mixId);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }


}
