/*
 * Static helpers behind a web (H5) page's song and favorite features. They parse song JSON from
 * the page into a KGSong, query or change favorite state through MyFavUtils, and start song
 * sharing. Favorite-state queries run their lookups on the RX io scheduler and switch to the main
 * thread. They then answer the page by loading a javascript: URL that calls a KgWebMobileCall
 * function with a JSON object. parseSong is the single JSON-to-KGSong mapper; parseSongSafe wraps
 * it for playSongFromH5 and shareSongById, and pendingSubscription is the only shared state.
 */
package app.music.favorite;

import app.artist.CollectionUtils;

import android.text.TextUtils;
import android.util.Pair;

import lifecycle.FragmentLifecycleEvent;
import app.share.ShareSongHelper;
import app.alarm.store.AdConfig;
import app.account3.SubscriptionUtils;
import track.FileNameInfo;
import drabenor.DrabeNorDispatcher;

import com.zaltatro.android.app.player.utils.CylevelUser;
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.utils.SongTitleParser;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ZTCMarkUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.ShareSong;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MusicFavHelper {

    /**
     * Written only by shareSongById, which unsubscribes the previous value before storing the new
     * chain. A newer share request therefore cancels an older lookup that has not yet delivered.
     */
    private static Subscription pendingSubscription;

    /**
     * Pass-through to doShareSong; shareSongById calls it from both its success path and its error
     * path.
     */
    static void shareSongFromH5(DelegateFragment delegateFragment, final String songJson, final KGSong song) {
        doShareSong(delegateFragment, songJson, song);
    }

    /**
     * Returns the string "1" when MyFavUtils reports the song as a favorite, and "0" otherwise,
     * including for malformed JSON. Missing keys fall back to an empty string and 0, so
     * {"hash":"abc"} is checked with album audio id 0.
     */
    public static String isFavorite(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 68161132002829L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            JSONObject object = new JSONObject(json);
            boolean isExist = MyFavUtils.isFav(object.optString("hash"), object.optLong("album_audio_id"));
            return isExist ? "1" : "0";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Reads numeric ids under "mixIds" and string ids under "extIds" and looks up both
     * favorite-state maps on the io scheduler. It replies on the main thread by calling
     * returnMusicLibraryFavStateMap with {"mixState":{...},"extState":{...}}. The chain is bound
     * until the fragment's DESTROY event, so a reply still pending at that point is dropped rather
     * than sent to the destroyed page.
     */
    public static void sendFavStateMap(final DelegateFragment delegateFragment, final IKugouBaseWebCallback webCallback, final String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(delegateFragment, webCallback, json, null, 68165426970126L).isSupported) {
            return;
        }
        // Enabled on the fragment before the chain composes bindUntilEvent on it.
        delegateFragment.enableRxLifeDelegate();
        Observable.just(json)
                .subscribeOn(Schedulers.io())
                .compose(delegateFragment.bindUntilEvent(FragmentLifecycleEvent.DESTROY))
                .map(new Func1<String, Pair<Map<String, Integer>, Map<String, Integer>>>() {
                    @Override
                    public Pair<Map<String, Integer>, Map<String, Integer>> call(String s) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 68139657166344L);
                            if (result.isSupported) {
                                return (Pair<Map<String, Integer>, Map<String, Integer>>) result.result;
                            }
                        }
                        List<Long> mixIdList = new ArrayList<>();
                        List<String> mixIdList2 = new ArrayList<>();
                        String mixIds = "mixIds";
                        String extIds = "extIds";
                        try {
                            // Parses the captured json rather than s; both hold the same string
                            // because the chain starts from Observable.just(json).
                            JSONObject jSONObject = new JSONObject(json);
                            JSONArray mix_id = jSONObject.optJSONArray(mixIds);
                            JSONArray ext_ids = jSONObject.optJSONArray(extIds);
                            if (CollectionUtils.isJsonArrayNotEmpty(mix_id)) {
                                for (int i = 0; i < mix_id.length(); i++) {
                                    // optLong returns 0 for an entry that is not a number, so such
                                    // an entry is still queried, as id 0.
                                    Long aLong = mix_id.optLong(i);
                                    mixIdList.add(aLong);
                                }
                            }
                            if (CollectionUtils.isJsonArrayNotEmpty(ext_ids)) {
                                for (int i = 0; i < ext_ids.length(); i++) {
                                    String ext_id = ext_ids.optString(i);
                                    mixIdList2.add(ext_id);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged. No ids are collected, both maps stay
                            // empty, and the page still receives a reply with two empty objects.
                            e.printStackTrace();
                        }
                        // An empty id list skips the lookup and keeps an empty map, which
                        // serializes as {}.
                        Map<String, Integer> fetchMap = new HashMap<>();
                        if (!mixIdList.isEmpty()) {
                            fetchMap = MyFavUtils.getFavStatusMap(mixIdList);
                        }
                        Map<String, Integer> fetchMap2 = new HashMap<>();
                        if (!mixIdList2.isEmpty()) {
                            fetchMap2 = MyFavUtils.getFavStateByExtIds(mixIdList2);
                        }
                        return Pair.create(fetchMap, fetchMap2);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<Map<String, Integer>, Map<String, Integer>>>() {
                    @Override
                    public void call(Pair<Map<String, Integer>, Map<String, Integer>> map) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(map, this, 68234146447886L).isSupported) {
                            return;
                        }
                        // Without a callback the computed maps are discarded.
                        if (webCallback != null) {
                            try {
                                Map<String, Integer> mixIdMap = map.first;
                                Map<String, Integer> mixIdMap2 = map.second;
                                JSONObject jSONObject = new JSONObject();

                                String mixState = "mixState";
                                jSONObject.put(mixState, new JSONObject(mixIdMap));
                                String extState = "extState";
                                jSONObject.put(extState, new JSONObject(mixIdMap2));
                                // The JSONObject is appended through its toString, so the page
                                // receives an object literal as the argument rather than a quoted
                                // string.
                                StringBuilder str = new StringBuilder();
                                str.append("javascript:");
                                str.append("KgWebMobileCall.returnMusicLibraryFavStateMap");
                                str.append("(");
                                str.append(jSONObject);
                                str.append(")");
                                webCallback.loadUrl(str.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged, and the page receives no reply in that case.
                        DebugLog.printException(throwable);
                    }
                });
    }

    /**
     * Follows sendFavStateMap's pattern but handles string ids only, read from "ext_ids" (with an
     * underscore, unlike the "extIds" key there). The reply calls returnMusicFavStateMap with the
     * bare state map rather than a wrapping object. This chain is also bound until the fragment's
     * DESTROY event.
     */
    public static void sendExtFavState(final DelegateFragment delegateFragment, final IKugouBaseWebCallback webCallback, final String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(delegateFragment, webCallback, json, null, 68169721937423L).isSupported) {
            return;
        }
        delegateFragment.enableRxLifeDelegate();
        Observable.just(json)
                .subscribeOn(Schedulers.io())
                .compose(delegateFragment.bindUntilEvent(FragmentLifecycleEvent.DESTROY))
                .map(new Func1<String, Map<String, Integer>>() {
                    @Override
                    public Map<String, Integer> call(String s) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 68242736382984L);
                            if (result.isSupported) {
                                return (Map<String, Integer>) result.result;
                            }
                        }
                        List<String> mixIdList2 = new ArrayList<>();
                        String extIds = "ext_ids";
                        try {
                            JSONObject jSONObject = new JSONObject(json);
                            JSONArray ext_ids = jSONObject.optJSONArray(extIds);
                            if (CollectionUtils.isJsonArrayNotEmpty(ext_ids)) {
                                for (int i = 0; i < ext_ids.length(); i++) {
                                    String str = ext_ids.optString(i);
                                    mixIdList2.add(str);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // No ids, whether from a missing key or malformed JSON, means no lookup.
                        // The reply is then javascript:KgWebMobileCall.returnMusicFavStateMap({}).
                        Map<String, Integer> fetchMap2 = new HashMap<>();
                        if (!mixIdList2.isEmpty()) {
                            fetchMap2 = MyFavUtils.getFavStateByExtIds(mixIdList2);
                        }
                        return fetchMap2;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, Integer>>() {
                    @Override
                    public void call(Map<String, Integer> map) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(map, this, 68148247100938L).isSupported) {
                            return;
                        }
                        if (webCallback != null) {
                            StringBuilder str = new StringBuilder();
                            str.append("javascript:");
                            str.append("KgWebMobileCall.returnMusicFavStateMap");
                            str.append("(");
                            str.append(new JSONObject(map).toString());
                            str.append(")");
                            webCallback.loadUrl(str.toString());
                        }
                    }
                });
    }

    /**
     * Adds the song to favorites when isFav is true and removes it otherwise; a null song does
     * nothing. Both calls pass "H5_KEY_CALLBACK", the same literal CloudMusicReceiver compares
     * against the tag extra before reporting a per-track result.
     */
    public static void toggleFav(DelegateFragment delegateFragment, KGSong kgSong, boolean isFav) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(delegateFragment, kgSong, isFav, null, 68178311872521L).isSupported) {
            return;
        }
        if (kgSong != null) {
            if (isFav) {
                MyFavUtils.getInstance().addFav(delegateFragment.getPageKey(), kgSong.toKGMusic(), "H5_KEY_CALLBACK", delegateFragment.getContext().getValreNixDelegate());
            } else {
                MyFavUtils.getInstance().removeFav(delegateFragment.getPageKey(), kgSong.toKGMusic(), "H5_KEY_CALLBACK", delegateFragment.getContext().getValreNixDelegate());
            }
        }
    }

    public static void handleAction(AbsBaseActivity baseActivity, DelegateFragment delegateFragment, @DontCheck long action, String json) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy4Arg(baseActivity, delegateFragment, action, json, null, 68199786709006L).isSupported;
            return;
        }
    }

    /**
     * Maps the page's song JSON onto a new KGSong. Absent keys take the opt* fallbacks: an empty
     * string, 0, or the default given explicitly. Unparsable text makes the JSONObject constructor
     * throw JSONException, which propagates to the caller.
     */
    private static KGSong parseSong(String source, String json) throws JSONException {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(source, json, null, 68216966578698L);
            if (result.isSupported) {
                return (KGSong) result.result;
            }
        }
        JSONObject object = new JSONObject(json);
        // A non-empty ip_fo is appended to the source path. Source "search" with ip_fo "x" becomes
        // "search/x", and a null source becomes "/x".
        String ipFo = object.optString("ip_fo");
        if (!TextUtils.isEmpty(ipFo)) {
            if (source == null) {
                source = "";
            }
            source = source + "/" + ipFo;
        }
        // An empty or null source with no ip_fo falls back to "h5".
        KGSong kgSong = new KGSong(TextUtils.isEmpty(source) ? "h5" : source);
        kgSong.setSourceFlag(3);
        String filename = object.optString("filename");
        // filename takes precedence over songname. SongTitleParser splits the chosen text into the
        // artist and track names set next.
        FileNameInfo fileNameInfo = SongTitleParser.parseTitle(TextUtils.isEmpty(filename) ? object.optString("songname") : filename);
        kgSong.setArtistName(fileNameInfo.getArtist());
        kgSong.setTrackName(fileNameInfo.getTitle());
        kgSong.setFileSize(object.optLong("filesize"));
        kgSong.setHashValue(object.optString("hash"));
        kgSong.setQualityType(300);
        kgSong.setBitrate(object.optInt("bitrate"));
        kgSong.setExtName(object.optString("extname"));
        // The JSON duration is multiplied by 1000, so 240 becomes 240000.
        kgSong.setDuration(object.optLong("duration") * 1000);
        kgSong.setM4aSize(object.optInt("m4afilesize", 0));
        kgSong.setTypeFlag(1);
        kgSong.setHqHash(object.optString("320hash"));
        kgSong.setHqFileSize(object.optInt("320filesize"));
        kgSong.setOriginalFileName(kgSong.getFileName());
        kgSong.setTopic(object.optString("topic"));
        kgSong.setMvHashValue(object.optString("mvhash"));
        kgSong.setSqHash(object.optString("sqhash"));
        kgSong.setSqFileSize(object.optInt("sqfilesize"));
        kgSong.setFeeType(object.optInt("feetype"));
        String ztcMark = object.optString("ztc_mark");
        // The index is passed minus one: ztc_index 1 becomes 0, and a missing index defaults to 0
        // and is passed as -1. The mark is applied only when ztc_mark has text.
        int ztcIndex = object.optInt("ztc_index", 0);
        if (StringUtils2.hasText(ztcMark)) {
            ZTCMarkUtil.setZtcMarkForSong(kgSong, ztcMark, ztcIndex - 1);
        }
        kgSong.setHasAccompany(object.optInt("has_accompany", 0));
        kgSong.setAlbumId(object.optString("album_id"));
        kgSong.setAlbumAudioId(object.optLong("album_audio_id", 0));
        kgSong.setFailProcess(object.optInt("fail_process", 0));
        kgSong.setPayType(object.optInt("pay_type", 0));
        kgSong.setRpType(object.optString("rp_type"));
        kgSong.setOldCpy(object.optInt("old_cpy", -1));
        kgSong.setAppVersion(SystemUtils.getAppVersion());
        kgSong.setPrivileges(object.optInt("privilege"), object.optInt("320privilege"), object.optInt("sqprivilege"));
        DebugLog.logTagged("bobsmith", "privilege:" + object.optInt("privilege") + "320privilege:" + object.optInt("320privilege") + "sqprivilege:" + object.optInt("sqprivilege"));
        MusicPkgFeeUtilsV3.applyTransParam(object, kgSong);
        // A missing inlist counts as 1. Only an explicit 0 becomes -1; every other value becomes
        // 1.
        int inList = object.optInt("inlist", 1);
        if (inList == 0) {
            kgSong.setInList(-1);
        } else {
            kgSong.setInList(1);
        }
        if (DebugLog.isDebug) {
            DebugLog.log("jkl log 是否在版权列表中：" + kgSong.getInList());
        }
        if (object.has("extId")) {
            kgSong.setExtId(object.optString("extId"));
        }
        // classMapAttr0 is first taken from the trans-param class map, if present. An explicit
        // classMapAttr.attr0 in the JSON, checked next, overrides it.
        if (kgSong.getMusicTransParamEnenty() != null && kgSong.getMusicTransParamEnenty().getClassmap() != null) {
            kgSong.setClassMapAttr0(kgSong.getMusicTransParamEnenty().getClassmap().attr0);
        }
        if (object.has("classMapAttr")) {
            JSONObject classMapObject = object.optJSONObject("classMapAttr");
            if (classMapObject != null && classMapObject.has("attr0")) {
                kgSong.setClassMapAttr0(classMapObject.optLong("attr0"));
            }
        }
        if (object.has("ipmap")) {
            JSONObject classMapObject = object.optJSONObject("ipmap");
            if (classMapObject != null && classMapObject.has("attr0")) {
                kgSong.setIpMapAttr(classMapObject.optLong("attr0"));
            }
        }
        if (object.has("singerinfo")) {
            JSONArray singerinfo = object.optJSONArray("singerinfo");
            if (singerinfo != null && singerinfo.length() > 0) {
                kgSong.setSingerInfo(singerinfo.toString());
            }
        }
        if (object.has("tags")) {
            kgSong.setTags(object.optString("tags"));
        }
        if (object.has("abilities")) {
            kgSong.setAbilities(object.optString("abilities"));
        }
        if (object.has("extdata")) {
            kgSong.setExtData(object.optString("extdata"));
        }
        // cover takes precedence over albumImgUrl. With neither key present, the cover URL is left
        // unset.
        if (object.has("cover")) {
            kgSong.setCoverUrl(object.optString("cover"));
        } else if (object.has("albumImgUrl")) {
            kgSong.setCoverUrl(object.optString("albumImgUrl"));
        }
        // Set only when the key is present, so its absence leaves the song's existing private
        // value untouched.
        if (object.has("is_private")) {
            kgSong.setPrivate(object.optInt("is_private", -1));
        }
        // Runs last, after every field above is set, and also receives the raw JSON object.
        DrabeNorDispatcher.transformSong(kgSong, object);
        return kgSong;
    }

    /**
     * Parses with an empty source, so the song's source becomes "h5" unless the JSON carries
     * ip_fo.
     */
    public static KGSong parseSongJson(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 68208376644104L);
            if (result.isSupported) {
                return (KGSong) result.result;
            }
        }
        return parseSongSafe("", json);
    }

    /**
     * Catches any exception from parseSong, including malformed JSON, and returns null instead, so
     * every caller must handle a null song.
     */
    public static KGSong parseSongSafe(String source, String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(source, json, null, 68212671611401L);
            if (result.isSupported) {
                return (KGSong) result.result;
            }
        }
        KGSong kgSong = null;
        try {
            kgSong = parseSong(source, json);
        } catch (Exception e) {
            DebugLog.logErrorWithTrace("alicelee", e);
        }
        return kgSong;
    }

    /**
     * Changes the song's favorite state through MyFavUtils; no playback call is made here.
     */
    public static void playSongFromH5(DelegateFragment delegateFragment, String json) {
        String sourceStr = "";
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(delegateFragment, json, null, 68174016905224L).isSupported) {
            return;
        }
        int needToast = 0;
        String source = "";
        try {
            JSONObject object = new JSONObject(json);
            // fo is the source path and falls back to the fragment's own source path. If the JSON
            // cannot be parsed, the path stays empty, and parseSongSafe below returns null for the
            // same text, so nothing happens.
            sourceStr = object.optString("fo", delegateFragment.getSourcePath());
            source = object.optString("source");
            // needtoast may arrive as a number or a boolean. optInt yields -1 for a boolean or
            // missing value; optBoolean then maps true to 1, and false or missing to 0.
            needToast = object.optInt("needtoast", -1);
            if (needToast == -1) {
                needToast = object.optBoolean("needtoast", false) ? 1 : 0;
            }
        } catch (JSONException ignore1) {
        }
        final KGSong kgSong = parseSongSafe(sourceStr, json);
        if (kgSong != null) {
            // Remaps the page's value before passing it to MyFavUtils: 1 becomes 0, and anything
            // else, such as 0 or 2, becomes 6.
            needToast = needToast == 1 ? 0 : 6;
            // The source "popup_page" goes through changeFavFromSource with the extra label
            // "morepopup_open"; every other source uses changeFav. Both calls carry the
            // "H5_KEY_CALLBACK" tag.
            if (TextUtils.equals("popup_page", source)) {
                //来源于更多弹窗
                MyFavUtils.getInstance().changeFavFromSource(delegateFragment.getPageKey(), kgSong.toKGMusic(), "H5_KEY_CALLBACK", delegateFragment.getContext().getValreNixDelegate(), needToast, "morepopup_open");
            } else {
                MyFavUtils.getInstance().changeFav(delegateFragment.getPageKey(), kgSong.toKGMusic(), "H5_KEY_CALLBACK", delegateFragment.getContext().getValreNixDelegate(), needToast);
            }
        }
    }

    /**
     * Returns without feedback on empty JSON or when no network is available. It shows a
     * not-allowed tip when AdConfig does not report an ad-free user. Otherwise it parses the song,
     * may fill in its ip-map attribute from a play-info lookup on the io scheduler, and shares it
     * on the main thread.
     */
    public static void shareSongById(final DelegateFragment delegateFragment, final String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(delegateFragment, json, null, 68182606839818L).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (!SystemUtils.isNetAvailable(delegateFragment.getContext())) {
            return;
        }
        if (!AdConfig.isAdFreeUser()) {
            SystemUtils.showNotAllowedTip(delegateFragment.getContext());
            return;
        }
        // May be null for malformed JSON. The lookup then throws on parsed.getAudioId, the error
        // path passes null to shareSongFromH5, and doShareSong ignores it, so nothing is shared.
        final KGSong parsed = parseSongJson(json);
        // Cancels any earlier share lookup still in flight before replacing it.
        SubscriptionUtils.unsubscribe(pendingSubscription);
        // The emitted empty string only triggers the chain; the map works on the captured parsed
        // song.
        pendingSubscription = Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, KGSong>() {
                    @Override
                    public KGSong call(String realJson) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(realJson, this, 68229851480589L);
                            if (result.isSupported) {
                                return (KGSong) result.result;
                            }
                        }
                        long audioId = parsed.getAudioId();
                        // Play info is fetched only for a song with a positive audio id whose
                        // ip-map attribute is still 0. Otherwise the parsed song is shared
                        // unchanged.
                        if (audioId > 0 && parsed.getIpMapAttr() == 0) {
                            List<Long> ids = new ArrayList<>();
                            ids.add(audioId);
                            SongPlayInfoLoader loader = new SongPlayInfoLoader();
                            Map<String, SongPlayInfoLoader.InfoItem> infoItemMap = loader.fetchPlayInfoMap(ids, true, "\u672a\u97f3", "100");
                            if (infoItemMap != null) {
                                // The result map is keyed by the audio id's decimal string, so
                                // 12345L is looked up as "12345".
                                SongPlayInfoLoader.InfoItem item = infoItemMap.get(Long.toString(audioId));
                                if (item != null) {
                                    KGSong kgSong = item.getSong();
                                    if (kgSong != null) {
                                        long fetchAudioId = kgSong.getAudioId();
                                        // The attribute is copied only when the fetched song has
                                        // the same audio id and a non-zero value. A mismatched or
                                        // empty answer leaves the parsed song unchanged.
                                        if (fetchAudioId == audioId) {
                                            long albumAudioId = kgSong.getIpMapAttr();
                                            if (albumAudioId != 0) {
                                                parsed.setIpMapAttr(albumAudioId);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        return parsed;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<KGSong>() {
                    @Override
                    public void call(KGSong kgSong) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(kgSong, this, 68225556513292L).isSupported) {
                            return;
                        }
                        shareSongFromH5(delegateFragment, json, kgSong);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed lookup still shares the parsed song without the extra
                        // attribute, so a lookup error does not block sharing.
                        shareSongFromH5(delegateFragment, json, parsed);
                    }
                });
    }

    /**
     * Shares a non-null song with the fixed apm values "20" and "12", then tries to attach the
     * user named by the JSON's userid. A null song does nothing.
     */
    private static void doShareSong(DelegateFragment delegateFragment, final String songJson, KGSong song) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(delegateFragment, songJson, song, null, 68186901807115L).isSupported) {
            return;
        }
        if (song != null) {
            ShareSong s = ShareSong.fromSong(song);
            s.apmPara = "20";
            s.apmTab = "12";
            Initiator self = Initiator.fromPageKey(delegateFragment.getPageKey());
            try {
                JSONObject object = new JSONObject(songJson);
                // userid is stored as singerName. If the share has no CylevelUser yet, the userid
                // is parsed as a long to build one. The share permission is then set by whether
                // that user is the current one.
                s.singerName = object.optString("userid");
                if (s.talleRel.getCylevelUser() == null) {
                    s.talleRel.setCylevelUser(new CylevelUser(Long.parseLong(s.singerName), ""));
                    boolean isCurrentUser = ShareSongHelper.INSTANCE.isCurrentUserSong(s.talleRel);
                    s.setSharePermission(isCurrentUser);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs whether or not the userid step succeeded. A missing or non-numeric userid makes
            // Long.parseLong throw, and that exception is only printed. The song is shared with an
            // empty extra-parameter map.
            ShareUtils.share(delegateFragment.getContext(), self, s, new HashMap<String, Object>());
        }
    }

    public static void handleJsonObject(DelegateFragment delegateFragment, JSONObject json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(delegateFragment, json, null, 68156837035532L).isSupported) {
            return;
        }
    }

    public static void handleFragmentJson(AbsFrameworkFragment absFrameworkFragment, JSONObject json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(absFrameworkFragment, json, null, 68152542068235L).isSupported) {
            return;
        }
    }
}
